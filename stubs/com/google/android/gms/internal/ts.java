// Stand-in for the ad SDK (not the real library): only what the first commit's internal and
// ads/p files name, to compile; no behaviour of its own.
package com.google.android.gms.internal;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.d;

public interface ts {
  a_2 b();

  d c();

  String e();

  void a(a_2 listener);

  void a(d[] sizes);

  void a(String adUnitId);
}
