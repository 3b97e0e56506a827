// Stand-in for the Wearable PutDataRequest: the real names of q's members.
package com.google.android.gms.wearable;

public class PutDataRequest extends q {

	PutDataRequest(String path, DataMap map) {
		super(path, map);
	}

	public PutDataRequest setUrgent() {
		g();
		return this;
	}
}
