package com.google.android.gms.maps.model;

/*
 * Stand-in for Google Play services' Marker (real names, watch): the same marker as g.
 */
public class Marker extends g {

	public Marker(com.google.android.gms.maps.c map, String id, h options) {
		super(map, id, options);
	}

	public LatLng getPosition() {
		return b();
	}

	public String getTitle() {
		return c();
	}

	public String getSnippet() {
		return d();
	}

	public boolean isInfoWindowShown() {
		return g();
	}

	public void hideInfoWindow() {
		f();
	}

	public void showInfoWindow() {
		e();
	}
}
