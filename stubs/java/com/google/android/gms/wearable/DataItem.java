// Stand-in for the Wearable DataItem: an item of the in-process data layer, its Uri and its DataMap.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {

	private final Uri uri;
	final DataMap map;

	DataItem(Uri uri, DataMap map) {
		this.uri = uri;
		this.map = map;
	}

	public Uri getUri() {
		return uri;
	}
}
