// Stand-in for Google Analytics (obfuscated members): hands out trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	public static GoogleAnalytics a(Context context) {
		return new GoogleAnalytics();
	}

	// new tracker for a tracking id
	public Tracker a(String trackingId) {
		return new Tracker();
	}
}
