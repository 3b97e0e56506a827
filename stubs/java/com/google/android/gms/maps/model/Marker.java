package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/*
 * Stand-in for Google Play services' Marker: keeps its id, position, title, snippet and icon; its info
 * window is shown by the map it belongs to.
 */
public class Marker {

	private final GoogleMap map;
	private final String id;
	private LatLng position;
	private String title;
	private String snippet;
	private BitmapDescriptor icon;

	public Marker(GoogleMap map, String id, MarkerOptions options) {
		this.map = map;
		this.id = id;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		map.hideInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return map.isInfoWindowShown(this);
	}

	public void setTitle(String title) {
		this.title = title;
		map.redraw();
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		map.redraw();
	}
}
