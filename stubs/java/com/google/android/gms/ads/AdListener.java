// Stand-in for Google Mobile Ads' AdListener: the real-named listener, same events as a_2;
// a failed load reaches both a(int) and onAdFailedToLoad(int).
package com.google.android.gms.ads;

public class AdListener extends a_2 {

	@Override
	public void a(int errorCode) {
		onAdFailedToLoad(errorCode);
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
