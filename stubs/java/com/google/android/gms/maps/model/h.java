package com.google.android.gms.maps.model;

/*
 * Stand-in for Google Play services' MarkerOptions (obfuscated name h; MarkerOptions is its real name).
 */
public class h {

	LatLng position;
	String title;
	String snippet;
	a icon;

	public h a(LatLng position) {
		this.position = position;
		return this;
	}

	public h a(String title) {
		this.title = title;
		return this;
	}

	public h b(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public h a(a icon) {
		this.icon = icon;
		return this;
	}
}
