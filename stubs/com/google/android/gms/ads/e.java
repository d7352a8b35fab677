// Stand-in for the ad SDK (not the real library): the banner, a plain View that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class e extends View {
  public e(Context context) {
    super(context);
  }

  /**
   * Keeps no unit id, unlike the real banner view.
   */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdSize(d adSize) {
  }

  /** Load. */
  public void a(c request) {
  }

  /** Pause. */
  public void b() {
  }

  /** Resume. */
  public void c() {
  }

  /** Destroy. */
  public void a() {
  }
}
