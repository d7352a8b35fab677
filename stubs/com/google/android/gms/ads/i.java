// Stand-in for the ad SDK (not the real library): hands out a rewarded ad that loads at once and,
// when shown, reports the reward and then the close to its listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.o.b_2;

public class i {
  public static b_2 a(Context context) {
    return new b_2() {
      private com.google.android.gms.ads.o.c listener;
      private boolean loaded;

      public void H() {
      }

      public boolean X() {
        return loaded;
      }

      public void Y() {
        loaded = false;
        listener.a(new com.google.android.gms.ads.o.a_2());
        listener.O();
      }

      public void destroy() {
      }

      public void e() {
      }

      public void a(com.google.android.gms.ads.o.c listener) {
        this.listener = listener;
      }

      public void a(String adUnitId, c request) {
        // Loads at once, with no request sent, unlike the real SDK, which loads asynchronously.
        loaded = true;
      }
    };
  }
}
