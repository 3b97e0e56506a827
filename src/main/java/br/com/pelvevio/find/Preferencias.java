/*
 * Shows and maintains the app's settings screen, built from a preference resource, where a speed
 * unit list, an interval list and an entry titled with the device identifier get summaries derived
 * from their stored values. On creation it reads an optional close flag from the launching intent,
 * checks a local database for a stored record, prepares a connection helper, fills the summaries
 * and broadcasts START_UP_ALARM_MANAGER. The same summary and broadcast work repeats on every
 * shared-preference change while the listener is registered. On Android 6.0 and later, missing
 * runtime permissions lead through a non-cancelable dialog to checkPermissions, which requests
 * them and closes the screen, handing over to Main when the close flag is 1.
 */
package br.com.pelvevio.find;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.ActivityCompat;

import br.com.pelvevio.find.objetos.ConnectionChecker;
import br.com.pelvevio.find.objetos.LocationDatabase;

public class Preferencias extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	
	/**
	 * Default shared preferences of the application, assigned in onCreate and used by onStart and
	 * onStop to attach and detach the change listener.
	 */
	SharedPreferences prefs;
	PreferenceScreen imeiPreference;
	ListPreference metricPreference;
	ListPreference intervalPreference;
	String metricUnit;
	String intervalLabel;
	/**
	 * Set in onCreate from whether the local database returns a record.
	 */
	boolean imeiFound = false;
	String appName = "Find";
	
	int closeFlag = 0; // 1 - Encerra, outros não
	
	static int maxRetries = 10;
	/**
	 * Filled from ConnectionChecker.getImei and shown in the title of the Imei entry.
	 */
	String imei = "";
	
	/**
	 * Builds a digit string with one digit per missing permission group, always in the order 1
	 * location, 2 phone state, 3 storage, 4 SMS, 5 internet, then requests the permissions of the
	 * matching combination, using that same string read as a number for the request code. For
	 * example, missing location and SMS gives "14", which requests ACCESS_FINE_LOCATION and
	 * SEND_SMS with code 14. A combination with no branch, including the empty string when
	 * everything is granted, sends no request; any exception is swallowed.
	 */
	public void checkPermissions(){
		String des = "";
		//Localizacao
		try{
			// Digit 1 is added only when both fine and coarse location are missing; holding either
			// one skips it.
			if (ActivityCompat.checkSelfPermission(Preferencias.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(Preferencias.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
				
				des = des + "1";
			}
			//Meu Imei
			if(ActivityCompat.checkSelfPermission(Preferencias.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
				
				des = des + "2";
			}
			
			//Ler Storage
			if(ActivityCompat.checkSelfPermission(Preferencias.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
				
				des = des + "3";
			}
			
			//Enviar SMS
			if(ActivityCompat.checkSelfPermission(Preferencias.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED){
				
				des = des + "4";
			}
			//INTERNET
			if(ActivityCompat.checkSelfPermission(Preferencias.this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED){
				
				des = des + "5";
			}
			if(des.equals("1234")){
				// Location branches ask only for ACCESS_FINE_LOCATION, even though the check above
				// also accepts coarse location.
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS}, 1234);
				
			} else if (des.equals("123")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
				
			} else if (des.equals("12")) {
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 12);
				
			} else if (des.equals("13")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE}, 13);
				
			} else if (des.equals("14")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS}, 14);
				
			} else if (des.equals("124")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS}, 124);
				
			} else if (des.equals("234")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS}, 234);
				
			} else if (des.equals("23")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
				
			} else if (des.equals("24")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS}, 24);
				
			} else if (des.equals("34")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS}, 34);
				
			} else if (des.equals("1")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				
			} else if (des.equals("2")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.READ_PHONE_STATE}, 2);
				
			} else if (des.equals("3")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
				
			} else if (des.equals("4")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.SEND_SMS}, 4);
				
			} else if (des.equals("134")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS}, 134);
				
			} else if (des.equals("1345")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS, Manifest.permission.INTERNET}, 1345);
				
			} else if (des.equals("1245")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS, Manifest.permission.INTERNET}, 1245);
				
			} else if (des.equals("145")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS, Manifest.permission.INTERNET}, 145);
				
			} else if (des.equals("235")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, 235);
				
			} else if (des.equals("5")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.INTERNET}, 5);
				
			} else if (des.equals("15")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 15);
				
			} else if (des.equals("125")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE,  Manifest.permission.INTERNET}, 125);
				
			} else if (des.equals("1235")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE,  Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, 1235);
				
			} else if (des.equals("12345")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS, Manifest.permission.INTERNET}, 12345);
				
			} else if (des.equals("2345")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS, Manifest.permission.INTERNET}, 2345);
				
			} else if (des.equals("345")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS, Manifest.permission.INTERNET}, 345);
				
			} else if (des.equals("45")){
				ActivityCompat.requestPermissions(Preferencias.this, new String[] {Manifest.permission.SEND_SMS, Manifest.permission.INTERNET}, 45);
				
			} 
		} catch (Exception e){
			
		}
		// The screen is closed whether or not a request was sent; with closeFlag 1 the main screen
		// is started afterwards.
		finish();
		
		if(closeFlag == 1){
			openMainScreen();
		}
		
	}
	
	/**
	 * Starts the Main activity and closes this one, so the settings screen does not stay behind
	 * it; failures to start are ignored.
	 */
	public void openMainScreen(){
		try{
			startActivity(new Intent(this, Main.class));
			finish();
		} catch(Exception e){
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
			try {
				
				// The extra is read without a null check; when the intent has no extras the
				// resulting exception is caught and closeFlag keeps its default 0.
				closeFlag = getIntent().getExtras().getInt("fecharPref");
			} catch (Exception e1) {
			}

			
			try{
			// If opening or reading throws, imeiFound keeps its earlier value and close() is
			// skipped.
			LocationDatabase db=new LocationDatabase(this);
			db.open();
			if(db.fetchRecord() != null){
				imeiFound = true;
			} else {
				imeiFound = false;
			}
			db.close();
			} catch(Exception e){
				
			}
			try{
				// The connection helper is prepared with this activity before the preferences are
				// built; any failure here is ignored.
				ConnectionChecker conn = new ConnectionChecker();
				conn.prepare(this);
			} catch(Exception e){
				
			}
	
		
		// The preference tree must be loaded before findPreference below, which looks up the keys
		// Metrica, Intervalo and Imei in it.
		addPreferencesFromResource(R.layout.preferencias2);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// This activity listens for every change while it is started, and the handler below
		// refreshes all summaries whatever key changed.
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		
		metricPreference = (ListPreference) findPreference("Metrica");
		// Stored value "1" selects Km/h; any other value, such as "2", shows Mph.
		if(metricPreference.getValue().equals("1")){
			metricUnit = "Km/h";
		}
		else{
			metricUnit = "Mph";
		}
		
		metricPreference.setSummary(metricUnit);
		
		intervalPreference = (ListPreference) findPreference("Intervalo");
		
		// Maps the stored interval value to a label resource: "1" uses intervalo2, "10", "20" and
		// "30" use their matching resources, and every other value, for example "5", falls to
		// intervalo5.
		if(intervalPreference.getValue().equals("1")){
			intervalLabel = getString(R.string.intervalo2);
		}
		else if(intervalPreference.getValue().equals("10")){
			intervalLabel = getString(R.string.intervalo10);
		} else if(intervalPreference.getValue().equals("20")){
			intervalLabel = getString(R.string.intervalo20);
		} else if(intervalPreference.getValue().equals("30")){
			intervalLabel = getString(R.string.intervalo30);
		} else{
			intervalLabel = getString(R.string.intervalo5);
		}

		intervalPreference.setSummary(intervalLabel);
		
		//imei preference
		try {
			// If the lookup throws, imei keeps its previous value and the title is built from
			// that.
			imei = new ConnectionChecker().getImei(Preferencias.this);
		} catch (Exception e) {
			
		}
		imeiPreference = (PreferenceScreen) findPreference("Imei");
		imeiPreference.setTitle("Imei: " + imei);
		imeiPreference.setSummary(getResources().getString(R.string.utilizeestenumero));
		// The broadcast is sent each time the screen is created, before the permission check, so
		// it goes out even when permissions are still missing.
		sendBroadcast(new Intent("START_UP_ALARM_MANAGER"));
		
		
		//Check NextGen Permissions
		try{
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				 // Because && binds tighter than ||, the dialog appears when both location
				 // permissions are missing, or when any of phone state, storage or SMS is missing;
				 // INTERNET is not part of this check.
				 if (ActivityCompat.checkSelfPermission(Preferencias.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						 && ActivityCompat.checkSelfPermission(Preferencias.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
						 || ActivityCompat.checkSelfPermission(Preferencias.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
						 || ActivityCompat.checkSelfPermission(Preferencias.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
						 || ActivityCompat.checkSelfPermission(Preferencias.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED){
					 AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(R.string.permissao);
						builder.setIcon(R.mipmap.icone);
						builder.setTitle(R.string.app_name);
						// The dialog cannot be dismissed with Back, so the only way on is the OK
						// button that triggers the permission requests.
						builder.setCancelable(false);
						builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
				                   public void onClick(DialogInterface dialog,int which) {
				                       try {
										// checkPermissions finishes the activity and, with
										// closeFlag 1, opens the main screen; any Throwable from
										// it or from finalize() is printed rather than rethrown.
										checkPermissions();
									    finalize();
									} catch (Throwable e) {
										e.printStackTrace();
									}

				                   }
				               });
						
						builder.create().show();
				 } else {
					 //permissions granted
					 if(closeFlag == 1){
							// With permissions already granted and closeFlag 1, the screen passes
							// straight to Main without showing the dialog.
							openMainScreen();
						}
				 }
			
				
			 } else {
				 //permissions granted
				 if(closeFlag == 1){
						// Before Android 6.0 permissions are granted at install time, so no check
						// is made and only the close flag decides whether to move on.
						openMainScreen();
					}
			 }
		
		}catch(Exception e){
			
		}
		

		//end check permissions
		
		
	}
	

	/**
	 * The key argument is ignored: each change rebuilds the metric, interval and Imei entries with
	 * the same mappings as onCreate, so both places must be changed together.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
		
		metricPreference = (ListPreference) findPreference("Metrica");
		if(metricPreference.getValue().equals("1")){
			metricUnit = "Km/h";
		}
		else{
			metricUnit = "Mph";
		}
		
		metricPreference.setSummary(metricUnit);
		
		
		
		intervalPreference = (ListPreference) findPreference("Intervalo");
		
		if(intervalPreference.getValue().equals("1")){
			intervalLabel = getString(R.string.intervalo2);
		}
		else if(intervalPreference.getValue().equals("10")){
			intervalLabel = getString(R.string.intervalo10);
		} else if(intervalPreference.getValue().equals("20")){
			intervalLabel = getString(R.string.intervalo20);
		} else if(intervalPreference.getValue().equals("30")){
			intervalLabel = getString(R.string.intervalo30);
		} else{
			intervalLabel = getString(R.string.intervalo5);
		}

		intervalPreference.setSummary(intervalLabel);
		
		//imei preference
		try {
			imei = new ConnectionChecker().getImei(Preferencias.this);
		} catch (Exception e) {
			
		}
		imeiPreference = (PreferenceScreen) findPreference("Imei");
		imeiPreference.setTitle("Imei: " + imei);
		imeiPreference.setSummary(getResources().getString(R.string.utilizeestenumero));
		// Every preference change resends START_UP_ALARM_MANAGER, so the broadcast goes out on
		// each edit, not only when the screen is created.
		sendBroadcast(new Intent("START_UP_ALARM_MANAGER"));
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Pairs with the unregister in onStop so the listener is active only while the screen is
		// visible; onStart runs after onCreate has assigned prefs, so it is set here.
		prefs.registerOnSharedPreferenceChangeListener(this);
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// After unregistering, changes made elsewhere while the screen is stopped do not refresh
		// the summaries, and onStart does not recompute them.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		
	}
	
	
	

}
