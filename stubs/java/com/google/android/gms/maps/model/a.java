package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/*
 * Stand-in for Google Play services' BitmapDescriptor (obfuscated name a): holds a marker's icon.
 */
public final class a {

	final Bitmap bitmap;

	a(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
