// Stand-in for the ad library's AdSize: the ad service is not served here.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
