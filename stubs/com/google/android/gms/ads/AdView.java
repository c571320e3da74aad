// Stand-in for the AdMob banner (an ad service is not rebuilt): an empty View; a load finds no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) { super(context); }
	public void setAdSize(AdSize size) { }
	public void setAdUnitId(String id) { }
	public void loadAd(AdRequest request) { }
}
