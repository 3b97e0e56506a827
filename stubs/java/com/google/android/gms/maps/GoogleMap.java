package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for Google Play services' GoogleMap: keeps the markers, circles, map type, camera, listeners and settings it is given, and shows
 * them on a plain map view (a light background, no tiles, no renderer): markers as title labels,
 * circles drawn to scale, the info window of a marker as a view over the map. The my-location layer
 * follows LocationManager's GPS and network providers.
 */
public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	/** true when handled */
	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	// background per map type: normal, satellite, terrain, hybrid
	private static final int[] TYPE_COLOURS = { 0xFFEEEAE0, 0xFFB8C4A8, 0xFFE4E8D4, 0xFFC4CCB4 };

	private final Context context;
	private final float density;
	private MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final Map<Marker, TextView> labels = new HashMap<Marker, TextView>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private int nextMarker;
	private int type = 1;
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2;
	private final UiSettings settings = new UiSettings(this);
	private InfoWindowAdapter adapter;
	private OnInfoWindowClickListener infoWindowClick;
	private OnMyLocationButtonClickListener myLocationButton;
	private OnMyLocationChangeListener myLocationListener;
	private OnMapLongClickListener longClick;
	private Marker shown;
	private View infoWindow;
	private boolean myLocationEnabled;
	private Location myLocation;
	private LocationListener locationUpdates;

	GoogleMap(Context context) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public void setMapType(int type) {
		this.type = type;
		redraw();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A missing location permission is swallowed here; the real map throws SecurityException.
		try {
			if (enabled && locationUpdates == null) {
				locationUpdates = new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						setMyLocation(location);
					}
				};
				for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
					if (manager.getAllProviders().contains(provider))
						manager.requestLocationUpdates(provider, 0, 0, locationUpdates, Looper.getMainLooper());
				readLastKnownLocation();
			} else if (!enabled) {
				stopLocationUpdates();
			}
		} catch (SecurityException e) {
		}
		redraw();
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationListener = listener;
		if (listener != null && myLocationEnabled && myLocation != null)
			listener.onMyLocationChange(myLocation);
	}

	public void moveCamera(CameraUpdate update) {
		target = update.target;
		zoom = update.zoom;
		redraw();
	}

	public void animateCamera(CameraUpdate update) {
		// Jumps at once; the real map animates.
		moveCamera(update);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + nextMarker++, options);
		markers.add(marker);
		if (view != null)
			addLabel(marker);
		redraw();
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(this, options);
		circles.add(circle);
		redraw();
		return circle;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClick = listener;
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		myLocationButton = listener;
	}

	/** removes the markers and circles */
	public void clear() {
		if (shown != null)
			hideInfoWindow(shown);
		if (view != null)
			for (TextView label : labels.values())
				view.removeView(label);
		labels.clear();
		markers.clear();
		circles.clear();
		redraw();
	}

	/** my location, or null */
	public Location getMyLocation() {
		if (!myLocationEnabled)
			return null;
		readLastKnownLocation();
		return myLocation;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClick = listener;
	}

	public UiSettings getUiSettings() {
		return settings;
	}

	// ---- used by the fragments and the model objects ----

	View createView(Context context) {
		view = new MapView(context);
		shown = null;
		infoWindow = null;
		labels.clear();
		for (Marker marker : markers)
			addLabel(marker);
		redraw();
		return view;
	}

	void stopLocationUpdates() {
		if (locationUpdates != null) {
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationUpdates);
			locationUpdates = null;
		}
	}

	public void showInfoWindow(final Marker marker) {
		if (view == null || !markers.contains(marker))
			return;
		if (shown != null)
			hideInfoWindow(shown);
		View window = null;
		if (adapter != null) {
			window = adapter.getInfoWindow(marker);
			if (window == null)
				window = adapter.getInfoContents(marker);
		}
		if (window == null) {
			TextView text = new TextView(context);
			text.setText(marker.getTitle() + (marker.getSnippet() != null ? "\n" + marker.getSnippet() : ""));
			text.setBackgroundColor(Color.WHITE);
			text.setTextColor(Color.BLACK);
			text.setPadding(12, 8, 12, 8);
			window = text;
		}
		if (window.getParent() != null)
			((ViewGroup) window.getParent()).removeView(window);
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClick != null)
					infoWindowClick.onInfoWindowClick(marker);
			}
		});
		shown = marker;
		infoWindow = window;
		view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow(Marker marker) {
		if (shown != marker)
			return;
		if (view != null)
			view.removeView(infoWindow);
		shown = null;
		infoWindow = null;
	}

	public boolean isInfoWindowShown(Marker marker) {
		return shown == marker;
	}

	/** state changed: update the map view */
	public void redraw() {
		if (view == null)
			return;
		view.setBackgroundColor(TYPE_COLOURS[type >= 1 && type <= 4 ? type - 1 : 0]);
		for (Map.Entry<Marker, TextView> label : labels.entrySet())
			label.getValue().setText(label.getKey().getTitle());
		view.button.setVisibility(myLocationEnabled && settings.isMyLocationButtonEnabled() ? View.VISIBLE : View.GONE);
		view.requestLayout();
		view.invalidate();
	}

	private void addLabel(final Marker marker) {
		TextView label = new TextView(context);
		label.setBackgroundColor(0xFFFFFFFF);
		label.setTextColor(0xFFD03020);
		label.setTextSize(12);
		label.setPadding(6, 2, 6, 2);
		label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoWindow(marker);
			}
		});
		labels.put(marker, label);
		view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	private void readLastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		try {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (newest == null || last.getTime() > newest.getTime()))
					newest = last;
			}
		} catch (SecurityException e) {
		}
		if (newest != null && (myLocation == null || newest.getTime() > myLocation.getTime()))
			setMyLocation(newest);
	}

	private void setMyLocation(Location location) {
		myLocation = location;
		if (myLocationListener != null)
			myLocationListener.onMyLocationChange(location);
		redraw();
	}

	// Web Mercator projection around the camera target: 256 dp per world at zoom 0
	private double worldPixels() {
		return 256 * density * Math.pow(2, zoom);
	}

	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return -Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private float[] toScreen(LatLng point) {
		double world = worldPixels();
		return new float[] {
				(float) (view.getWidth() / 2.0 + (point.longitude - target.longitude) / 360 * world),
				(float) (view.getHeight() / 2.0 + (mercatorY(point.latitude) - mercatorY(target.latitude)) * world) };
	}

	private float pixelsPerMetre(double latitude) {
		return (float) (worldPixels() / (40075016.686 * Math.cos(Math.toRadians(latitude))));
	}

	private class MapView extends FrameLayout {

		final TextView button;
		private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

		MapView(Context context) {
			super(context);
			setWillNotDraw(false);
			dot.setColor(0xFF4285F4);
			button = new TextView(context);
			button.setText("\u25CE");
			button.setTextSize(20);
			button.setBackgroundColor(Color.WHITE);
			button.setPadding(16, 4, 16, 4);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((myLocationButton == null || !myLocationButton.onMyLocationButtonClick()) && getMyLocation() != null) {
						target = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
						redraw();
					}
				}
			});
			addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
			setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (longClick == null)
						return false;
					// Reports the camera target, not the pressed point as the real map does.
					longClick.onMapLongClick(target);
					return true;
				}
			});
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			for (Marker marker : markers) {
				TextView label = labels.get(marker);
				if (label != null)
					place(label, toScreen(marker.getPosition()), 0, false);
			}
			if (shown != null && infoWindow != null) {
				TextView label = labels.get(shown);
				place(infoWindow, toScreen(shown.getPosition()), label != null ? label.getMeasuredHeight() : 0, true);
			}
		}

		// the view centred above the point; an info window is kept inside the map view
		private void place(View child, float[] point, int lift, boolean inside) {
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int x = (int) point[0] - width / 2;
			int y = (int) point[1] - height - lift;
			if (inside) {
				x = Math.max(0, Math.min(getWidth() - width, x));
				y = Math.max(0, Math.min(getHeight() - height, y));
			}
			child.layout(x, y, x + width, y + height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			for (Circle circle : circles) {
				LatLng centre = circle.center();
				float[] point = toScreen(centre);
				circle.draw(canvas, point[0], point[1], pixelsPerMetre(centre.latitude));
			}
			if (myLocationEnabled && myLocation != null) {
				float[] point = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
				canvas.drawCircle(point[0], point[1], 6 * density, dot);
			}
		}
	}
}
