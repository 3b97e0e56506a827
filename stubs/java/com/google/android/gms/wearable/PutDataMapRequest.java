// Stand-in for the Wearable PutDataMapRequest: a path and a DataMap to fill; asPutDataRequest()
// snapshots them into a PutDataRequest.
package com.google.android.gms.wearable;

public class PutDataMapRequest {

	private final String path;
	private final DataMap map = new DataMap();

	PutDataMapRequest(String path) {
		this.path = path;
	}

	public static PutDataMapRequest create(String path) {
		return new PutDataMapRequest(path);
	}

	public DataMap getDataMap() {
		return map;
	}

	public PutDataRequest asPutDataRequest() {
		return new PutDataRequest(path, new DataMap(map));
	}
}
