// Stand-in for Google Mobile Ads' interstitial (obfuscated name g): never loads, so it is never
// shown; InterstitialAd extends it.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

	public g(Context context) {
	}

	// set the ad unit id
	public void a(String adUnitId) {
	}

	// load
	public void a(c_2 request) {
	}

	// is loaded
	public boolean a() {
		return false;
	}

	// show
	public void b() {
	}
}
