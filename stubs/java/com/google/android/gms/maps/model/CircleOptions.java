package com.google.android.gms.maps.model;

import android.graphics.Color;

/*
 * Stand-in for Google Play services' CircleOptions.
 */
public class CircleOptions {

	LatLng center;
	double radius;
	int fillColor = Color.TRANSPARENT;
	int strokeColor = Color.BLACK;
	float strokeWidth = 10;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	/** radius in metres */
	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public CircleOptions strokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}

	public CircleOptions strokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}
}
