package com.google.android.gms.maps.model;

/*
 * Stand-in for Google Play services' CircleOptions (real names, watch): the same options as d.
 */
public class CircleOptions extends d {

	public CircleOptions center(LatLng center) {
		a(center);
		return this;
	}

	public CircleOptions radius(double radius) {
		a(radius);
		return this;
	}

	public CircleOptions fillColor(int color) {
		b(color);
		return this;
	}

	public CircleOptions strokeColor(int color) {
		a(color);
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		a(width);
		return this;
	}
}
