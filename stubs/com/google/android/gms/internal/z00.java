// Stand-in for the ad SDK (not the real library): only what the first commit's internal and
// ads/p files name, to compile; no behaviour of its own.
package com.google.android.gms.internal;

public interface z00 {
  void a(a10 holder);
}
