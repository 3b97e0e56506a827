package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;

/*
 * Stand-in for Google Play services' Circle (obfuscated name c; Circle is its real name): keeps its
 * centre, radius and colours and draws itself on the map view.
 */
public class c {

	private final com.google.android.gms.maps.c map;
	private LatLng center;
	private double radius;
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);

	public c(com.google.android.gms.maps.c map, d options) {
		this.map = map;
		this.center = options.center;
		this.radius = options.radius;
		fill.setStyle(Paint.Style.FILL);
		fill.setColor(options.fillColor);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setColor(options.strokeColor);
		stroke.setStrokeWidth(options.strokeWidth);
	}

	public void a(LatLng center) {
		this.center = center;
		map.redraw();
	}

	/** radius in metres */
	public void a(double radius) {
		this.radius = radius;
		map.redraw();
	}

	// ---- used by the map view ----

	public LatLng center() {
		return center;
	}

	public void draw(Canvas canvas, float x, float y, float pixelsPerMetre) {
		float r = (float) (radius * pixelsPerMetre);
		canvas.drawCircle(x, y, r, fill);
		canvas.drawCircle(x, y, r, stroke);
	}
}
