package com.google.android.gms.maps;

/*
 * Stand-in for Google Play services' OnMapReadyCallback (real name, watch).
 */
public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
