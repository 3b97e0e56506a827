package com.google.android.gms.maps;

/*
 * Stand-in for Google Play services' OnMapReadyCallback (obfuscated name e).
 */
public interface e {
	void a(c map);
}
