// Stand-in for the ad SDK (not the real library): only what the first commit's internal and
// ads/p files name, to compile; no behaviour of its own.
package com.google.android.gms.internal;

public final class mc {
  public Text d;
  public Mode c_2;

  public static final class Text {
    public String c_2;
  }

  public static final class Mode {
    public Integer c_2;
  }
}
