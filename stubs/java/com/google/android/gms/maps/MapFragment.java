package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for Google Play services' MapFragment (the watch's map fragment): a framework fragment whose view is
 * the plain map view; the map is handed to the callbacks on the main looper once the view exists.
 */
public class MapFragment extends Fragment {

	private GoogleMap map;
	private View mapView;
	private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (map == null)
			map = new GoogleMap(inflater.getContext());
		mapView = map.createView(inflater.getContext());
		for (OnMapReadyCallback callback : waiting)
			deliver(callback);
		waiting.clear();
		return mapView;
	}

	@Override
	public void onDestroyView() {
		mapView = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (map != null)
			map.stopLocationUpdates();
		super.onDestroy();
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		if (mapView == null)
			waiting.add(callback);
		else
			deliver(callback);
	}

	private void deliver(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}
}
