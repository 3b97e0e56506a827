package com.google.android.gms.maps;

/*
 * Stand-in for Google Play services' UiSettings (the phone reaches it as c.c()): keeps the map's
 * control switches; the my-location button shows on the map view when enabled.
 */
public class UiSettings {

	private final c map;
	private boolean zoomControls = true;
	private boolean myLocationButton = true;

	UiSettings(c map) {
		this.map = map;
	}

	/** my-location button */
	public void a(boolean enabled) {
		myLocationButton = enabled;
		map.redraw();
	}

	/** zoom controls */
	public void b(boolean enabled) {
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
