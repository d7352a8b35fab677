// Stand-in for the ad SDK (not the real library): the ad listener type the first commit names.
package com.google.android.gms.ads;

public abstract class a_2 {
}
