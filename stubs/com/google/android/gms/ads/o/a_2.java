// Stand-in for the ad SDK (not the real library): the reward a rewarded ad reports.
package com.google.android.gms.ads.o;

public class a_2 {
}
