package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/*
 * Stand-in for Google Play services' BitmapDescriptorFactory (obfuscated name b).
 */
public final class b {

	public static a a(Bitmap bitmap) {
		return new a(bitmap);
	}
}
