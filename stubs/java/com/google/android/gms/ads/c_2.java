// Stand-in for Google Mobile Ads' ad request (obfuscated name c_2) and its builder c_2.a.
// There is no ad service here: a request carries nothing that is used.
package com.google.android.gms.ads;

public class c_2 {

	// the emulator's test device id
	public static final String a_4 = "EMULATOR";

	public static class a {

		// add a test device
		public a b(String deviceId) {
			return this;
		}

		// build
		public c_2 a() {
			return new c_2();
		}
	}
}
