// Stand-in for Google Analytics' Tracker: keeps nothing and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void a(boolean enabled) {
	}

	public void b(boolean enabled) {
	}

	public void c(boolean enabled) {
	}

	// send a hit
	public void a(Map<String, String> hit) {
	}
}
