package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/*
 * Stand-in for Google Play services' CameraUpdateFactory (real name, watch): the same camera update
 * as b.a.
 */
public class CameraUpdateFactory {

	public static a newCameraPosition(CameraPosition position) {
		return new a(position.target, position.zoom);
	}
}
