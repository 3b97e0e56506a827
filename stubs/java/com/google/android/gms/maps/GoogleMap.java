package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.g;

/*
 * Stand-in for Google Play services' GoogleMap (real names, watch): the same map as c, whose state and
 * logic it uses; its listeners are handed to c's.
 */
public class GoogleMap extends c {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	GoogleMap(Context context) {
		super(context);
	}

	public void setMyLocationEnabled(boolean enabled) {
		a(enabled);
	}

	public void setOnMyLocationChangeListener(final OnMyLocationChangeListener listener) {
		a(listener == null ? null : new c.d() {
			@Override
			public void a(Location location) {
				listener.onMyLocationChange(location);
			}
		});
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClick = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		return (Marker) a(options);
	}

	public Circle addCircle(CircleOptions options) {
		return (Circle) a(options);
	}

	public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
		a(adapter == null ? null : new c.a() {
			@Override
			public View a(g marker) {
				return adapter.getInfoContents((Marker) marker);
			}

			@Override
			public View b(g marker) {
				return adapter.getInfoWindow((Marker) marker);
			}
		});
	}

	public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
		a(listener == null ? null : new c.b() {
			@Override
			public void a(g marker) {
				listener.onInfoWindowClick((Marker) marker);
			}
		});
	}

	public void animateCamera(com.google.android.gms.maps.a update) {
		a(update);
	}

	public void setMapType(int type) {
		a(type);
	}

	public UiSettings getUiSettings() {
		return c();
	}
}
