// Stand-in for the Wearable entry point (obfuscated name r): l the Api token, a the data API.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class r {

	public static final Api l = Wearable.API;
	public static final e a = Wearable.DataApi;

	private r() {
	}
}
