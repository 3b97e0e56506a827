// Stand-in for Google Mobile Ads' InterstitialAd: the real names of g's members.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends g {

	public InterstitialAd(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		a(adUnitId);
	}

	public void loadAd(AdRequest request) {
		a(request);
	}

	public boolean isLoaded() {
		return a();
	}

	public void show() {
		b();
	}
}
