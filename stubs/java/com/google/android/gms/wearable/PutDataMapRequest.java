// Stand-in for the Wearable PutDataMapRequest: the real names of p's members.
package com.google.android.gms.wearable;

public class PutDataMapRequest extends p {

	PutDataMapRequest(String path) {
		super(path);
	}

	public static PutDataMapRequest create(String path) {
		return new PutDataMapRequest(path);
	}

	public DataMap getDataMap() {
		return a();
	}

	public PutDataRequest asPutDataRequest() {
		return new PutDataRequest(path, new DataMap(a()));
	}
}
