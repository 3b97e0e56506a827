// Stand-in for the Wearable put data map request (obfuscated name p): a path and a DataMap to fill;
// b() snapshots them into a q.
package com.google.android.gms.wearable;

public class p {

	final String path;
	private final DataMap map = new DataMap();

	p(String path) {
		this.path = path;
	}

	// create
	public static p a(String path) {
		return new p(path);
	}

	// data map
	public DataMap a() {
		return map;
	}

	// as put data request
	public q b() {
		return new q(path, new DataMap(map));
	}
}
