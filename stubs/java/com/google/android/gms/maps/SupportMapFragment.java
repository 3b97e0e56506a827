package com.google.android.gms.maps;

/*
 * Stand-in for Google Play services' SupportMapFragment (the phone's map fragment): the same fragment as
 * MapFragment, with the phone's callback a(e).
 */
public class SupportMapFragment extends MapFragment {

	public void a(final e callback) {
		getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				callback.a(map);
			}
		});
	}
}
