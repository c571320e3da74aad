// Stand-in for the AdMob ad service's banner size (an ad service is not rebuilt): called members only.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
