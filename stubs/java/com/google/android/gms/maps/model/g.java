package com.google.android.gms.maps.model;

/*
 * Stand-in for Google Play services' Marker (obfuscated name g; Marker is its real name): keeps its
 * id, position, title, snippet and icon; its info window is shown by the map it belongs to.
 */
public class g {

	private final com.google.android.gms.maps.c map;
	private final String id;
	private LatLng position;
	private String title;
	private String snippet;
	private a icon;

	public g(com.google.android.gms.maps.c map, String id, h options) {
		this.map = map;
		this.id = id;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
	}

	/** id */
	public String a() {
		return id;
	}

	public LatLng b() {
		return position;
	}

	public String c() {
		return title;
	}

	public String d() {
		return snippet;
	}

	/** show the info window */
	public void e() {
		map.showInfoWindow(this);
	}

	/** hide the info window */
	public void f() {
		map.hideInfoWindow(this);
	}

	/** is the info window shown */
	public boolean g() {
		return map.isInfoWindowShown(this);
	}

	public void a(String title) {
		this.title = title;
		map.redraw();
	}

	public void b(String snippet) {
		this.snippet = snippet;
	}

	public void a(a icon) {
		this.icon = icon;
	}

	public void a(LatLng position) {
		this.position = position;
		map.redraw();
	}
}
