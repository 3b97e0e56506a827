package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/*
 * Stand-in for Google Play services' CameraUpdateFactory (obfuscated name b).
 */
public class b {

	/** camera centred on that point at that zoom */
	public static a a(LatLng target, float zoom) {
		return new a(target, zoom);
	}
}
