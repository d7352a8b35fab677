// Stand-in for the ad SDK (not the real library): only what internal/ll.java names, to compile.
package com.google.android.gms.ads.internal;

public final class u0 {
  public static u0 l() {
    return null;
  }

  public Boolean a(Object key) {
    return null;
  }
}
