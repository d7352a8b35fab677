/*
 * Fills five fields of the inherited d from a th value cached in static i and shared by every
 * instance. a() rebuilds i under lock j whenever i is null, gl.b is true for i.b, or i.b equals
 * one of two literals. It invokes the reflective e and, if the result still fails that check,
 * replaces i.b according to a mode. Each call then copies i into d while holding d's lock.
 */
package com.google.android.gms.internal;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

public final class ll
  extends dm
{
  /**
   * Static lock for rebuilding i, shared across instances because i is static.
   */
  private static final Object j = new Object();
  private static volatile th i;
  private mc h = null;

  public ll(bl environment, String className, String methodName, pc info, int index, int ignored, mc config)
  {
    super(environment, className, methodName, info, index, 27);
    h = config;
  }

  /**
   * Yields config.d.c_2 only when config and config.d are non-null and gl.b is false for it;
   * otherwise null, which leaves a() choosing between modes 2 and 3.
   */
  private static String a(mc config)
  {
    if ((config != null) && (config.d != null) && (!gl.b(config.d.c_2))) {
      return config.d.c_2;
    }
    return null;
  }

  /**
   * Waits on a.m()'s future when there is one, so a.l() is read after it completes; interruption
   * or failure falls through to null.
   */
  private final String c()
  {
    try
    {
      if (a.m() != null) {
        a.m().get();
      }
      pc info = a.l();
      if ((info != null) && (info.y != null))
      {
        String str = info.y;
        return str;
      }
    }
    catch (InterruptedException interrupted) {}catch (ExecutionException failed) {}
    return null;
  }

  @Override
  protected final void a()
    throws IllegalAccessException, InvocationTargetException
  {
    if ((i == null) || (gl.b(i.b)) || (i.b.equals("E")) || (i.b.equals("0000000000000000000000000000000000000000000000000000000000000000"))) {
      synchronized (j)
      {
        // 4: use the configured value, 3: fall back to the cached value, 2: default
        int mode;
        if (!gl.b(a(h))) {
          mode = 4;
        } else {
          // Mode 3 needs the config's c_2.c_2 to be 3, plus a.k() and both the cu.y1 and cu.z1
          // lookups being true; any miss leaves mode 2.
          if ((gl.b(a(h))) && (h != null) && (h.c_2 != null) && (h.c_2.c_2.intValue() == 3)) {
            if ((a.k()) && (com.google.android.gms.ads.internal.u0.l().a(cu.y1).booleanValue()) && (com.google.android.gms.ads.internal.u0.l().a(cu.z1).booleanValue())) {
              mode = 3;
            } else {
              mode = 2;
            }
          } else {
            mode = 2;
          }
        }
        // e is called as a static method with a.b() and a flag that is true only in mode 2; its
        // exceptions propagate and leave i as it was.
        String str = (String)e.invoke(null, new Object[] { a.b(), Boolean.valueOf(mode == 2) });
        i = new th(str);
        // Mode 2 keeps a failing result; mode 3 takes c() only when gl.b is false for it, and mode
        // 4 takes the configured string.
        if ((gl.b(i.b)) || (i.b.equals("E"))) {
          if (mode == 3)
          {
            String str2 = c();
            if (!gl.b(str2)) {
              i.b = str2;
            }
          }
          else if (mode == 4)
          {
            i.b = h.d.c_2;
          }
        }
      }
    }
    synchronized (d)
    {
      // Runs on every call, so d picks up the cached value even when i was reused rather than
      // rebuilt.
      if (i != null)
      {
        d.y = i.b;
        d.E = i.c;
        d.D = i.d;
        d.O = i.e;
        d.P = i.f;
      }
      return;
    }
  }
}
