// Stand-in for the AdMob ad service's listener (an ad service is not rebuilt): called members only.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() { }
	public void onAdFailedToLoad(int errorCode) { }
}
