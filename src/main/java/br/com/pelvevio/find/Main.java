/*
 * Runs the main map screen of a device-tracking app. It fetches tracked devices' positions from a
 * web server, stores them in a local LocationDatabase, then draws one marker and accuracy circle
 * per device on a Google Map, refreshing each marker every 15 seconds from that database. Network
 * work runs on plain threads (ServerFetchThread at start, DeviceSyncThread on the refresh item),
 * which hand results back through handler to parseDevicesJson, sendToWearable and, for a refresh,
 * a full redraw through onMapReady. Shared fields such as deviceData, selectedMarkerImei and
 * markerMode carry the chosen device from drawers, markers and info windows to the context menu.
 * Rename and delete update the database, server and Firebase on a worker thread, then restart the
 * activity.
 */
package br.com.pelvevio.find;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ShareCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;

import br.com.pelvevio.find.objetos.ConnectionChecker;
import br.com.pelvevio.find.objetos.DistanceCalculator;
import br.com.pelvevio.find.objetos.KmlExporter;
import br.com.pelvevio.find.objetos.LocationDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own item-selection listener, Play services connection callback, my-location button
 * listener, map-ready callback and wearable data listener; onStart builds the client that the
 * connection and data callbacks belong to.
 */
public class Main extends FragmentActivity implements AdapterView.OnItemSelectedListener,
		com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
		com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
		GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback,
		com.google.android.gms.wearable.DataApi.DataListener {
	String extraText = null;
	/**
	 * Endpoint for every form POST in this class. onCreate sets it from R.string.url1, and
	 * MarkerInfoAdapter replaces it when markerUrls has an entry for the shown marker's id.
	 */
	public String serverUrl;

	/**
	 * Localized name of the current map layer. It is static so that applyMapTypeAndCenter can
	 * reapply it when recentering.
	 */
	static String mapType;
	/**
	 * Set to this activity in onCreate. It is the Context for databases, preferences, dialogs and
	 * the IMEI lookup, including calls made from worker threads.
	 */
	static Context appContext;
	String appTitle = "Find";
	WebView webView;
	MenuInflater menuInflater;
	/**
	 * Last computed LatLng. It is overwritten by onMapReady's loop, by applyMapType and by each
	 * updateMarkerInfo run.
	 */
	LatLng position;
	/**
	 * Coordinates of the device last centered by applyMapType or last drawn in onMapReady. The
	 * navigate and street-view menu actions read them when markerMode is false.
	 */
	Float latitude;
	Float longitude;
	Double userLatitude;
	Double userLongitude;

	String photoPath;
	LocationDatabase deviceDb;
	/**
	 * Per-device handle reused across onMapReady's loop and closed at the end of each iteration.
	 */
	LocationDatabase locationDb;
	Cursor deviceCursor;
	Cursor locationCursor;
	/**
	 * Number of local devices. It sizes deviceData and bounds every loop over it.
	 */
	int deviceCount;
	int locationCount;
	int deviceIndex;
	/**
	 * One row per local device, nine columns: 0 latitude, 1 longitude, 2 upper-case name, 3 date
	 * as dd/MM/yyyy, 4 time as HH:mm, 5 speed with unit, 6 imei, 7 empty, 8 battery percent. A
	 * battery of -1 drops the battery line from the snippet. Devices without a stored fix get
	 * zeros.
	 */
	String[][] deviceData = null;
	String selectedImei;
	String latitudeText;
	String longitudeText;
	String precisionText;
	String dateText;
	String timeText;
	String speedText;
	String deviceName;
	String emptyText = "";
	/**
	 * Accuracy of the latest fix, used directly as the circle radius in metres.
	 */
	Double precision = 0.0d;
	String selectedName;
	String[] deviceNames = null;
	String[] photoPaths = null;
	String[] dateParts = null;
	String[] timeParts = null;
	double speed;
	/**
	 * Becomes 1 once onMapReady finds at least one local device. applyMapType searches device rows
	 * for a match only when it is 1.
	 */
	int hasDevices;
	Circle circle;
	Bundle extras;
	Marker selectedMarker;
	double myLatitude = 0.0;
	double myLongitude = 0.0;
	/**
	 * True when the context menu was opened from a marker's info window. In that case navigate and
	 * street view use selectedMarker's position instead of latitude/longitude.
	 */
	boolean markerMode = false;
	/**
	 * Imei and name that the next context-menu action applies to. They are set by selectDevice and
	 * showMarkerMenu, and by onMapReady's loop, which leaves the last device's values.
	 */
	String selectedMarkerImei = "";
	String selectedMarkerName = "";
	private Hashtable<String, String> markerUrls;

	/**
	 * Keeps myLatitude/myLongitude current. While myLatitude is still 0, the distance part is left
	 * out of every marker snippet.
	 */
	private GoogleMap.OnMyLocationChangeListener locationListener = new GoogleMap.OnMyLocationChangeListener() {
		@Override
		public void onMyLocationChange(Location location) {
			try {
				myLatitude = location.getLatitude();
				myLongitude = location.getLongitude();
			} catch (Exception e) {
			}
		}
	};

	// ===========================================================

	public static Bitmap renderViewToBitmap(Context context, View view) {
		// Lays out an inflated marker view off screen and draws it into an ARGB_8888 bitmap;
		// context must be an Activity. The display size is passed to measure as raw ints, which as
		// measure specs carry the UNSPECIFIED mode, so the view takes its natural size and the
		// bitmap matches it. Returns null if any step throws.
		Bitmap bitmap = null;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			view.setLayoutParams(lp);
			view.measure(dm.widthPixels, dm.heightPixels);
			view.layout(0, 0, dm.widthPixels, dm.heightPixels);
			view.buildDrawingCache();
			bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
					view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
		} catch (Exception e) {
		}
		return bitmap;
	}

	// ===========================================================

	private String postToServer(String imeiStr, String contactId,
			String queryType, String urlServer) {

		// Posts ImeiUser, iConsulta and icID as a URL-encoded form and returns the body read as
		// ISO-8859-1, with each line followed by a newline. Any failure yields an empty string,
		// including a request failure that leaves webServerStream null and makes the reader fail.
		// parseDevicesJson cannot parse an empty string and stores nothing.
		InputStream webServerStream = null;
		String result = "";
		ArrayList<NameValuePair> namePairs = new ArrayList<NameValuePair>();

		namePairs.add(new BasicNameValuePair("ImeiUser", imeiStr));
		namePairs.add(new BasicNameValuePair("iConsulta", queryType));
		namePairs.add(new BasicNameValuePair("icID", contactId));

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(urlServer);
			post.setEntity(new UrlEncodedFormEntity(namePairs));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			webServerStream = entity.getContent();
		} catch (Exception e) {
		}

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					webServerStream, "iso-8859-1"), 8);
			StringBuilder stringBuilder = new StringBuilder();
			String currentLine = null;
			while ((currentLine = reader.readLine()) != null) {
				stringBuilder.append(currentLine + "\n");
			}
			webServerStream.close();
			result = stringBuilder.toString();
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Both threads are started from the UI thread together with a fresh handler, so runnables
	 * posted to handler run on the UI thread.
	 */
	ServerFetchThread fetchThread;
	Handler handler;

	private void selectDevice(int position, AdapterView<?> parent) {

		// When the drawer holds only the no-device placeholder, a tap opens Cadastrar instead of
		// selecting a device.
		if (getDeviceNames()[0].equals(getString(R.string.nodevice)
				.toUpperCase())) {

			Intent intent = new Intent(Main.this, Cadastrar.class);
			startActivity(intent);

		} else {

			// Finds the row whose upper-case name equals the tapped text, so that context-menu
			// actions target that imei. With duplicate names, the last match wins.
			for (int i = 0; i < deviceCount; i++) {

				if (deviceData[i][2].equals((String) parent
						.getItemAtPosition(position))) {
					selectedMarkerImei = deviceData[i][6];
					selectedMarkerName = deviceData[i][2];
				}
			}

			// applyMapType recenters on the device and stores its coordinates in
			// latitude/longitude. Clearing markerMode makes navigate and street view use those
			// coordinates.
			applyMapType((String) parent.getItemAtPosition(position), position);

			setTitle((String) parent.getItemAtPosition(position));
			markerMode = false;

		}

	}

	/**
	 * Reapplies the stored mapType to the activity's map field, then centers the camera at zoom
	 * 17. Any text other than the three named layers means normal. If mapType is null, the catch
	 * also skips the camera move.
	 */
	private void applyMapTypeAndCenter(GoogleMap map,
			LatLng center) {
		try {
			// map types: 1 normal, 2 satellite, 3 terrain, 4 hybrid
			if (mapType.equals(getString(R.string.terrain)))
				this.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			else if (mapType.equals(getString(R.string.hybrid)))
				this.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			else if (mapType.equals(getString(R.string.satellite)))
				this.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			else
				this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 17.0F));
		} catch (Exception e) {
		}
	}

	/**
	 * Set in onMapReady and null until then, which isMapReady and enableLocationLayer check.
	 */
	private GoogleMap map;

	/**
	 * Posts editarIMEI, imei_user and editarDescricao to urlServer and reads the reply the same
	 * way postToServer does. Returns an empty string on any failure. uploadContact calls it from
	 * its worker thread.
	 */
	private String updateDeviceName(String imeiStr, String urlServer,
			String nameStr) {

		InputStream webServerStream = null;
		String result = "";

		// userImei is this phone's own IMEI, sent alongside the target device's imei.
		String userImei = new ConnectionChecker().getImei(appContext);

		ArrayList<NameValuePair> namePairs = new ArrayList<NameValuePair>();

		namePairs.add(new BasicNameValuePair("editarIMEI", "" + imeiStr));
		namePairs.add(new BasicNameValuePair("imei_user", "" + userImei));
		namePairs.add(new BasicNameValuePair("editarDescricao", "" + nameStr));

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(urlServer);
			post.setEntity(new UrlEncodedFormEntity(namePairs));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			webServerStream = entity.getContent();
		} catch (Exception e) {
		}

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					webServerStream, "iso-8859-1"), 8);
			StringBuilder stringBuilder = new StringBuilder();
			String currentLine = null;
			while ((currentLine = reader.readLine()) != null) {
				stringBuilder.append(currentLine + "\n");
			}
			webServerStream.close();
			result = stringBuilder.toString();
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Used by the layer drawer. A layer row matches no device name unless a device has the same
	 * name, so this only switches the map type.
	 */
	private void selectLayer(int position, AdapterView<?> parent) {

		applyMapType((String) parent.getItemAtPosition(position), position);

	}

	/**
	 * Serves both drawers, so type may be a layer name or a device name. A layer name sets the map
	 * type and is remembered in mapType. Any other text records position as selectedItemIndex,
	 * which street view uses to pick the name column. With devices present, each row named type
	 * then moves latitude, longitude and position to that row and recenters. For example, a row
	 * holding "-23.5" and "-46.25" becomes LatLng(-23.5, -46.25) at zoom 17.
	 */
	private void applyMapType(String type, int position) {

		if (hasDevices == 1) {

			try {
				if (type.equals(getString(R.string.normal))) {
					map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					mapType = type;
				} else if (type.equals(getString(R.string.satellite))) {
					map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					mapType = type;
				} else if (type.equals(getString(R.string.hybrid))) {
					map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					mapType = type;
				} else if (type.equals(getString(R.string.terrain))) {
					map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
					mapType = type;
				} else
					this.selectedItemIndex = position;

				// Coordinates pass through Float, so stored text keeps only about seven
				// significant digits before it is centered on.
				for (int i = 0; i < deviceCount; i++) {
					if (type.equals(deviceData[i][2])) {
						latitude = Float.parseFloat(deviceData[i][0]);
						longitude = Float.parseFloat(deviceData[i][1]);
						this.position = new LatLng(latitude.floatValue(),
								longitude.floatValue());
						applyMapTypeAndCenter(map, this.position);
					}
				}
			} catch (Exception e) {
			}

		} else {

			// With no devices, only layer names have an effect.
			if (type.equals(getString(R.string.normal))) {
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				mapType = type;
			} else if (type.equals(getString(R.string.satellite))) {
				map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				mapType = type;
			} else if (type.equals(getString(R.string.hybrid))) {
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				mapType = type;
			} else if (type.equals(getString(R.string.terrain))) {
				map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
				mapType = type;
			}

		}

	}

	/**
	 * Built and connected in onStart with the Wearable API; sendToWearable and onDestroy use it.
	 */
	private com.google.android.gms.common.api.GoogleApiClient mGoogleApiClient;
	/**
	 * Index into deviceData for street view's name argument. applyMapType sets it for non-layer
	 * names, and onItemSelected sets it too.
	 */
	int selectedItemIndex;

	private void loadBannerAd(Context context) {
		// Builds the banner's ad request on the UI thread and lists the emulator and fixed device
		// ids as test devices, so those devices receive test ads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
							.addTestDevice("D3118D2AFE252466D2AFF5D0ABD2A4DF")
							.addTestDevice("75028B68DEA183CA2765CB893754C177")
							.addTestDevice("D3118D2AFE252466D2AFF5D0ABD2A4DF")
							.addTestDevice("A03BA2958032CB9566515FE9B5A27057")
							.addTestDevice("D5A79D90C4FE828699091390E96733DD")
							.addTestDevice("A8B7386FB162E42E74C4879F7E34238A")
							.addTestDevice("B3DD4012B2DF4F0D23D08B936CDF113B")
							.addTestDevice("76AA918664695860C219125745C00314")
							.addTestDevice("45C2318FD8E0B6FC8B8E0257E592AB26")
							.addTestDevice("4EDDA4C7B14E50A519122C4D792FB58C")
							.addTestDevice("96946AFCF42B769568C2900714CC2C4D")
							.addTestDevice("8AEA7D8BE625EAE138D523105F3E62E2")
							.addTestDevice("4499A797704DC6D3D15F141EBCF17E5D")
							.addTestDevice("2F692FF1F852B8DEE31EF929C5B446EB")
							.addTestDevice("2209C965347A56972325417A9192218F").build();

					adView.loadAd(adRequest);
				} catch (Exception e) {
				}
			}
		});
	}

	public static String hoursSince(String datahora) {
		// Returns the whole hours between datahora and now as a string, truncated. A difference of
		// 9,000,000 ms (2.5 h) gives "2". Now is formatted and reparsed with the same pattern,
		// which drops its milliseconds. A datahora that does not match yyyy-MM-dd HH:mm:ss gives
		// "0", and a future time gives a negative count.
		long seconds = 0;
		long minutes = 0;
		long hours = 0;
		long days = 0;

		String stringDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date()).toString();
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = null;
		Date d2 = null;

		try {
			d1 = myFormat.parse(datahora);
			d2 = myFormat.parse(stringDate);

			long diff = d2.getTime() - d1.getTime();

			seconds = diff / 1000;
			minutes = diff / (60 * 1000);
			hours = diff / (60 * 60 * 1000);
			days = diff / (24 * 60 * 60 * 1000);

		} catch (Exception e) {
		}

		return "" + hours;
	}

	private String deleteDeviceRemote(String imeiStr, String urlServer) {

		// Posts excluirIMEI and imei_user to urlServer and returns the reply text, or an empty
		// string on any failure. removeContact calls it from a worker thread.
		InputStream webServerStream = null;
		String result = "";

		String userImei = new ConnectionChecker().getImei(appContext);

		ArrayList<NameValuePair> namePairs = new ArrayList<NameValuePair>();

		namePairs.add(new BasicNameValuePair("excluirIMEI", "" + imeiStr));
		namePairs.add(new BasicNameValuePair("imei_user", "" + userImei));

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(urlServer);
			post.setEntity(new UrlEncodedFormEntity(namePairs));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			webServerStream = entity.getContent();
		} catch (Exception e) {
		}

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					webServerStream, "iso-8859-1"), 8);
			StringBuilder stringBuilder = new StringBuilder();
			String currentLine = null;
			while ((currentLine = reader.readLine()) != null) {
				stringBuilder.append(currentLine + "\n");
			}
			webServerStream.close();
			result = stringBuilder.toString();
		} catch (Exception e) {
		}

		return result;
	}

	private void enableLocationLayer() {

		// Requests permission with request code 1 only when both fine and coarse location are
		// denied; either grant is enough to turn on the my-location layer and locationListener.
		// Before the map exists nothing is enabled, and onMapReady calls this again once it does.
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& android.support.v4.content.ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			PermissionHelper.requestPermission(this, 1,
					Manifest.permission.ACCESS_FINE_LOCATION, true);
		} else if (map != null) {
			map.setMyLocationEnabled(true);
			map.setOnMyLocationChangeListener(locationListener);
		}

	}

	private void showPermissionDialog() {
		// Shows the explanation dialog from PermissionHelper. Only onResumeFragments calls it.
		PermissionHelper.PermissionDialog dialog = PermissionHelper.PermissionDialog
				.newInstance(true);
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Set in onRequestPermissionsResult on denial. The dialog waits for onResumeFragments because
	 * fragment transactions committed before fragments resume can be lost with saved state.
	 */
	private boolean pendingPermissionDialog = false;

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		if (pendingPermissionDialog) {
			showPermissionDialog();
			pendingPermissionDialog = false;
		}
	}

	private void startFetchThread() {
		// Must run on the UI thread: the new Handler binds to the calling thread's looper, and
		// ServerFetchThread posts its result through it. onCreate calls it once.
		try {

			handler = new Handler();
			fetchThread = new ServerFetchThread();
			fetchThread.start();

		} catch (Exception e) {
		}
	}

	// =====================================================

	private boolean isMapReady() {
		return map != null;
	}

	private int unusedCount = 0;
	/**
	 * Last Firebase reference used. It is overwritten per device in registerFirebaseListeners and
	 * by the upload and delete threads, and it is released in onPause, onStop and onDestroy.
	 */
	private Firebase firebase;

	private void startRefreshThread() {
		// Uses the same handler setup as startFetchThread. The refresh item calls it after showing
		// the spinner, and DeviceSyncThread dismisses that spinner.
		try {

			handler = new Handler();
			refreshThread = new DeviceSyncThread();
			refreshThread.start();

		} catch (Exception e) {
		}
	}

	/**
	 * Most recent marker added by onMapReady, later the marker whose info window was last built.
	 * Its final value after a redraw decides which device is centered and shown in the title.
	 */
	private Marker currentMarker;

	private void registerFirebaseListeners() {
		// For each local device, attaches a one-shot DeviceListener at FIND/USUARIOS/<imei>/DADOS,
		// then removes it at once and unauthenticates. This runs on DeviceSyncThread's worker
		// thread. Only the last device's listener and reference remain in the fields. A failure
		// for one device is caught inside the loop, so the remaining devices are still processed.
		try {
			String imei = "";
			String description = "";
			int contactCount = 0;

			LocationDatabase deviceDb = new LocationDatabase(appContext);
			deviceDb.open();
			Cursor devices = deviceDb.getDevices();
			contactCount = (devices != null ? devices.getCount() : 0);

			if (contactCount != 0) {

				devices.moveToFirst();
				do {

					imei = devices.getString(devices.getColumnIndex("imei"));

					// Strips the mail domain suffix, first in lower case and then in upper case,
					// so the label keeps only the account part.
					description = devices.getString(
							devices.getColumnIndex("descricao")).replace(
							"@gmail.com", "");

					description = description.replace("@GMAIL.COM", "");

					try {

						firebase = FirebaseProvider.getFirebase().child("FIND")
								.child("USUARIOS").child(imei).child("DADOS");
						deviceListener = new DeviceListener(imei, description,
								appContext);
						firebase.addListenerForSingleValueEvent(deviceListener);

						try {
							if (deviceListener != null) {
								firebase.removeEventListener(deviceListener);
							}

							if (firebase != null) {
								firebase.unauth();
							}
						} catch (Exception e) {
						}

					} catch (Exception e) {
					}

				} while (devices.moveToNext());

			}

			devices.close();
			deviceDb.close();

		} catch (Exception e) {
		}

	}

	private com.google.android.gms.ads.InterstitialAd interstitialAd;

	public void loadInterstitialAd(final Context context) {
		// Creates a fresh interstitial and loads it on the UI thread. showInterstitial calls this
		// again after each show so the next ad is ready. Until loading finishes, isLoaded is false
		// and showInterstitial does nothing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
					interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
							.addTestDevice("D3118D2AFE252466D2AFF5D0ABD2A4DF")
							.addTestDevice("75028B68DEA183CA2765CB893754C177")
							.addTestDevice("D3118D2AFE252466D2AFF5D0ABD2A4DF")
							.addTestDevice("A03BA2958032CB9566515FE9B5A27057")
							.addTestDevice("D5A79D90C4FE828699091390E96733DD")
							.addTestDevice("B3DD4012B2DF4F0D23D08B936CDF113B")
							.addTestDevice("76AA918664695860C219125745C00314")
							.addTestDevice("4EDDA4C7B14E50A519122C4D792FB58C")
							.addTestDevice("45C2318FD8E0B6FC8B8E0257E592AB26")
							.addTestDevice("4499A797704DC6D3D15F141EBCF17E5D")
							.addTestDevice("2209C965347A56972325417A9192218F")
							.addTestDevice("2F692FF1F852B8DEE31EF929C5B446EB")
							.addTestDevice("61C304C546C93D98F855693BB020AB41")
							.addTestDevice("5AA37417A3F7F635E08D4F717B505DD3")
							.addTestDevice("887D0BDE28B5E7F476C91E332A2323C3").build();

					interstitialAd.loadAd(adRequest);
				} catch (Exception e) {
				}
			}
		});
	}

	private AdView adView;
	LinearLayout mapLayout;

	/**
	 * Startup fetch. Off the UI thread it posts this phone's IMEI with query values "0" and "0".
	 * Then, on the UI thread, it stores the rows and forwards the raw reply to the wearable. It
	 * does not redraw the map; existing markers pick up newly stored positions on their next
	 * 15-second updateMarkerInfo run.
	 */
	private class ServerFetchThread extends Thread {

		@Override
		public void run() {
			try {
				String imei = new ConnectionChecker().getImei(appContext);

				serverResponse = Main.this.postToServer(imei, "0", "0",
						serverUrl);

			} catch (Exception e) {
			}

			// The post happens even when the fetch threw, so parseDevicesJson may receive null or
			// an empty reply and then stores nothing.
			handler.post(new Runnable() {

				@Override
				public void run() {

					Main.this.parseDevicesJson(serverResponse);
					try {
						sendToWearable(serverResponse);
					} catch (Exception e) {
					}

				}
			});

		}
	}

	/**
	 * Raw JSON text of the last fetch. Worker threads write it, and the runnables they post to the
	 * UI thread read it.
	 */
	String serverResponse;
	int battery;

	private void sendToWearable(String serverResponse) {
		// Publishes the raw server reply and the Metrica preference as a data item at
		// Constants.BOTH_PATH, marked urgent so it is sent without batching delay. It needs
		// mGoogleApiClient from onStart, and every caller catches what it throws.
		SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(appContext);
		String METRICA = setting.getString("Metrica", "");
		metricSetting = METRICA;

		PutDataMapRequest putDataMapReq = PutDataMapRequest.create(Constants.BOTH_PATH);

		putDataMapReq.getDataMap().putString(Constants.KEY_DADOS, serverResponse);
		putDataMapReq.getDataMap().putString(Constants.KEY_KMMILHAS, metricSetting);

		PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();
		putDataReq.setUrgent();

		com.google.android.gms.wearable.Wearable.DataApi.putDataItem(mGoogleApiClient, putDataReq);
	}

	private class LayerItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			selectLayer(position, parent);
		}
	}

	private ListView leftDrawer;
	private ListView rightDrawer;
	private DrawerLayout drawerLayout;
	private android.support.v4.app.ActionBarDrawerToggle drawerToggle;
	Location location = null;
	private ProgressDialog progressDialog;

	public void showMarkerMenu(Marker marker,
			String imei, String deviceName) {
		markerMode = true;
		selectedMarker = marker;
		selectedMarkerImei = imei;
		selectedMarkerName = deviceName;

		openContextMenu(leftDrawer);
	}

	// each marker's 15-second update, dropped when the map is set up again or the screen is destroyed
	private final Handler markerHandler = new Handler();

	public void updateMarkerInfo(
			final Marker marker,
			final String imei, final String photoPath,
			final String deviceName, final int deviceIndex,
			final Circle circle) {
		// Starts a self-repeating update for one device marker on the main-thread markerHandler.
		// Each run reads the latest stored location for imei, rebuilds the icon and snippet, moves
		// the marker and circle, and reschedules itself 15 s later as its last step. Any
		// exception, such as no rows, a null marker or an unparsable value, therefore ends that
		// marker's loop. onMapReady clears all loops before redrawing so they do not pile up.
		markerHandler.post(new Runnable() {
			@Override
			public void run() {
				try {

					LocationDatabase locDb = new LocationDatabase(appContext);
					locDb.open();

					Cursor locCursor = locDb.getLatestLocation(imei);

					locCursor.moveToLast();

					latitudeText = locCursor.getString(locCursor
							.getColumnIndex("latitude"));
					longitudeText = locCursor.getString(locCursor
							.getColumnIndex("longitude"));
					precisionText = locCursor.getString(locCursor
							.getColumnIndex("precisao"));
					battery = locCursor.getInt(locCursor
							.getColumnIndex("bateria"));
					precision = Double.parseDouble(precisionText);

					// The stored datahora is split on the space. The date is reordered to
					// dd/MM/yyyy and the time cut to HH:mm, so "YYYY-MM-DD hh:mm:ss" is shown as
					// "DD/MM/YYYY hh:mm".
					String dateTime[] = locCursor.getString(
							locCursor.getColumnIndex("datahora")).split(" ");

					dateText = dateTime[0];
					timeText = dateTime[1];

					String[] dateSplit = dateText.split("-");
					String qDay = dateSplit[2].toString();
					String qMonth = dateSplit[1].toString();
					String qYear = dateSplit[0].toString();
					dateText = qDay + "-" + qMonth + "-" + qYear;

					dateText = dateText.replaceAll("[-]", "/");

					String[] timeSplit = timeText.split(":");

					String qHour = timeSplit[0].toString();
					String qMin = timeSplit[1].toString();

					timeText = qHour + ":" + qMin;

					speedText = locCursor.getString(locCursor
							.getColumnIndex("velocidade"));

					SharedPreferences setting = PreferenceManager
							.getDefaultSharedPreferences(appContext);
					String METRICA = setting.getString("Metrica", "");

					// With Metrica "1", the stored speed is multiplied by 1.609 and by 2 and
					// labelled Km/h; otherwise it is only doubled and labelled Mph. A stored 10
					// gives 32.18, formatted "32.2 Km/h", or "20.0 Mph". The decimal separator
					// follows the default locale.
					if (METRICA.equals("1"))
						speed = Double.parseDouble(speedText) * (1.609) * 2;
					else
						speed = Double.parseDouble(speedText) * 2;

					DecimalFormat formatter = new DecimalFormat("0.0");

					speedText = formatter.format(speed);

					if (METRICA.equals("1"))
						speedText = speedText + " Km/h";
					else
						speedText = speedText + " Mph";

					locCursor.close();
					locDb.close();

					position = new LatLng(Float.parseFloat(latitudeText),
							Float.parseFloat(longitudeText));

					boolean mudanca = false;

					if (!(marker.getPosition().latitude == position.latitude))
						mudanca = false;
					else
						mudanca = true;

					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View customView = inflater.inflate(
							R.layout.custom_marker_layout, null);

					ImageView img_photo = (ImageView) customView
							.findViewById(R.id.img_photo);

					// The photo file is optional; when it is missing, the layout's default image
					// stays.
					File imgFile = new File(photoPath);
					if (imgFile.exists()) {
						Bitmap myBitmap = BitmapFactory
								.decodeFile(photoPath);
						img_photo.setImageBitmap(myBitmap);
					}

					String bateria = battery + "";

					// myLatitude stays 0 until the first my-location fix, so until then the
					// distance part is left out.
					if (!(myLatitude == 0)) {

						// Arguments go in the order: my latitude, device latitude, my longitude,
						// device longitude, then two zeros. The result is treated as metres.
						Double distanceMeters = (new DistanceCalculator())
								.calculate(myLatitude, Double
										.parseDouble(latitudeText),
										myLongitude, Double
												.parseDouble(longitudeText),
										0.0, 0.0);

						Double distanceKM = distanceMeters / 1000;

						DecimalFormat metersFormat = new DecimalFormat(
								"###,###,###,###,###");
						DecimalFormat kmFormat = new DecimalFormat(
								"###,###,###,###,###.0");

						String meters = metersFormat.format(distanceMeters);
						String km = kmFormat.format(distanceKM);

						// Below 500 m the distance shows as whole grouped metres, otherwise as
						// kilometres with one decimal, so 1500 m gives "1.5". onMapReady switches
						// units at 1000 m instead.
						if (distanceMeters < 500) { // METERs

							// A battery of -1 drops the battery part. The "& " separators later
							// split the snippet into the info window's lines.
							if (bateria.equals("-1")) {

								marker.setSnippet(" "
										+ getString(R.string.atualizadoem)
										+ " " + dateText + " " + timeText
										+ "& "
										+ getString(R.string.velocidade)
										+ ": " + speedText + "& "
										+ getString(R.string.distancia) + " "
										+ meters + " "
										+ getString(R.string.metros));

							} else {

								marker.setSnippet(" "
										+ getString(R.string.atualizadoem)
										+ " " + dateText + " " + timeText
										+ "& "
										+ getString(R.string.velocidade)
										+ ": " + speedText + "& "
										+ getString(R.string.distancia) + " "
										+ meters + " "
										+ getString(R.string.metros) + "& "
										+ getString(R.string.bateria) + ": "
										+ bateria + "%");

							}

						} else { // KILOMETERs

							if (bateria.equals("-1")) {

								marker.setSnippet(" "
										+ getString(R.string.atualizadoem)
										+ " " + dateText + " " + timeText
										+ "& "
										+ getString(R.string.velocidade)
										+ ": " + speedText + "& "
										+ getString(R.string.distancia) + " "
										+ km + " "
										+ getString(R.string.km));
							} else {

								marker.setSnippet(" "
										+ getString(R.string.atualizadoem)
										+ " " + dateText + " " + timeText
										+ "& "
										+ getString(R.string.velocidade)
										+ ": " + speedText + "& "
										+ getString(R.string.distancia) + " "
										+ km + " "
										+ getString(R.string.km) + "& "
										+ getString(R.string.bateria) + ": "
										+ bateria + "%");

							}

						}

					} else {

						if (bateria.equals("-1")) {

							marker.setSnippet(" "
									+ getString(R.string.atualizadoem)
									+ " " + dateText + " " + timeText
									+ "& " + getString(R.string.velocidade)
									+ ": " + speedText);

						} else {

							marker.setSnippet(" "
									+ getString(R.string.atualizadoem)
									+ " " + dateText + " " + timeText
									+ "& " + getString(R.string.velocidade)
									+ ": " + speedText + "& "
									+ getString(R.string.bateria) + ": "
									+ bateria + "%");

						}

					}

					// The icon is re-rendered on each run from a freshly inflated layout, and a
					// new MarkerInfoAdapter replaces the map's previous one.
					marker.setIcon(BitmapDescriptorFactory
							.fromBitmap(renderViewToBitmap(appContext, customView)));

					marker.setTitle(deviceName.toUpperCase());

					map.setInfoWindowAdapter(new MarkerInfoAdapter());

					circle.setCenter(position);
					circle.setRadius(precision.doubleValue());

					marker.setPosition(position);

					locationDb.close();

					markerHandler.postDelayed(this, 15000);

				} catch (Exception e) {
				}
			}
		});

	}

	// ======================================================

	@Override
	public void onConnected(Bundle connectionHint) {
		// Listening for wearable data events starts only once the client connects; onDestroy
		// removes the listener.
		try {
			com.google.android.gms.wearable.Wearable.DataApi.addListener(mGoogleApiClient, this);
		} catch (Exception e) {
		}

	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
	}

	@Override
	public void onDataChanged(com.google.android.gms.wearable.DataEventBuffer dataEvents) {
		for (Iterator iterator = dataEvents.iterator(); iterator.hasNext();) {
			com.google.android.gms.wearable.DataEvent event = (com.google.android.gms.wearable.DataEvent) iterator
					.next();
			if (event.getType() == com.google.android.gms.wearable.DataEvent.TYPE_DELETED
					&& Constants.BOTH_PATH.equals(event.getDataItem().getUri()
							.getPath())) {

			}
		}
	}

	public void shareViaFacebook(String content) {

		try {
			Intent fBIntent = ShareCompat.IntentBuilder.from(this).setType("text/plain")
					.setText(content).getIntent();
			fBIntent.setPackage("com.facebook.katana");
			startActivity(fBIntent);

		} catch (Exception e) {

			shareViaGooglePlus(content);

		}
	}

	public void setDeviceNameAt(String deviceName, int index) {
		// Writes into deviceNames, so the caller must already have allocated it with room for
		// index, as onMapReady does.
		deviceNames[index] = deviceName;
	}

	public void navigateTo(String latitude, String longitude) {
		// Starts turn-by-turn navigation in the maps app by coordinates. It throws if that app is
		// missing; the context-menu callers catch this.
		Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + ","
				+ longitude);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		mapIntent.setPackage("com.google.android.apps.maps");
		startActivity(mapIntent);
	}

	public void openStreetView(String latitude, String longitude,
			String deviceName) {
		// Opens a street-level view at the coordinates with fixed camera values in the cbp and mz
		// parameters. The intent names no package, so any app that handles the scheme may answer.
		String uriStreet = "google.streetview:cbll=" + latitude + ","
				+ longitude + "&cbp=1,99.56,,1,-5.27&mz=21";

		Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStreet));
		startActivity(mapIntent);
	}

	public void shareViaGooglePlus(String content) {
		try {
			Intent gpIntent = ShareCompat.IntentBuilder.from(this).setType("text/plain")
					.setText(content).getIntent();
			gpIntent.setPackage("com.google.android.apps.plus");
			startActivity(gpIntent);
		} catch (Exception e) {
		}

	}

	public void openHistory(String imei, String deviceName) {
		// Opens Historico with the device's imei and name under the keys "imei" and "descricao";
		// the bundle is also kept in the extras field.
		try {

			Intent historyIntent = new Intent(Main.this, Historico.class);
			extras = new Bundle();

			extras.putString("imei", imei);
			extras.putString("descricao", deviceName);

			historyIntent.putExtras(extras);
			startActivity(historyIntent);
		} catch (Exception e) {
		}
	}

	public boolean isNetworkAvailable(Context context) {
		boolean networkAvailable = false;
		// Returns true only when an active network exists and reports itself both available and
		// connected; any exception gives false.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager.getActiveNetworkInfo() != null
					&& connectivityManager.getActiveNetworkInfo().isAvailable()
					&& connectivityManager.getActiveNetworkInfo()
							.isConnected()) {
				networkAvailable = true;
			} else {
				networkAvailable = false;
			}

		} catch (Exception e) {
		}

		return networkAvailable;
	}

	public void parseDevicesJson(String serverResponse) {

		// Expects a JSON object whose "retorno" array holds one object per stored fix; each
		// element is read back through getString and re-tokenized. Rows whose LATITUDE is the text
		// null are skipped, and every other row is saved as a location. A contact is added only
		// when the row's imei differs from the previous saved row's and hasContact finds no match,
		// so consecutive rows for one device add it once. Any parse error stops the loop, and rows
		// saved before it stay.
		try {

			String imeiz[];
			String latitudez[];
			String longitudez[];
			String dataHoraz[];
			String velocidadez[];
			int bateriaz[];
			String descricaoz[];
			String dataAtualz[];
			String precisionz[];
			String fotoz[];

			String imeiTemp = "";

			JSONObject jsonResponse = (JSONObject) new JSONTokener(
					serverResponse).nextValue();
			JSONArray dataArray = jsonResponse.getJSONArray("retorno");

			imeiz = new String[dataArray.length()];
			latitudez = new String[dataArray.length()];
			longitudez = new String[dataArray.length()];
			dataHoraz = new String[dataArray.length()];
			velocidadez = new String[dataArray.length()];
			descricaoz = new String[dataArray.length()];
			dataAtualz = new String[dataArray.length()];
			precisionz = new String[dataArray.length()];
			fotoz = new String[dataArray.length()];
			bateriaz = new int[dataArray.length()];

			for (int i = 0; i < dataArray.length(); i++) {

				JSONObject dataObject = (JSONObject) new JSONTokener(
						dataArray.getString(i)).nextValue();

				imeiz[i] = dataObject.getString("IMEI");
				latitudez[i] = dataObject.getString("LATITUDE");

				// ---------------------------------------------------------------
				if (!(latitudez[i].equals("null"))) {
					// ---------------------------------------------------------------

					longitudez[i] = dataObject.getString("LONGITUDE");
					dataHoraz[i] = dataObject.getString("DATAHORA");
					velocidadez[i] = dataObject.getString("VELOCIDADE");
					descricaoz[i] = dataObject.getString("DESCRICAO");
					dataAtualz[i] = dataObject.getString("DATAATUAL");
					precisionz[i] = dataObject.getString("PRECISAO");
					fotoz[i] = dataObject.getString("CAMINHO");
					bateriaz[i] = dataObject.getInt("BATERIA");

					// The database is opened and closed once per row, so rows already written
					// survive a failure in a later row.
					LocationDatabase locDb = new LocationDatabase(appContext);
					locDb.open();

					locDb.saveLocation(imeiz[i], latitudez[i], longitudez[i],
							dataHoraz[i], velocidadez[i], descricaoz[i],
							precisionz[i], bateriaz[i]);

					if (!imeiTemp.equals(imeiz[i])) { // ---------------------

						hoursSince(dataAtualz[i]);

						if (!locDb.hasContact(imeiz[i], descricaoz[i],
								fotoz[i])) {
							locDb.insertContact(imeiz[i], descricaoz[i],
									fotoz[i]);
						}

						imeiTemp = imeiz[i];
					}

					locDb.close();

					// ---------------------------------------------------
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Set when the context menu is built and cleared by the first item handled, so
	 * onContextItemSelected acts only while a menu it built is open.
	 */
	boolean contextMenuOpen;

	public void openReport(String imei, String deviceName) {
		// Opens Reporte with the device under the keys "imei" and "nome".
		try {

			Intent report = new Intent(Main.this, Reporte.class);
			Bundle extrasReport = new Bundle();

			extrasReport.putString("imei", imei);
			extrasReport.putString("nome", deviceName);

			report.putExtras(extrasReport);
			startActivity(report);
		} catch (Exception e) {
		}
	}

	public void renameDevice(String imeiStr, String nameStr) {

		// Shows a spinner and renames the device locally. uploadContact then pushes the name and
		// restarts the activity, which ends the spinner. uploadContact reads the deviceName field
		// rather than nameStr, so the OK handler sets deviceName before calling this.
		try {

			progressDialog = new ProgressDialog(this);
			progressDialog
					.setMessage(getString(R.string.aguardeporfavor) + "...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

			LocationDatabase locDb = new LocationDatabase(appContext);
			locDb.open();

			locDb.updateDescription(imeiStr, nameStr);

			locDb.close();

		} catch (Exception e) {

		}

		uploadContact();

	}

	public void deleteDevice(String imei) {
		// Removes the device's stored locations before the device row. removeContact then deletes
		// it remotely and restarts the activity; a local failure still goes on to the remote
		// delete. The menu handler shows the spinner before this call.
		try {
			LocationDatabase locDb = new LocationDatabase(appContext);
			locDb.open();
			locDb.deleteLocations(imei);
			locDb.deleteDevice(imei);
			locDb.close();
		} catch (Exception e) {
		}

		removeContact();
	}

	public void showInterstitial() {

		// Shows the interstitial only once it has loaded, then starts loading the next one.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			loadInterstitialAd(appContext);
		}
	}

	/**
	 * Copy of the Metrica preference last sent to the wearable. The value "1" selects kilometres
	 * in the speed conversions.
	 */
	String metricSetting = "";

	DeviceListener deviceListener;

	@Override
	public boolean onMyLocationButtonClick() {
		// Returning false lets the map carry out its default move to the user's location.
		return false;
	}

	public String[] getDeviceNames() {
		return this.deviceNames;
	}

	/**
	 * Supplies the whole info window from a layout inflated once per adapter instance.
	 * getInfoWindow fills it with the marker title, up to four snippet lines and a street-level
	 * preview image.
	 */
	private class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

		private View infoView = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);

		@Override
		public View getInfoContents(Marker marker) {

			// Hiding and reshowing the current marker's window makes the map rebuild it, because a
			// shown info window is a static snapshot. Returning null leaves the default contents.
			if (currentMarker != null && currentMarker.isInfoWindowShown()) {
				currentMarker.hideInfoWindow();
				currentMarker.showInfoWindow();
			}

			return null;

		}

		@Override
		public View getInfoWindow(Marker marker) {
			// Remembered so that getInfoContents can refresh this window and the info-window click
			// handler can act on it.
			currentMarker = marker;

			try {
				LatLng latlng = marker.getPosition();

				// Requests a 365x100 static street-level image at the marker position and loads it
				// into the layout's WebView.
				String streetViewString = "http://maps.googleapis.com/maps/api/streetview?size=365x100&location="
						+ latlng.latitude
						+ ","
						+ latlng.longitude
						+ "&heading=151.78&pitch=-0.76&sensor=false";

				webView = null;
				webView = (WebView) this.infoView.findViewById(R.id.webimage);

				webView.loadUrl(streetViewString);

			} catch (Exception e) {
			}

			// When markerUrls maps this marker's id to a URL, that URL becomes serverUrl for later
			// posts.
			if (!(marker.getId() == null) && markerUrls != null
					&& markerUrls.size() > 0) {

				if (markerUrls.get(marker.getId()) != null) {

					if (!(markerUrls.get(marker.getId()) == null)) {
						serverUrl = markerUrls.get(marker.getId());
					}

				}

			}

			String title = marker.getTitle();
			TextView titleUi = ((TextView) this.infoView
					.findViewById(R.id.title));
			if (title != null) {
				titleUi.setText(title);
			} else {
				titleUi.setText("");
			}

			String snippet = marker.getSnippet();

			try {
				TextView snippetUi = null;
				// Snippets are parts joined by "& ". Splitting on "&" puts the first four parts
				// into snipet1 to snipet4 and blanks any missing line, so date, speed and distance
				// fill three lines and clear the fourth. Parts after the first keep their leading
				// space. A null snippet throws on split, and all four lines keep their previous
				// text.
				String tmp[] = snippet.split("&");

				snippetUi = ((TextView) this.infoView.findViewById(R.id.snipet1));

				if (snippet != null) {
					snippetUi.setText(tmp[0].toString());
				} else {
					snippetUi.setText("");
				}

				snippetUi = ((TextView) this.infoView.findViewById(R.id.snipet2));

				if (snippet != null) {
					if (tmp.length > 1) {
						snippetUi.setText(tmp[1].toString());
					} else {
						snippetUi.setText("");
					}
				} else {
					snippetUi.setText("");
				}

				snippetUi = ((TextView) this.infoView.findViewById(R.id.snipet3));

				if (snippet != null) {
					if (tmp.length > 2) {
						snippetUi.setText(tmp[2].toString());
					} else {
						snippetUi.setText("");
					}
				} else {
					snippetUi.setText("");
				}

				snippetUi = ((TextView) this.infoView.findViewById(R.id.snipet4));

				if (snippet != null) {
					if (tmp.length > 3) {
						snippetUi.setText(tmp[3].toString());
					} else {
						snippetUi.setText("");
					}
				} else {
					snippetUi.setText("");
				}

			} catch (Exception e) {
			}

			return infoView;
		}
	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {
		// Builds the whole map from the local database, and runs again on a cleared map after each
		// refresh. It cancels earlier marker loops, then for each device reads its newest fix,
		// fills one deviceData row and deviceNames entry, adds a marker and accuracy circle, and
		// starts that marker's loop. Afterwards it centers on the last marker, wires the
		// info-window click and rebuilds both drawers.
		this.map = googleMap;
		markerHandler.removeCallbacksAndMessages(null);

		enableLocationLayer();

		try {

			deviceDb = new LocationDatabase(appContext);
			deviceDb.open();

			deviceCursor = deviceDb.getDevices();
			deviceCount = (deviceCursor != null ? deviceCursor.getCount() : 0);

			if (deviceCount != 0) {

				hasDevices = 1;

				deviceData = new String[deviceCount][9];
				deviceNames = new String[deviceCount];
				photoPaths = new String[deviceCount];

				// Slot 0 starts as the no-device placeholder and is overwritten by the first
				// device's name.
				setDeviceNameAt(getString(R.string.nodevice).toUpperCase(), 0);

				deviceCursor.moveToFirst();
				deviceIndex = 0;

				do {

					photoPath = "";

					selectedImei = deviceCursor.getString(deviceCursor
							.getColumnIndex("imei"));

					photoPath = deviceCursor.getString(deviceCursor
							.getColumnIndex("caminho"));

					selectedName = deviceCursor.getString(
							deviceCursor.getColumnIndex("descricao")).replace(
							"@gmail.com", "");

					selectedName = selectedName.replace("@GMAIL.COM", "");

					locationDb = new LocationDatabase(appContext);
					locationDb.open();

					locationCursor = locationDb.getLocations(selectedImei);

					locationCount = (locationCursor != null ? locationCursor
							.getCount() : 0);

					if (locationCount != 0) {

						// The location cursor's last row supplies the marker's position, date,
						// speed and battery.
						locationCursor.moveToLast();

						latitudeText = locationCursor.getString(locationCursor
								.getColumnIndex("latitude"));
						longitudeText = locationCursor.getString(locationCursor
								.getColumnIndex("longitude"));
						precisionText = locationCursor.getString(locationCursor
								.getColumnIndex("precisao"));
						battery = locationCursor.getInt(locationCursor
								.getColumnIndex("bateria"));
						precision = Double.parseDouble(precisionText);

						String dateTime[] = locationCursor.getString(
								locationCursor.getColumnIndex("datahora"))
								.split(" ");

						dateText = dateTime[0];
						timeText = dateTime[1];

						dateParts = dateText.split("-");
						dateText = dateParts[2].toString() + "-"
								+ dateParts[1].toString() + "-"
								+ dateParts[0].toString();
						dateText = dateText.replaceAll("[-]", "/");

						timeParts = timeText.split(":");

						timeText = timeParts[0].toString() + ":"
								+ timeParts[1].toString();

						speedText = locationCursor.getString(locationCursor
								.getColumnIndex("velocidade"));

						SharedPreferences setting = PreferenceManager
								.getDefaultSharedPreferences(appContext);
						String METRICA = setting.getString("Metrica", "");

						// Uses the same speed conversion as updateMarkerInfo; the unit label is
						// added when the row is filled below.
						if (METRICA.equals("1"))
							speed = Double.parseDouble(speedText) * (1.609) * 2;
						else
							speed = Double.parseDouble(speedText) * 2;

						DecimalFormat formatter = new DecimalFormat("0.0");

						speedText = formatter.format(speed);

						if (!(latitudeText == null)) {

							selectedMarkerImei = selectedImei;
							selectedMarkerName = selectedName.toUpperCase();

							photoPaths[deviceIndex] = photoPath;

							deviceData[deviceIndex][7] = "";
							deviceData[deviceIndex][6] = selectedImei;
							deviceData[deviceIndex][8] = "" + battery;
							deviceData[deviceIndex][0] = latitudeText;
							deviceData[deviceIndex][1] = longitudeText;
							deviceData[deviceIndex][2] = selectedName
									.toUpperCase();
							setDeviceNameAt(selectedName.toUpperCase(),
									deviceIndex);
							deviceData[deviceIndex][3] = dateText;
							deviceData[deviceIndex][4] = timeText;

							if (METRICA.equals("1"))
								deviceData[deviceIndex][5] = speedText
										+ " Km/h";
							else
								deviceData[deviceIndex][5] = speedText
										+ " Mph";

						}
					} else {

						// A device with no stored fix gets a zero row and placeholder date and
						// time. Its "0" latitude keeps it from getting a marker below.
						selectedMarkerImei = selectedImei;
						selectedMarkerName = selectedName.toUpperCase();

						photoPaths[deviceIndex] = photoPath;

						deviceData[deviceIndex][7] = "";
						deviceData[deviceIndex][6] = selectedImei;
						deviceData[deviceIndex][8] = "0";
						deviceData[deviceIndex][0] = "0";
						deviceData[deviceIndex][1] = "0";
						deviceData[deviceIndex][2] = selectedName.toUpperCase();
						setDeviceNameAt(selectedName.toUpperCase(),
								deviceIndex);
						deviceData[deviceIndex][3] = "00/00/0000";
						deviceData[deviceIndex][4] = "00:00";
						deviceData[deviceIndex][5] = "";

					}

					latitude = Float.parseFloat(deviceData[deviceIndex][0]);
					longitude = Float.parseFloat(deviceData[deviceIndex][1]);

					position = new LatLng(latitude.floatValue(),
							longitude.floatValue());

					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					final View customView = inflater.inflate(
							R.layout.custom_marker_layout, null);

					ImageView img_photo = (ImageView) customView
							.findViewById(R.id.img_photo);

					File imgFile = new File(photoPaths[deviceIndex]);
					if (imgFile.exists()) {

						Bitmap myBitmap = BitmapFactory
								.decodeFile(photoPaths[deviceIndex]);
						img_photo.setImageBitmap(myBitmap);

					}

					// Only rows whose latitude text is not exactly "0" get a marker. The test is a
					// text comparison, so a stored "0.0" still counts as a position.
					if (!deviceData[deviceIndex][0].equals("0")) {

						if (!(myLatitude == 0)) {

							Double distanceMeters = (new DistanceCalculator())
									.calculate(myLatitude, Double
											.parseDouble(deviceData[deviceIndex][0]),
											myLongitude, Double
													.parseDouble(deviceData[deviceIndex][1]),
											0.0, 0.0);

							Double distanceKM = distanceMeters / 1000;

							DecimalFormat metersFormat = new DecimalFormat(
									"###,###,###,###,###");
							DecimalFormat kmFormat = new DecimalFormat(
									"###,###,###,###,###.0");

							String meters = metersFormat.format(distanceMeters);
							String km = kmFormat.format(distanceKM);

							try {
								// Here 1000 m is the switch point between metres and kilometres:
								// 999 m shows "999" metres, while 1200 m shows "1.2" km.
								if (distanceMeters < 1000) { // METERs

									if (deviceData[deviceIndex][8]
											.equals("-1")) {

										currentMarker = map
												.addMarker(new MarkerOptions()
														.position(position)
														.title(deviceData[deviceIndex][2])
														.icon(BitmapDescriptorFactory
																.fromBitmap(renderViewToBitmap(
																		Main.this,
																		customView)))
														.snippet(" "
																+ getString(R.string.atualizadoem)
																+ " "
																+ deviceData[deviceIndex][3]
																+ " "
																+ deviceData[deviceIndex][4]
																+ "& "
																+ getString(R.string.velocidade)
																+ ": "
																+ deviceData[deviceIndex][5]
																+ "& "
																+ getString(R.string.distancia)
																+ " "
																+ meters
																+ " "
																+ getString(R.string.metros)));

									} else {

										currentMarker = map
												.addMarker(new MarkerOptions()
														.position(position)
														.title(deviceData[deviceIndex][2])
														.icon(BitmapDescriptorFactory
																.fromBitmap(renderViewToBitmap(
																		Main.this,
																		customView)))
														.snippet(" "
																+ getString(R.string.atualizadoem)
																+ " "
																+ deviceData[deviceIndex][3]
																+ " "
																+ deviceData[deviceIndex][4]
																+ "& "
																+ getString(R.string.velocidade)
																+ ": "
																+ deviceData[deviceIndex][5]
																+ "& "
																+ getString(R.string.distancia)
																+ " "
																+ meters
																+ " "
																+ getString(R.string.metros)
																+ "& "
																+ getString(R.string.bateria)
																+ ": "
																+ deviceData[deviceIndex][8]
																+ "%"));

									}

								} else { // KILOMETERs

									if (deviceData[deviceIndex][8]
											.equals("-1")) {

										currentMarker = map
												.addMarker(new MarkerOptions()
														.position(position)
														.title(deviceData[deviceIndex][2])
														.icon(BitmapDescriptorFactory
																.fromBitmap(renderViewToBitmap(
																		Main.this,
																		customView)))
														.snippet(" "
																+ getString(R.string.atualizadoem)
																+ " "
																+ deviceData[deviceIndex][3]
																+ " "
																+ deviceData[deviceIndex][4]
																+ "& "
																+ getString(R.string.velocidade)
																+ ": "
																+ deviceData[deviceIndex][5]
																+ "& "
																+ getString(R.string.distancia)
																+ " "
																+ km
																+ " "
																+ getString(R.string.km)));

									} else {

										currentMarker = map
												.addMarker(new MarkerOptions()
														.position(position)
														.title(deviceData[deviceIndex][2])
														.icon(BitmapDescriptorFactory
																.fromBitmap(renderViewToBitmap(
																		Main.this,
																		customView)))
														.snippet(" "
																+ getString(R.string.atualizadoem)
																+ " "
																+ deviceData[deviceIndex][3]
																+ " "
																+ deviceData[deviceIndex][4]
																+ "& "
																+ getString(R.string.velocidade)
																+ ": "
																+ deviceData[deviceIndex][5]
																+ "& "
																+ getString(R.string.distancia)
																+ " "
																+ km
																+ " "
																+ getString(R.string.km)
																+ "& "
																+ getString(R.string.bateria)
																+ ": "
																+ deviceData[deviceIndex][8]
																+ "%"));

									}
								}
							} catch (Exception e) {

								// If rendering the custom icon throws, the same marker is added
								// with the default pin and an identical snippet.
								if (distanceMeters < 1000) { // METERs

									if (deviceData[deviceIndex][8]
											.equals("-1")) {

										currentMarker = map
												.addMarker(new MarkerOptions()
														.position(position)
														.title(deviceData[deviceIndex][2])
														.snippet(" "
																+ getString(R.string.atualizadoem)
																+ " "
																+ deviceData[deviceIndex][3]
																+ " "
																+ deviceData[deviceIndex][4]
																+ "& "
																+ getString(R.string.velocidade)
																+ ": "
																+ deviceData[deviceIndex][5]
																+ "& "
																+ getString(R.string.distancia)
																+ " "
																+ meters
																+ " "
																+ getString(R.string.metros)));

									} else {

										currentMarker = map
												.addMarker(new MarkerOptions()
														.position(position)
														.title(deviceData[deviceIndex][2])
														.snippet(" "
																+ getString(R.string.atualizadoem)
																+ " "
																+ deviceData[deviceIndex][3]
																+ " "
																+ deviceData[deviceIndex][4]
																+ "& "
																+ getString(R.string.velocidade)
																+ ": "
																+ deviceData[deviceIndex][5]
																+ "& "
																+ getString(R.string.distancia)
																+ " "
																+ meters
																+ " "
																+ getString(R.string.metros)
																+ "& "
																+ getString(R.string.bateria)
																+ ": "
																+ deviceData[deviceIndex][8]
																+ "%"));

									}

								} else { // KILOMETERs

									if (deviceData[deviceIndex][8]
											.equals("-1")) {

										currentMarker = map
												.addMarker(new MarkerOptions()
														.position(position)
														.title(deviceData[deviceIndex][2])
														.snippet(" "
																+ getString(R.string.atualizadoem)
																+ " "
																+ deviceData[deviceIndex][3]
																+ " "
																+ deviceData[deviceIndex][4]
																+ "& "
																+ getString(R.string.velocidade)
																+ ": "
																+ deviceData[deviceIndex][5]
																+ "& "
																+ getString(R.string.distancia)
																+ " "
																+ km
																+ " "
																+ getString(R.string.km)));

									} else {

										currentMarker = map
												.addMarker(new MarkerOptions()
														.position(position)
														.title(deviceData[deviceIndex][2])
														.snippet(" "
																+ getString(R.string.atualizadoem)
																+ " "
																+ deviceData[deviceIndex][3]
																+ " "
																+ deviceData[deviceIndex][4]
																+ "& "
																+ getString(R.string.velocidade)
																+ ": "
																+ deviceData[deviceIndex][5]
																+ "& "
																+ getString(R.string.distancia)
																+ " "
																+ km
																+ " "
																+ getString(R.string.km)
																+ "& "
																+ getString(R.string.bateria)
																+ ": "
																+ deviceData[deviceIndex][8]
																+ "%"));

									}
								}
							}
						} else {

							// With no my-location fix yet, the snippet holds only date, speed and,
							// unless the battery is -1, the battery.
							try {

								if (deviceData[deviceIndex][8].equals("-1")) {

									currentMarker = map
											.addMarker(new MarkerOptions()
													.position(position)
													.title(deviceData[deviceIndex][2])
													.icon(BitmapDescriptorFactory
															.fromBitmap(renderViewToBitmap(
																	Main.this,
																	customView)))
													.snippet(" "
															+ getString(R.string.atualizadoem)
															+ " "
															+ deviceData[deviceIndex][3]
															+ " "
															+ deviceData[deviceIndex][4]
															+ "& "
															+ getString(R.string.velocidade)
															+ ": "
															+ deviceData[deviceIndex][5]));

								} else {

									currentMarker = map
											.addMarker(new MarkerOptions()
													.position(position)
													.title(deviceData[deviceIndex][2])
													.icon(BitmapDescriptorFactory
															.fromBitmap(renderViewToBitmap(
																	Main.this,
																	customView)))
													.snippet(" "
															+ getString(R.string.atualizadoem)
															+ " "
															+ deviceData[deviceIndex][3]
															+ " "
															+ deviceData[deviceIndex][4]
															+ "& "
															+ getString(R.string.velocidade)
															+ ": "
															+ deviceData[deviceIndex][5]
															+ "& "
															+ getString(R.string.bateria)
															+ ": "
															+ deviceData[deviceIndex][8]
															+ "%"));

								}

							} catch (Exception e) {

								if (deviceData[deviceIndex][8].equals("-1")) {

									currentMarker = map
											.addMarker(new MarkerOptions()
													.position(position)
													.title(deviceData[deviceIndex][2])
													.snippet(" "
															+ getString(R.string.atualizadoem)
															+ " "
															+ deviceData[deviceIndex][3]
															+ " "
															+ deviceData[deviceIndex][4]
															+ "& "
															+ getString(R.string.velocidade)
															+ ": "
															+ deviceData[deviceIndex][5]));

								} else {

									currentMarker = map
											.addMarker(new MarkerOptions()
													.position(position)
													.title(deviceData[deviceIndex][2])
													.snippet(" "
															+ getString(R.string.atualizadoem)
															+ " "
															+ deviceData[deviceIndex][3]
															+ " "
															+ deviceData[deviceIndex][4]
															+ "& "
															+ getString(R.string.velocidade)
															+ ": "
															+ deviceData[deviceIndex][5]
															+ "& "
															+ getString(R.string.bateria)
															+ ": "
															+ deviceData[deviceIndex][8]
															+ "%"));

								}

							}

						}

					}

					// A new adapter is set for each device, and the last one set is the one the
					// map uses.
					map.setInfoWindowAdapter(new MarkerInfoAdapter());

					// accuracy circle: translucent red fill, blue outline
					CircleOptions circleOptions = new CircleOptions()
							.center(position).radius(precision.doubleValue())
							.fillColor(0x40FF0000).strokeColor(Color.BLUE).strokeWidth(1.0F);

					circle = map.addCircle(circleOptions);

					// Starts this device's refresh loop with the marker just added. Its first run
					// is posted rather than called, so it happens after onMapReady returns.
					updateMarkerInfo(currentMarker, selectedImei, photoPath,
							selectedName, deviceIndex, circle);

					locationCursor.close();
					locationDb.close();

					deviceIndex++;

				} while (deviceCursor.moveToNext());

				// Centers on the last added marker through applyMapType, which matches its title
				// against deviceData names, and shows that name as the screen title.
				if (currentMarker != null) {
					applyMapType(currentMarker.getTitle(), deviceIndex - 1);
					setTitle(currentMarker.getTitle());
				}

				// A tap on any info window finds the device row by title and opens its context
				// menu for currentMarker, the marker whose window was built last.
				map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick(Marker marker) {
						try {

							for (int i = 0; i < deviceCount; i++) {

								if (deviceData[i][2].equals(marker.getTitle())) {
									showMarkerMenu(currentMarker, deviceData[i][6], deviceData[i][2]);
								}
							}

						} catch (Exception e) {
						}

					}
				});

			} else {

				// With no devices, the drawer shows only the placeholder, which selectDevice turns
				// into a jump to registration.
				deviceNames = new String[1];

				deviceNames[0] = getString(R.string.nodevice).toUpperCase();

				updateMarkerInfo(null, null, null, null, -1, null);

			}

			deviceCursor.close();
			deviceDb.close();

		} catch (Exception e) {

		}

		map.getUiSettings().setZoomControlsEnabled(true);

		map.getUiSettings().setMyLocationButtonEnabled(true);

		mapLayout = (LinearLayout) findViewById(R.id.laymap);
		// Moves the map below the smart-banner height; onAdFailedToLoad removes this padding.
		mapLayout.setPadding(0, AdSize.SMART_BANNER.getHeightInPixels(appContext), 0, 0);

		try {

			// The fields are nulled first, so the block below rebinds both drawers and builds a
			// new toggle on every call, including redraws after a refresh.
			drawerLayout = null;
			leftDrawer = null;
			rightDrawer = null;
			drawerToggle = null;

			if (drawerLayout == null || leftDrawer == null
					|| rightDrawer == null || drawerToggle == null) {

				drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

				rightDrawer = (ListView) findViewById(R.id.right_drawer);
				rightDrawer.setPadding(0, AdSize.SMART_BANNER.getHeightInPixels(appContext), 0, 0);
				leftDrawer = (ListView) findViewById(R.id.left_drawer);
				leftDrawer.setPadding(0, AdSize.SMART_BANNER.getHeightInPixels(appContext), 0, 0);

				try {
					// The left drawer lists deviceNames in the same order as the deviceData rows,
					// so one position indexes both.
					leftDrawer.setAdapter(new ArrayAdapter<String>(this,
							R.layout.drawer_list_item, getDeviceNames()));
				} catch (Exception e) {
				}

				leftDrawer
						.setOnItemClickListener(new DeviceItemClickListener());
				// A long press also selects the device. It returns false so the press goes on to
				// open the context menu registered just below.
				leftDrawer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						selectDevice(position, parent);
						return false;
					}
				});
				registerForContextMenu(leftDrawer);

				ArrayAdapter<CharSequence> layerAdapter = ArrayAdapter
						.createFromResource(this, R.array.layers_array,
								R.layout.drawer_list_item);

				rightDrawer.setAdapter(layerAdapter);
				rightDrawer
						.setOnItemClickListener(new LayerItemClickListener());

				// Ties the left drawer to the action-bar home button. Opening or closing that
				// drawer refreshes the options menu so onPrepareOptionsMenu can hide or show its
				// items.
				drawerToggle = new android.support.v4.app.ActionBarDrawerToggle(this,
						drawerLayout, R.drawable.ic_drawer,
						R.string.abrir, R.string.fechar) {

					@Override
					public void onDrawerClosed(View drawerView) {

						if (drawerView.equals(leftDrawer)) {
							Main.this.supportInvalidateOptionsMenu();
							drawerToggle.syncState();
						}

					}

					@Override
					public void onDrawerSlide(View drawerView, float slideOffset) {
					}

					@Override
					public void onDrawerOpened(View drawerView) {

						if (drawerView.equals(leftDrawer)) {
							Main.this.supportInvalidateOptionsMenu();
							drawerToggle.syncState();
						}

					}

				};

				drawerLayout.closeDrawer(Gravity.LEFT);
				drawerLayout.setDrawerListener(drawerToggle);

			}

		} catch (Exception e) {
		}

		map.setOnMyLocationButtonClickListener(this);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Keeps the drawer toggle's indicator in step with configuration changes.
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Acts on items only while contextMenuOpen is set, and clears it first. The target device
		// is selectedMarkerImei/selectedMarkerName. An interstitial is shown only when
		// R.string.sim reads "Yes", so whether it appears depends on the active language.
		if (contextMenuOpen) {

			contextMenuOpen = false;

			switch (item.getItemId()) {
			case R.id.historicalmain: {

				try {

					openHistory(selectedMarkerImei, selectedMarkerName);

					if (getString(R.string.sim).equals("Yes"))
						showInterstitial();

				} catch (Exception e) {
				}

				break;
			}
			case R.id.deletedevicemain: {
				try {

					// The spinner stays until removeContact's handler restarts the activity.
					progressDialog = new ProgressDialog(this);
					progressDialog
							.setMessage(getString(R.string.aguardeporfavor)
									+ "...");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(true);
					progressDialog.show();

					deleteDevice(selectedMarkerImei);

				} catch (Exception e) {
				}

				break;
			}
			case R.id.exportkmlmain: {
				try {
					if (getString(R.string.sim).equals("Yes"))
						showInterstitial();

					KmlExporter exporter = new KmlExporter(appContext);
					exporter.shareKml(selectedMarkerImei, selectedMarkerName,
							appContext);

				} catch (Exception e) {
				}

				break;
			}
			case R.id.reportmain: {
				try {

					openReport(selectedMarkerImei, selectedMarkerName);
					if (getString(R.string.sim).equals("Yes"))
						showInterstitial();

				} catch (Exception e) {
				}

				break;
			}
			case R.id.editnamemain: {
				try {
					LayoutInflater li = LayoutInflater.from(appContext);
					View promptsView = li.inflate(R.layout.prompt, null);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							appContext);

					alertDialogBuilder.setView(promptsView);

					final EditText userInput = (EditText) promptsView
							.findViewById(R.id.editTextDialogUserInput);

					// The prompt cannot be dismissed by tapping outside it; only OK or Cancel
					// closes it.
					alertDialogBuilder
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {

											deviceName = userInput.getText()
													.toString();

											renameDevice(selectedMarkerImei,
													userInput.getText()
															.toString());
										}
									})
							.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();

				} catch (Exception e) {
				}

				break;
			}
			case R.id.navigatemain: {
				try {

					if (getString(R.string.sim).equals("Yes"))
						showInterstitial();

					if (!markerMode) {

						navigateTo("" + latitude, "" + longitude);

					} else {

						navigateTo("" + selectedMarker.getPosition().latitude,
								"" + selectedMarker.getPosition().longitude);

					}

				} catch (Exception e) {
				}

				break;
			}
			case R.id.streetmain: {
				try {

					if (getString(R.string.sim).equals("Yes"))
						showInterstitial();

					if (!markerMode) {

						// The name argument comes from deviceData at selectedItemIndex, the device
						// or drawer position chosen last.
						openStreetView("" + latitude, "" + longitude,
								deviceData[selectedItemIndex][2]);

					} else {

						openStreetView("" + selectedMarker.getPosition().latitude,
								"" + selectedMarker.getPosition().longitude,
								deviceData[selectedItemIndex][2]);

					}

				} catch (Exception e) {
				}

				break;
			}

			}
			return super.onContextItemSelected(item);

		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Sets the static context, starts ads, records the screen size, inflates the layout and
		// requests the map asynchronously; onMapReady does the drawing. The startup server fetch
		// is launched last.
		super.onCreate(savedInstanceState);
		appContext = Main.this;

		// Initializes the ads SDK before any ad request below is built.
		com.google.android.gms.ads.MobileAds.initialize(this,
				"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

		WindowManager windowManager = getWindowManager();
		int width = 0;
		int height = 0;
		// Display.getSize exists from API 13, the level HONEYCOMB_MR2 names; older releases use
		// the deprecated width and height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			windowManager.getDefaultDisplay().getSize(size);
			width = size.x;
			height = size.y;
		} else {
			Display d = windowManager.getDefaultDisplay();
			width = d.getWidth();
			height = d.getHeight();
		}
		screenWidth = width;
		screenHeight = height;

		setContentView(R.layout.main);
		hasDevices = 0;
		pendingCount = 0;

		serverUrl = getString(R.string.url1);
		mapType = getString(R.string.normal);

		// The map arrives in onMapReady, and until then map stays null, which isMapReady guards.
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);

		LinearLayout mapLayout = (LinearLayout) findViewById(R.id.laymap);
		mapLayout.setPadding(0, AdSize.SMART_BANNER.getHeightInPixels(appContext), 0, 0);

		adView = (AdView) findViewById(R.id.adView);

		loadBannerAd(this);

		adView.setAdListener(new com.google.android.gms.ads.AdListener() {

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				// Without an ad, the top padding reserved for the banner is removed so the map
				// uses the full height.
				LinearLayout mapLayout = (LinearLayout) Main.this
						.findViewById(R.id.laymap);
				mapLayout.setPadding(0, 0, 0, 0);

			}

			@Override
			public void onAdLoaded() {

			}
		});

		try {
			new AppRater();
			AppRater.appLaunched(this);
		} catch (Exception e) {
		}

		loadInterstitialAd(appContext);

		startFetchThread();

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Titles the menu with selectedMarkerName, so callers set it before opening the menu. It
		// also arms contextMenuOpen for onContextItemSelected.
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(selectedMarkerName);
		menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.contextmain, menu);
		contextMenuOpen = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// Stops every pending marker loop before the map goes away, then detaches from wearable
		// data, destroys the banner and releases the last Firebase listener.
		markerHandler.removeCallbacksAndMessages(null);
		com.google.android.gms.wearable.Wearable.DataApi.removeListener(mGoogleApiClient, this);
		mGoogleApiClient.disconnect();

		if (adView != null) {
			adView.destroy();
		}

		try {
			if (deviceListener != null) {
				firebase.removeEventListener(deviceListener);
			}

			if (firebase != null) {
				firebase.unauth();
			}
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Runs only once the map exists. It records the user's position and the index, then
		// applies the selected entry through applyMapType. Each step catches its own failure, so a
		// missing location fix does not block the layer change.
		if (isMapReady()) {

			try {
				userLatitude = map.getMyLocation().getLatitude();
				userLongitude = map.getMyLocation().getLongitude();

				selectedItemIndex = position;

			} catch (Exception e) {
			}

			try {
				applyMapType((String) parent.getItemAtPosition(position),
						position);
			} catch (Exception e) {
			}

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home and the map-type item are handled here and return true. Every other item runs its
		// matching branch and then also goes to the superclass, whose result is returned.
		boolean handled = true;

		if (item.getItemId() == android.R.id.home) {
			drawerToggle.onOptionsItemSelected(item);
			if (drawerLayout.isDrawerOpen(rightDrawer))
				drawerLayout.closeDrawer(rightDrawer);
		} else if (item.getItemId() == R.id.tipomapa) {
			if (drawerLayout.isDrawerOpen(leftDrawer))
				drawerLayout.closeDrawer(leftDrawer);
			drawerLayout.openDrawer(rightDrawer);
		} else {

			if (item.getItemId() == R.id.atualizar) {

				// A refresh needs a connection. DeviceSyncThread dismisses this spinner and
				// redraws the map when it finishes.
				if (isNetworkAvailable(appContext)) {

					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getString(R.string.sincronizando));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(true);
					progressDialog.show();

					startRefreshThread();

				} else {

					try {
						// Without a connection, only an informational dialog is shown, and its OK
						// button just closes it.
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								appContext);

						alertDialogBuilder.setMessage(R.string.conecteainternet);
						alertDialogBuilder.setIcon(R.mipmap.icone);
						alertDialogBuilder.setTitle(R.string.atencao);
						alertDialogBuilder.setCancelable(false);

						alertDialogBuilder.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface, int i) {
									}
								});

						AlertDialog alertDialog = alertDialogBuilder.create();

						alertDialog.show();

					} catch (Exception e) {
					}

				}

			}

			if (item.getItemId() == R.id.action_settings1) {

				if (getString(R.string.sim).equals("Yes"))
					showInterstitial();
				Intent intent = new Intent(Main.this, Preferencias.class);
				startActivity(intent);

			}

			if (item.getItemId() == R.id.comprar) {

				Intent intent = new Intent(Main.this, Cadastrar.class);
				startActivity(intent);

				if (getString(R.string.sim).equals("Yes"))
					showInterstitial();

			}

			if (item.getItemId() == R.id.compartilhar1) {
				showShareDialog();

			}

			if (item.getItemId() == R.id.gerenciador) {

				if (getString(R.string.sim).equals("Yes"))
					showInterstitial();
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.google.com/android/devicemanager"));
				startActivity(intent);

			}

			if (item.getItemId() == R.id.promocao) {

				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=br.com.pelvevio.callrecorderfree"));
				appContext.startActivity(intent);

			}

			handled = super.onOptionsItemSelected(item);
		}

		return handled;

	}

	@Override
	public void onPause() {

		// Pauses the banner and releases the Firebase listener and auth. onStop and onDestroy
		// repeat this release, and a null firebase is absorbed by the catch.
		if (adView != null) {
			adView.pause();
		}

		try {
			if (deviceListener != null) {
				firebase.removeEventListener(deviceListener);
			}

			if (firebase != null) {
				firebase.unauth();
			}
		} catch (Exception e) {
		}

		super.onPause();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides every options item while the left drawer is open, and shows them all when no
		// drawer layout exists yet.
		for (int i = 0; i < menu.size(); i++)
			menu.getItem(i).setVisible(drawerLayout == null || !drawerLayout.isDrawerOpen(leftDrawer));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Request code 1 comes from enableLocationLayer. If fine or coarse location is granted,
		// the layer is enabled; otherwise the explanation dialog waits for onResumeFragments.
		if (requestCode == 1) {

			if (PermissionHelper.isPermissionGranted(permissions, grantResults,
					Manifest.permission.ACCESS_FINE_LOCATION)

					|| PermissionHelper.isPermissionGranted(permissions,
							grantResults,
							Manifest.permission.ACCESS_COARSE_LOCATION)) {
				enableLocationLayer();
			}

			else {
				pendingPermissionDialog = true;
			}

		}
	}

	@Override
	public void onResume() {

		super.onResume();

		if (adView != null) {
			adView.resume();
		}

	}

	public void showShareDialog() {

		// Asks for confirmation, then shares the app's store listing link as plain text through
		// shareViaFacebook and its fallback.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.facebook);

		alert.setMessage(R.string.compartilharmsg);

		alert.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						String link = "https://play.google.com/store/apps/details?id=br.com.pelvevio.find";
						shareViaFacebook(link);

					}
				});

		alert.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alert.show();

	}

	public void uploadContact() {

		// Created on the calling UI thread, so handleMessage runs there. It dismisses the spinner
		// and restarts the activity by starting its own intent and finishing.
		final Handler uploadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				progressDialog.dismiss();
				Main.this.startActivity(Main.this.getIntent());
				Main.this.finish();

			}
		};

		// On a worker thread, posts the new name to the server, reads the device's photo path
		// locally, and writes the name, path and a yyyy-MM-dd HH:mm:ss timestamp as a Contact
		// under FIND/USUARIOS/<this phone's IMEI>/CONTATOS/<device imei>. Each stage catches its
		// own failure, so the restart message is always sent.
		new Thread() {
			@Override
			public void run() {

				try {

					updateDeviceName(selectedMarkerImei, serverUrl, deviceName);

				} catch (Exception e) {
				}

				try {

					String caminho = "";

					try {

						// A missing device row leaves caminho empty instead of stopping the
						// upload.
						LocationDatabase locDb = new LocationDatabase(
								appContext);

						locDb.open();

						Cursor locCursor = locDb.getDevice(selectedMarkerImei
								.toString().trim());

						locCursor.moveToFirst();

						caminho = locCursor.getString(locCursor
								.getColumnIndex("caminho"));

						locDb.close();

					} catch (Exception e) {
					}

					String uid = new ConnectionChecker().getImei(appContext);

					Main.this.firebase = FirebaseProvider.getFirebase();

					String horario = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").format(new Date());

					Map<String, Object> contactValues = new Contact(
							deviceName.toUpperCase(), caminho, horario).toMap();

					Main.this.firebase.child("FIND").child("USUARIOS")
							.child(uid).child("CONTATOS")
							.child(selectedMarkerImei).setValue(contactValues);

					Main.this.firebase.unauth();

				} catch (Exception e) {

				}

				uploadHandler.sendEmptyMessage(0);

			}
		}.start();

	}

	public void removeContact() {

		// Follows the same worker-thread pattern as uploadContact. It deletes the device on the
		// server, clears its Firebase contact node by writing null, then restarts the activity on
		// the UI thread.
		final Handler deleteHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				progressDialog.dismiss();
				Main.this.startActivity(Main.this.getIntent());
				Main.this.finish();

			}
		};

		new Thread() {
			@Override
			public void run() {

				try {

					deleteDeviceRemote(selectedMarkerImei, serverUrl);

				} catch (Exception e) {
				}

				try {

					String uid = new ConnectionChecker().getImei(appContext);

					Main.this.firebase = FirebaseProvider.getFirebase();

					Main.this.firebase.child("FIND").child("USUARIOS")
							.child(uid).child("CONTATOS")
							.child(selectedMarkerImei).setValue(null);

					Main.this.firebase.unauth();

				} catch (Exception e) {

				}

				deleteHandler.sendEmptyMessage(0);

			}
		}.start();

	}

	@Override
	protected void onStart() {
		super.onStart();

		// A new wearable client is built and connected on every start; onConnected then adds the
		// data listener.
		try {
			mGoogleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
					.addApi(com.google.android.gms.wearable.Wearable.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
		} catch (Exception e) {
		}

		try {
			mGoogleApiClient.connect();
		} catch (Exception e) {
		}

	}

	@Override
	public void onStop() {

		// Releases the last Firebase listener and auth when the screen stops, as onPause does.
		try {
			if (deviceListener != null) {
				firebase.removeEventListener(deviceListener);
			}

			if (firebase != null) {
				firebase.unauth();
			}
		} catch (Exception e) {
		}

		super.onStop();

	}

	SupportMapFragment mapFragment;
	@SuppressWarnings("unused")
	int screenHeight = 0;
	int screenWidth = 0;
	int pendingCount = 0;

	/**
	 * Left-drawer taps select a device; the tapped position indexes deviceNames and deviceData
	 * alike.
	 */
	private class DeviceItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectDevice(position, parent);
		}
	}

	/**
	 * Refresh path. On a worker thread it refreshes the Firebase listeners and fetches the device
	 * list, then waits about 1.6 s. Then, on the UI thread, it stores the rows, forwards them to
	 * the wearable, dismisses the spinner, clears the map and rebuilds it with onMapReady.
	 */
	private class DeviceSyncThread extends Thread {

		private void fetchDevices() {
			registerFirebaseListeners();

			try {
				String imei = new ConnectionChecker().getImei(appContext);

				serverResponse = postToServer(imei, "0", "0", serverUrl);

				int moreTime = 0;
				do {

					try {
						// The loop sleeps 800 ms until moreTime reaches 2. An interrupt skips the
						// increment, so the loop sleeps again.
						Thread.sleep(800);
						moreTime++;
					} catch (InterruptedException ie) {
					}

				} while (moreTime < 2);

			} catch (Exception e) {
			}
		}

		@Override
		public void run() {

			fetchDevices();

			handler.post(new Runnable() {

				@Override
				public void run() {

					parseDevicesJson(serverResponse);
					try {
						sendToWearable(serverResponse);
					} catch (Exception e) {
					}

					progressDialog.dismiss();

					// Clearing removes all markers and circles; onMapReady then cancels the old
					// loops and draws everything again from the database.
					map.clear();

					Main.this.onMapReady(map);

				}
			});

		}
	}

	DeviceSyncThread refreshThread;

}
