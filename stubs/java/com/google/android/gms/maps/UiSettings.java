package com.google.android.gms.maps;

/*
 * Stand-in for Google Play services' UiSettings: keeps the map's control switches; the my-location
 * button shows on the map view when enabled.
 */
public class UiSettings {

	private final GoogleMap map;
	private boolean zoomControls = true;
	private boolean myLocationButton = true;

	UiSettings(GoogleMap map) {
		this.map = map;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
		map.redraw();
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControls;
	}

	public boolean isTiltGesturesEnabled() {
		return true;
	}

	public boolean isZoomGesturesEnabled() {
		return true;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButton;
	}
}
