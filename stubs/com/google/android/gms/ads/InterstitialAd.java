// Stand-in for the AdMob interstitial (an ad service is not rebuilt): a load finds no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) { }
	public void setAdUnitId(String id) { }
	public void setAdListener(AdListener l) { listener = l; }
	public boolean isLoaded() { return false; }
	public void show() { }

	public void loadAd(AdRequest request) {
		if (listener != null) listener.onAdFailedToLoad(3); // 3: no ad to fill the request
	}
}
