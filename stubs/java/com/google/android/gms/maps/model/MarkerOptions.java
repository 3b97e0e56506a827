package com.google.android.gms.maps.model;

/*
 * Stand-in for Google Play services' MarkerOptions (real names, watch): the same options as h.
 */
public class MarkerOptions extends h {

	public MarkerOptions position(LatLng position) {
		a(position);
		return this;
	}

	public MarkerOptions title(String title) {
		a(title);
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		b(snippet);
		return this;
	}
}
