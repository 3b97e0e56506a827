package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/*
 * Stand-in for Google Play services' camera update (obfuscated name a): the camera target and zoom
 * that the map applies.
 */
public class a {

	final LatLng target;
	final float zoom;

	a(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
