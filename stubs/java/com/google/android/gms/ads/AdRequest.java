// Stand-in for Google Mobile Ads' AdRequest: the real-named request, a c_2, so both kinds of
// caller hand it to the same AdView and interstitial.
package com.google.android.gms.ads;

public class AdRequest extends c_2 {

	public static final String DEVICE_ID_EMULATOR = a_4;

	public static class Builder {

		public Builder b(String deviceId) {
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			return b(deviceId);
		}

		public AdRequest a() {
			return new AdRequest();
		}

		public AdRequest build() {
			return a();
		}
	}
}
