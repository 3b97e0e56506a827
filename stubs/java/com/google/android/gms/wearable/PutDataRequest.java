// Stand-in for the Wearable PutDataRequest: a path and the DataMap to put.
package com.google.android.gms.wearable;

public class PutDataRequest {

	final String path;
	final DataMap map;

	PutDataRequest(String path, DataMap map) {
		this.path = path;
		this.map = map;
	}

	// every put is delivered at once here
	public PutDataRequest setUrgent() {
		return this;
	}
}
