package com.google.android.gms.maps.model;

import android.graphics.Color;

/*
 * Stand-in for Google Play services' CircleOptions (obfuscated name d; CircleOptions is its real name).
 */
public class d {

	LatLng center;
	double radius;
	int fillColor = Color.TRANSPARENT;
	int strokeColor = Color.BLACK;
	float strokeWidth = 10;

	public d a(LatLng center) {
		this.center = center;
		return this;
	}

	/** radius in metres */
	public d a(double radius) {
		this.radius = radius;
		return this;
	}

	public d b(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public d a(int strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}

	public d a(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}
}
