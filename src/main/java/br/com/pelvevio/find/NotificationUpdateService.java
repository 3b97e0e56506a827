/*
 * Runs in the background to send a request to the paired device and to store the location rows
 * that come back. onCreate builds and connects one Wearable API client that the other methods
 * share, and onDestroy disconnects it. onStartCommand turns an "open" extra into an urgent data
 * item on Constants.BOTH_PATH. onDataChanged picks changed items on that same path and passes
 * their JSON text and kmmilhas value to saveLocations, which replaces the Banco contents with the
 * rows whose latitude is known.
 */
package br.com.pelvevio.find;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotificationUpdateService extends WearableListenerService implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		ResultCallback<DataApi.DeleteDataItemsResult> {

	private GoogleApiClient mGoogleApiClient;

	private static final String TAG = "Find";

	public NotificationUpdateService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();

		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

		mGoogleApiClient.connect();

	}

private void sincronizar(String Valor){
	
    // Stores the value under KEY_DADOS, and setUrgent asks the Data Layer to deliver it now rather
    // than batching it. The Data Layer reports a change to other nodes only when the stored
    // content differs, so an identical value sent again may not reach them.
    PutDataMapRequest put = PutDataMapRequest.create(Constants.BOTH_PATH);
    put.getDataMap().putString(Constants.KEY_DADOS, Valor);
    PutDataRequest request = put.asPutDataRequest();
    request.setUrgent();
    Wearable.DataApi.putDataItem(mGoogleApiClient,request);
}
@Override
public int onStartCommand(Intent intent, int flags, int startId) {
	
	try {
	    Bundle extras = intent.getExtras();
	    String strValue = extras.getString("open");
	    // Values of 30 or more characters are not sent, while a 29-character value becomes the
	    // 35-character text OpenF_ plus the value. A missing intent, extra or value throws and is
	    // only logged.
	    if (strValue.length()<30){
	    sincronizar("OpenF_"+strValue);
	    }
	} catch (Exception err) {
		Log.d(TAG, "Erro "+err);
	}
	return super.onStartCommand(intent, flags, startId);
}

	private void dismissPhoneNotification(int getWearableNotificationId) {
		mGoogleApiClient.connect();

	}

	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		

	    for (DataEvent dataEvent : dataEvents) {
	        if (dataEvent.getType() == DataEvent.TYPE_CHANGED) {
	        	// Both keys are read before the path check, so items on other paths are parsed and
	        	// then ignored. DataMap.getString gives null for an absent key.
	        	DataMapItem mapaDeDados = DataMapItem.fromDataItem(dataEvent.getDataItem());
	            DataMap mapa = mapaDeDados.getDataMap();
	            String resposta = mapa.getString(Constants.KEY_DADOS);
	            String kmmilhas = mapa.getString(Constants.KEY_KMMILHAS);
	            if (Constants.BOTH_PATH.equals(dataEvent.getDataItem().getUri().getPath())) {
	            	
	            	saveLocations(resposta,kmmilhas);
	            }
	        }
	    }
		
	}
public void saveLocations(String jsonMessage,String kmmilhas) {
	  try {
		  
		  
		  // Expects an object whose "retorno" array holds one JSON object per device. Each element
		  // is read back as text and parsed again. A malformed message or a missing array ends up
		  // in the outer catch, and nothing is stored.
		  Object json = new JSONTokener(jsonMessage).nextValue();
		  JSONObject jsonObj = (JSONObject)json;
	   JSONArray serviceArray = jsonObj.getJSONArray("retorno");
	   String[] IMEI = new String[serviceArray.length()];
	   String[] LATITUDE = new String[serviceArray.length()];
	   String[] LONGITUDE = new String[serviceArray.length()];
	   String[] DATAHORA = new String[serviceArray.length()];
	   String[] VELOCIDADE = new String[serviceArray.length()];
	   String[] DESCRICAO = new String[serviceArray.length()];
	   String[] PRECISAO = new String[serviceArray.length()];
	   int[] BATERIA = new int[serviceArray.length()];
	   boolean wiped = false;
	        for (int i = 0; i < serviceArray.length(); i++) {
	        	
	        	Object jde2 = new JSONTokener(serviceArray.getString(i)).nextValue();
	        	JSONObject entry = (JSONObject)jde2;
	        	IMEI[i] = entry.getString("IMEI");
	        	LATITUDE[i] = entry.getString("LATITUDE");
	        	// Rows whose LATITUDE is the text "null" are skipped completely. The stored data
	        	// is wiped once, at the first row that has a real latitude.
	        	if(!LATITUDE[i].equals("null")){
	        	   if (!wiped){
	        	   wiped = true;
	        	   // Example: rows with LATITUDE "null", "1.0" and "2.0" skip the first, wipe the
	        	   // table just before storing the second, then store the third. If every row is
	        	   // "null", no wipe happens and the earlier data stays.
	        	   try{
	            		Banco Coordenadas = new Banco(this);
	            		Coordenadas.ConectaBanco();
	            		Coordenadas.excluirDados();
	            		Coordenadas.fechaBanco();
	            	}catch(Exception e){
	            						
	            	} 
	        	   }
	        	// These reads sit outside the inner try. A missing field, or a BATERIA that is not
	        	// an integer, throws to the outer catch and ends the loop, while rows already
	        	// written stay stored.
	        	LONGITUDE[i] = entry.getString("LONGITUDE");
	        	DATAHORA[i] = entry.getString("DATAHORA");	        	
	        	VELOCIDADE[i] = entry.getString("VELOCIDADE");
	        	DESCRICAO[i] = entry.getString("DESCRICAO");
	        	PRECISAO[i] = entry.getString("PRECISAO");
	        	BATERIA[i] = entry.getInt("BATERIA");
	     		   // Each row opens and closes its own connection. A failed write is dropped, and
	     		   // the loop moves on to the next row.
	     		   try{
	                  Banco Coordenadas = new Banco(this);
	                  Coordenadas.ConectaBanco();
	                  Coordenadas.gravarCoordenadas(IMEI[i],LATITUDE[i],LONGITUDE[i],DATAHORA[i],VELOCIDADE[i],DESCRICAO[i],PRECISAO[i],BATERIA[i],kmmilhas);
	                  Coordenadas.fechaBanco();
	               			} 
	            	    catch(Exception e)
	            			{
	            			
	            			}
	        	}
	        }
	  } catch (Exception e) {
	     
	     
	  }
	 }

	
	
	private void buildWearableOnlyNotification(String title, String titulo,
			boolean getWearableOnlyNotificationId) {

	}

	public void onConnected(Bundle bundle) {}

	@Override
	public void onConnectionSuspended(int i) {}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {}

	@Override
	public void onDestroy() {
		// Releases the client connected in onCreate.
		mGoogleApiClient.disconnect();
		super.onDestroy();
	}

	@Override
	public void onResult(DataApi.DeleteDataItemsResult deleteDataItemsResult){
	mGoogleApiClient.disconnect();
	}
}
