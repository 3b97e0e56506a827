// Stand-in for the Wearable entry point: its Api token and data API.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

	public static final Api API = new Api();
	public static final DataApi DataApi = new DataApi();

	private Wearable() {
	}
}
