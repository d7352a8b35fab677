/*
 * Calls d() on holder.d when it is non-null; otherwise does nothing.
 */
package com.google.android.gms.internal;

final class o00 implements z00
{
  o00(n00 outer) {}

  @Override
  public final void a(a10 holder)
  {
    br callback = holder.d;
    if (callback != null) {
      callback.d();
    }
  }
}
