/*
 * Shows one tracked device's last reported position on a watch map. onCreate copies the intent's
 * string extras into fields through the setters, builds a Wearable API client, sets up window
 * insets and the dismiss overlay, then asks the map fragment for the map asynchronously. When
 * onMapReady fires, it parses those fields into a marker, a circle sized by the precision value
 * and a camera move. The marker snippet packs up to three '&'-separated lines, which
 * CustomInfoWindowAdapter unpacks, and tapping the info window hands the marker position to
 * navegar. onStart and onStop connect and disconnect the client, and the data listener is
 * registered only while it is connected.
 */
package br.com.pelvevio.find;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.DismissOverlayView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.text.DecimalFormat;
import java.util.Hashtable;

public class MapsActivity extends Activity implements OnMapReadyCallback,GoogleMap.OnMapLongClickListener,DataApi.DataListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    private GoogleMap mMap;
    /**
     * Parsed from latitudeText and longitudeText in onMapReady and used only to build latLng.
     */
    private Float Lat, Lon;
    /**
     * While true, onStart skips connecting. onConnected sets it only when debug logging is
     * loggable for TAG, and a connection failure or suspension clears it.
     */
    private boolean mResolvingError = false;
    private Hashtable<String, String> markers;
    private Context context;

    private String vel ="";

    private GoogleApiClient mGoogleApiClient;
    private String TAG = "Find";

    private DismissOverlayView mDismissOverlay;

    private Circle myCircle;
    private Geocoder geoCoder;
    private LatLng latLng;
    /**
     * The device marker added in onMapReady. The info window click listener reads its position,
     * and the adapter's getInfoContents checks it.
     */
    private Marker marker;
    private Marker mk;

    private String imei ="";
    private String descricao;
    /**
     * These text fields are filled from intent extras in onCreate and parsed in onMapReady, which
     * overwrites these defaults.
     */
    private String latitudeText= "0";
    private String longitudeText= "0";
    private String prec = "", velocidade ="", datahora ="", endereco ="", kmmilhas ="";
    private String bateria ="";

    private String data ="";
    private String hora ="";
    private String[] dataarray=null;
    private String[] horaarray=null;
    /**
     * The watch's own position, written by myLocationChangeListener once GPS tracking is on.
     */
    private double latitude=0;
    private double longitude=0;
    /**
     * Circle radius in meters. onMapReady replaces the 50.0 default with the parsed precision
     * extra.
     */
    private Double precisao = 50.0;
    /**
     * Speed after scaling in onMapReady, formatted with one decimal into vel.
     */
    private double valor = 0;
    private boolean mPermissionDenied = false;

    /**
     * Location tracking is turned on only when fine location is granted and the device reports a
     * GPS feature. Without GPS, latitude and longitude stay 0.
     */
    private void enableMyLocation() {

        int result = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

        if(result == PackageManager.PERMISSION_GRANTED){
            if (hasGps()){
                mMap.setMyLocationEnabled(true);
                mMap.setOnMyLocationChangeListener(myLocationChangeListener);
            }
        }
    }
    /**
     * Copies each fix from the map's my-location layer into latitude and longitude. A failure,
     * such as a null location, is swallowed and leaves the previous values.
     */
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            try {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            } catch (Exception e1){}
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Every extra read below must be present, because getString returns null for a missing key
        // and the chained toString then throws before onCreate finishes.
        Bundle extras = getIntent().getExtras();

        //Carrega as informações recebidas pelo intent
        setLatitude(extras.getString("latitude").toString());setLongitude(extras.getString("longitude").toString());
        setImei(extras.getString("imei").toString());setDescricao(extras.getString("descricao").toString());
        setVelocidade(extras.getString("velocidade").toString());setPrecisao(extras.getString("precisao").toString());
        setBateria(extras.getString("bateria").toString());setDatahora(extras.getString("datahora").toString());
        setKmMilhas(extras.getString("kmmilhas").toString());
        // The client is only built here. onStart connects it, and onConnected registers this
        // activity as a data listener.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        setContentView(R.layout.activity_maps);

        final FrameLayout topFrameLayout = (FrameLayout) findViewById(R.id.root_container);
        final FrameLayout mapFrameLayout = (FrameLayout) findViewById(R.id.map_container);
        // Offsets the map container by the system window insets so no part of the map sits under
        // them. The insets go through the top frame's own handling first, and that result is
        // returned.
        topFrameLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener(){
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets){
                insets = topFrameLayout.onApplyWindowInsets(insets);
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) mapFrameLayout.getLayoutParams();
                params.setMargins(
                        insets.getSystemWindowInsetLeft(), /* left margin */
                        insets.getSystemWindowInsetTop(), /* top margin */
                        insets.getSystemWindowInsetRight(), /* right margin */
                        insets.getSystemWindowInsetBottom()); /* bottom margin */
                mapFrameLayout.setLayoutParams(params);
                return insets;
            }
        });

        // The long-press handler shows this overlay. showIntroIfNecessary displays the intro text
        // only when the overlay deems it needed.
        mDismissOverlay = (DismissOverlayView) findViewById(R.id.dismiss_overlay);
        mDismissOverlay.setIntroText(R.string.intro_text);
        mDismissOverlay.showIntroIfNecessary();

        MapFragment mapFragment =
                (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, once the map is available. mMap stays null until then, so nothing
        // may touch it earlier.
        mapFragment.getMapAsync(this);
    }

    //Aqui começa a atualizar ou pegar as informações do dispositivo principal (myfind)
    public String getImei(){
        return this.imei;
    }
    public String getDescricao(){
        return this.descricao;
    }
    public String getVelocidade(){
        return this.velocidade;
    }
    public String getBateria(){
        return this.bateria;
    }
    public String getPrecisao(){
        return this.prec;
    }
    public String getLatitude(){
        return this.latitudeText;
    }
    public String getLongitude(){
        return this.longitudeText;
    }
    public String getKmMilhas(){
        return this.kmmilhas;
    }
    public String getDatahora(){
        return this.datahora;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    public void setVelocidade(String vel) {
        this.velocidade = vel;
    }
    public void setBateria(String nivel) {
        this.bateria = nivel;
    }
    public void setPrecisao(String prec) {
        this.prec = prec;
    }
    public void setLatitude(String latitude) {
        this.latitudeText = latitude;
    }
    public void setLongitude(String longitude) {
        this.longitudeText = longitude;
    }
    public void setKmMilhas(String milhas) {
        this.kmmilhas = milhas;
    }
    public void setDatahora(String datahora) {
        this.datahora = datahora;
    }

    public void onPeerDisconnected(Node peer) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Toast.makeText(getApplicationContext(), getString(R.string.intro_text),Toast.LENGTH_LONG).show();
        mMap = googleMap;
        // This must follow the assignment of mMap, since enableMyLocation calls methods on it.
        enableMyLocation();
        mMap.setOnMapLongClickListener(this);

        // latitudeText starts as "0", and onCreate sets it from an extra that cannot be null without having
        // thrown. So this block always runs.
        if (latitudeText!= null){
            // The parsed value becomes the circle radius. A non-numeric precision extra throws
            // here, and nothing in onMapReady catches it.
            precisao = Double.parseDouble(getPrecisao().toString());
            // datahora must have the form Y-M-D h:m:s, with a single space. The date is reordered
            // and re-separated to D/M/Y, and the time is cut to h:m, so fields A-B-C and hh:mm:ss
            // give C/B/A and hh:mm. Fewer parts make the array indexing throw.
            String[] datahora = getDatahora().toString().split(" ");
            data = datahora[0];
            hora = datahora[1];
            dataarray=data.split("-");
            String diac = dataarray[2].toString();
            String mesc = dataarray[1].toString();
            String anoc = dataarray[0].toString();
            data = (diac+"-"+mesc+"-"+anoc);
            data = data.replaceAll("[-]","/");
            horaarray=hora.split(":");
            String horac = horaarray[0].toString();
            String minc = horaarray[1].toString();
            hora = (horac+":"+minc);
            // Worked example: velocidade "10" with kmmilhas "1" gives 10 × 1.609 × 2 = 32.18,
            // shown as "32.2 Km/h". Any other kmmilhas gives 10 × 2 = 20, shown as "20.0 Mph".
            if (getKmMilhas().toString().equals("1")){
                valor = ((Double.parseDouble(getVelocidade().toString()))*1.609)*2;
            }else{
                valor = ((Double.parseDouble(getVelocidade().toString()))*2);
            }
            // The pattern always prints exactly one decimal, and DecimalFormat rounds half-even by
            // default.
            DecimalFormat df = new DecimalFormat("0.0");
            String vel1 = df.format(valor);
            if (kmmilhas.equals("1")){
                vel = vel1+" Km/h";
            }else{
                vel = vel1+" Mph";
            }
            // Parsing as float keeps only about seven significant digits before the values widen
            // to the doubles of LatLng.
            Lat = Float.parseFloat(getLatitude().toString());
            Lon = Float.parseFloat(getLongitude().toString());
            latLng = new LatLng(Lat, Lon);

            // A battery of "-1" leaves out the battery line, so the snippet has two '&'-separated
            // parts instead of three. Each part becomes one line in CustomInfoWindowAdapter.
            if (getBateria().toString().equals("-1")){
                marker=mMap.addMarker(new MarkerOptions().position(latLng).title(getDescricao().toString().toUpperCase())
                        .snippet(" "+getString(R.string.atualizadoem)+" "+data+" "+hora+"& "+getString(R.string.velocidade)+": "+vel));
            }else {
                marker=mMap.addMarker(new MarkerOptions().position(latLng).title(getDescricao().toUpperCase())
                        .snippet(" "+getString(R.string.atualizadoem)+" "+data+" "+hora+"& "+getString(R.string.velocidade)+": "+vel+"& "+getString(R.string.bateria)+": "+getBateria().toString()+"%"));
            }
            // Set after the marker exists. The adapter reads the title and snippet of whichever
            // marker is being shown.
            mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
            CircleOptions circleOptions = new CircleOptions()
                    .center(latLng)   //set center
                    .radius(precisao)   //set radius in meters
                    .fillColor(0x40ff0000)  //translucent red fill color
                    .strokeColor(Color.BLUE) //strok color
                    .strokeWidth(1);  //stroke width
            myCircle = mMap.addCircle(circleOptions);
            // Tapping the open info window starts navigation to the marker position. Any exception
            // raised here is ignored.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker arg0) {
                    try{
                        // Concatenating with the empty string turns the coordinates into text that
                        // navegar inserts directly into the navigation URI.
                        navegar(""+marker.getPosition().latitude,""+marker.getPosition().longitude);
                    }catch (Exception e3	){

                    }
                }
            });
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)      // Sets the center of the map to the marker position
                    .zoom(16)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.getUiSettings().isZoomControlsEnabled();
            mMap.getUiSettings().isTiltGesturesEnabled();
            mMap.getUiSettings().isZoomGesturesEnabled();
            mMap.getUiSettings().isMyLocationButtonEnabled();
        }
        // Runs whether or not the block above ran, and dismisses the progress dialog that
        // AdvancedListActivity keeps in a static field. That field must be set before the map
        // becomes ready, or this line throws.
        AdvancedListActivity.progress.dismiss();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // A long press shows the dismiss overlay, giving the user a way to close the activity.
        mDismissOverlay.show();
    }

    private boolean hasGps() {
        // Checks only that the hardware feature exists, not that location is switched on.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    protected void onStart() {
        super.onStart();
        if (!mResolvingError) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            mResolvingError = true;
        }
        // Registering after the connection lets onDataChanged receive Data Layer changes until
        // onStop removes the listener.
        Wearable.DataApi.addListener(mGoogleApiClient, this);
    }

    @Override
    protected void onStop() {
        // The isConnected check keeps removeListener from running on a client that never
        // connected, for example when onStart skipped connect.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Wearable.DataApi.removeListener(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent event : dataEvents) {
            if (event.getType() == DataEvent.TYPE_DELETED) {
            } else if (event.getType() == DataEvent.TYPE_CHANGED) {

            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mResolvingError = false;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mResolvingError = false;
    }


    /**
     * Builds the whole info window from one layout inflated in the constructor and reused on every
     * call. The snippet is split on '&' into up to three text views, and any parts past the third
     * are dropped.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View view;

        public CustomInfoWindowAdapter() {
            LayoutInflater layoutInflater = getLayoutInflater();
            // Inflated without a parent, because the map draws the returned view itself.
            view = layoutInflater.inflate(R.layout.custom_info_window, null); // Infla o layout do marker
        }

        @Override
        public View getInfoContents(Marker marker) {
            if (MapsActivity.this.marker != null
                    && MapsActivity.this.marker.isInfoWindowShown()) {
                MapsActivity.this.marker.hideInfoWindow();
                MapsActivity.this.marker.showInfoWindow();
            }

            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            // A null title clears the view, since the reused view would otherwise keep the text of
            // the previous marker.
            String title = marker.getTitle();
            final TextView titleUi = ((TextView) view.findViewById(R.id.title));
            if (title != null) {
                titleUi.setText(title);


            } else {

                titleUi.setText("");
            }

            String snippet = marker.getSnippet();
            final TextView snippetUi;
            final TextView snippetUi2;
            final TextView snippetUi3;

            try {
                // Each view is set on every call, for the same reason as the title, and a two-part
                // snippet clears the third view. An exception here leaves the views with whatever
                // text they already held.
                String[] array = snippet.split("&");

                snippetUi = ((TextView) view.findViewById(R.id.snipet1));

                if (snippet != null) {
                    snippetUi.setText(array[0].toString());

                } else {
                    snippetUi.setText("");
                }

                snippetUi2 = ((TextView) view.findViewById(R.id.snipet2));
                if (snippet != null) {
                    if (array.length>1){
                        snippetUi2.setText(array[1].toString());
                    }else{
                        snippetUi2.setText("");
                    }
                } else {

                    snippetUi2.setText("");
                }

                snippetUi3 = ((TextView) view.findViewById(R.id.snipet3));
                if (snippet != null) {
                    if (array.length>2){
                        snippetUi3.setText(array[2].toString());
                    }else{
                        snippetUi3.setText("");
                    }
                } else {

                    snippetUi3.setText("");
                }
            } catch (Exception e) {
            }



            // The same view instance is returned each time. The map renders it as a snapshot, so
            // later text changes appear only after the window is shown again.
            return view;
        }
    }
    /**
     * Written by the counter thread and read by runnables posted to the main thread, hence
     * volatile. Each runnable reads the value current when it runs, not the value at the time it
     * was posted.
     */
    volatile int pStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables update the
     * dialog on that thread.
     */
    private Handler handler = new Handler();
    public static ProgressDialog progressNav;
    /**
     * Shows a horizontal progress dialog that fills over about 2.5 seconds (101 steps of 25 ms)
     * while launching turn-by-turn navigation to dLat,dLong. The intent is fired right after show,
     * without waiting for the counter.
     */
    public void navegar(final String dLat, final String dLong){
        try{
            progressNav = new ProgressDialog(this);
            progressNav.setMessage(getString(R.string.carregando));
            progressNav.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pStatus = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // pStatus starts again from 0 on each call.
                    while (pStatus <= 100) {
                        // Update the progress bar
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressNav.setProgress(pStatus);
                                // Secondary progress leads by 5, so it reaches 105 on the last
                                // step.
                                progressNav.setSecondaryProgress(pStatus + 5);

                            }
                        });
                        try {
                            // Sleep for 25 milliseconds.
                            //Just to display the progress slowly
                            Thread.sleep(25);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        pStatus += 1;
                    }
                    progressNav.dismiss();
                }
            }).start();
            progressNav.show();
            // Example: dLat "1.5" and dLong "2.25" give the URI google.navigation:q=1.5,2.25.
            Uri gmmIntentUri = Uri.parse("google.navigation:q="+dLat+","+dLong);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Restricting the package sends the intent only to the Maps app. If it is missing,
            // startActivity throws and the catch ends the call silently while the dialog runs to
            // its end.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }catch (Exception e1){

        }
    }
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
}
