// Stand-in for the ad SDK (not the real library): an ad request and its builder.
package com.google.android.gms.ads;

public class c {
  public static class a_2 {
    public c a() {
      return new c();
    }
  }
}
