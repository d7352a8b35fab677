// Stand-in for the ad SDK (not the real library): only what the first commit's internal and
// ads/p files name, to compile; no behaviour of its own.
package com.google.android.gms.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class dm {
  protected bl a;
  protected pc d;
  protected Method e;

  public dm(bl environment, String className, String methodName, pc info, int index, int code) {
  }

  protected abstract void a() throws IllegalAccessException, InvocationTargetException;
}
