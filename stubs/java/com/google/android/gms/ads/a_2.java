// Stand-in for Google Mobile Ads' ad listener (obfuscated name a_2); AdListener extends it.
package com.google.android.gms.ads;

public class a_2 {

	// loaded
	public void a() {
	}

	// failed to load, with the error code
	public void a(int errorCode) {
	}

	// opened
	public void b() {
	}

	// closed
	public void c() {
	}

	// left the application
	public void d() {
	}
}
