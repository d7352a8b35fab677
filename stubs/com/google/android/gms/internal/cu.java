// Stand-in for the ad SDK (not the real library): only what the first commit's internal and
// ads/p files name, to compile; no behaviour of its own.
package com.google.android.gms.internal;

public final class cu {
  public static Object y1;
  public static Object z1;
}
