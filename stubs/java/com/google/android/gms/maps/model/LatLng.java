package com.google.android.gms.maps.model;

/*
 * Stand-in for Google Play services' LatLng: the phone reads a/b, the watch latitude/longitude.
 */
public final class LatLng {

	public final double a;
	public final double b;
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.a = this.latitude = latitude;
		this.b = this.longitude = longitude;
	}
}
