/*
 * Callbacks ProjectMain implements and registers on its interstitial object; ProjectMain switches
 * on the integer code passed to d.
 */
package com.google.android.gms.ads.o;

public abstract interface c
{
  public abstract void D();

  public abstract void O();

  public abstract void U();

  public abstract void a(a_2 item);

  public abstract void d(int code);

  public abstract void l();

  public abstract void n();
}
