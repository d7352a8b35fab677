// Stand-in for the ad SDK (not the real library): an ad size in dp; d is the 320x50 banner.
package com.google.android.gms.ads;

import android.content.Context;

public class d {
  public static final d d = new d(320, 50);
  private final int width;
  private final int height;

  public d(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** Height in px. */
  public int a(Context context) {
    return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  /** Width in px. */
  public int b(Context context) {
    return (int) (width * context.getResources().getDisplayMetrics().density + 0.5f);
  }
}
