// Stand-in for the AdMob ad service's request (an ad service is not rebuilt): called members only.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() { return new AdRequest(); }
	}
}
