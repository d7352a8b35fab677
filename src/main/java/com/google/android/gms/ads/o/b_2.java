/*
 * Calls ProjectMain makes on its interstitial object: listener registration, loading by unit id,
 * lifecycle.
 */
package com.google.android.gms.ads.o;

public interface b_2 {
  @Deprecated
  void H();

  boolean X();

  void Y();

  @Deprecated
  void destroy();

  @Deprecated
  void e();

  void a(c listener);

  void a(String adUnitId, com.google.android.gms.ads.c request);
}
