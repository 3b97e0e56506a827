// Stand-in for the Wearable put data request (obfuscated name q): a path and the DataMap to put.
package com.google.android.gms.wearable;

public class q {

	final String path;
	final DataMap map;

	q(String path, DataMap map) {
		this.path = path;
		this.map = map;
	}

	// urgent: every put is delivered at once here
	public q g() {
		return this;
	}
}
