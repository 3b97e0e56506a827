// Stand-in for the Wearable data map item (obfuscated name k): the DataMap of a data item.
package com.google.android.gms.wearable;

public class k {

	private final DataMap map;

	k(DataItem item) {
		map = new DataMap(item.map);
	}

	// from data item
	public static k a(DataItem item) {
		return new k(item);
	}

	// data map
	public DataMap a() {
		return map;
	}
}
