/*
 * Moves location data between the local LocationDatabase and a JSON object whose array sits under
 * "retorno". toJson builds one entry per row of each device's latest-location cursor, stamped with
 * the current time. saveLocations parses a string of that shape and saves each entry that has a
 * latitude. It registers contacts and reports whether any location was present. hoursBetween gives
 * the whole hours from a timestamp to now. Both this class and the JSON use the "yyyy-MM-dd
 * HH:mm:ss" format.
 */
package br.com.pelvevio.find.objetos;

import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LocationSync {
	boolean hasLocation = false;
	Context context;
	
	int deviceCount;
	int positionCount;
		
	public LocationSync(Context context) {
		this.context = context;
	}

	/**
	 * Both times are parsed with the same format, and the division truncates. A timestamp 3h30m
	 * old gives 12,600,000 ms / 3,600,000 = "3". A parse failure leaves hours at 0 and returns
	 * "0". A future timestamp gives a negative count.
	 */
	public static String hoursBetween(String dt2){
		String dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		long diff =0;
		long hours =0;
		try{
			
			Date d1 = format.parse(dt2);
			Date d2 = format.parse(dt1);
			
			diff = d2.getTime() - d1.getTime();
	
			hours = diff / (60 * 60 * 1000);
		}catch(Exception e){
		
			
		}
		return hours+"";

	}

	public String toJson(){
		String strJson="";
		// Every entry gets the same DATAATUAL, taken once before the devices are read.
		String dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		try{
			JSONArray jArray = new JSONArray();
			JSONObject json_data;
			LocationDatabase dbDevices = new LocationDatabase(context);
			dbDevices.open();
			Cursor curDeviceList = dbDevices.getDevices();
			if (curDeviceList != null)
				deviceCount = curDeviceList.getCount();
			else
				deviceCount = 0;
			if (deviceCount != 0){
				curDeviceList.moveToFirst();
				LocationDatabase db;
				do {
					String imei = curDeviceList.getString(curDeviceList.getColumnIndex("imei"));
					// Only the all-lower and all-upper forms of the suffix are removed; mixed case
					// stays.
					String desc =curDeviceList.getString(curDeviceList.getColumnIndex("descricao")).replace("@gmail.com", "").replace("@GMAIL.COM", "");
					// A second LocationDatabase is opened and closed for each device, while the
					// device cursor stays open on dbDevices.
					db = new LocationDatabase(context);
					db.open();
					Cursor position = db.getLatestLocation(imei);
					if (position != null)
						positionCount = position.getCount();
					else
						positionCount = 0;
					if (positionCount != 0){
						position.moveToFirst();
						do {
							String lat = position.getString(position.getColumnIndex("latitude"));
							String lon = position.getString(position.getColumnIndex("longitude"));
							String precisao = position.getString(position.getColumnIndex("precisao"));
							int bateria = position.getInt(position.getColumnIndex("bateria"));
							String dt = position.getString(position.getColumnIndex("datahora"));
							String vel = position.getString(position.getColumnIndex("velocidade"));
								json_data = new JSONObject();
								// If a put fails, the object is still added to the array, holding
								// only the keys written before the failure.
								try{
									json_data.put("LATITUDE",lat);
									json_data.put("LONGITUDE", lon);
									json_data.put("PRECISAO", precisao);
									json_data.put("VELOCIDADE", vel);
									json_data.put("DATAHORA", dt);
									json_data.put("BATERIA", bateria);
									json_data.put("IMEI", imei);
									json_data.put("DESCRICAO", desc);
									json_data.put("DATAATUAL", dt1);						
								}catch(Exception e){}						
							jArray.put(json_data);
						} while (position.moveToNext());
					}
					position.close();
					db.close();
				} while (curDeviceList.moveToNext());			
			}			
			curDeviceList.close();
			dbDevices.close();
			// The array is wrapped under "retorno", the key that saveLocations reads.
			json_data = new JSONObject();
			json_data.put("retorno",jArray);
			strJson = json_data.toString();
		}	catch(Exception e){strJson="";}
		return strJson;
	}
		
	public boolean saveLocations(String jString){
		hasLocation = false;
		try{
			// Input that is not a JSON object fails the cast. This is caught below and gives
			// false.
			JSONObject json_data = (JSONObject)new JSONTokener(jString).nextValue();
			JSONArray json_Array = json_data.getJSONArray("retorno");
			String imeiAnterior = "";
			
			// The arrays are sized to the input but only used per index. Entries skipped for a
			// "null" latitude leave their slots unset.
			String[] imei = new String[json_Array.length()];
			String[] latitude = new String[json_Array.length()];
			String[] longitude = new String[json_Array.length()];
			String[] datahora = new String[json_Array.length()];
			String[] velocidade = new String[json_Array.length()];
			String[] descricao = new String[json_Array.length()];
			String[] dataatual = new String[json_Array.length()];
			String[] precisao = new String[json_Array.length()];
			String[] caminho = new String[json_Array.length()];
			int[] bateria = new int[json_Array.length()];

			for (int i = 0 ; i < (json_Array.length()); i++){				
				json_data = (JSONObject)new JSONTokener(json_Array.getString(i)).nextValue();
				imei[i] = json_data.getString("IMEI");
				latitude[i] = json_data.getString("LATITUDE");
				
				// Entries whose latitude reads as the string "null" are skipped entirely and do
				// not count toward hasLocation.
				if (!latitude[i].equals("null")){
					hasLocation = true;
					longitude[i] = json_data.getString("LONGITUDE");
					datahora[i] = json_data.getString("DATAHORA");
					velocidade[i] = json_data.getString("VELOCIDADE");
					descricao[i] = json_data.getString("DESCRICAO");
					dataatual[i] = json_data.getString("DATAATUAL");
					precisao[i] = json_data.getString("PRECISAO");
					// CAMINHO is required. A missing key throws to the outer catch, which stops
					// processing all remaining entries.
					caminho[i] = json_data.getString("CAMINHO");
					bateria[i] = json_data.getInt("BATERIA");
					try{
						LocationDatabase dbPositionSync= new LocationDatabase(context);
						dbPositionSync.open();
						dbPositionSync.saveLocation(imei[i], latitude[i], longitude[i], datahora[i], velocidade[i], descricao[i], precisao[i], bateria[i]);
						// The contact check runs only when the imei differs from the previous
						// saved entry. For imeis A, A, B, A it runs for the first, third and
						// fourth.
						if (!imeiAnterior.equals(imei[i])){
							if (hoursBetween(dataatual[i]) != ""){								
								if (!dbPositionSync.hasContact(imei[i], descricao[i], caminho[i]))
									dbPositionSync.insertContact(imei[i], descricao[i], caminho[i]);
							}
							imeiAnterior = imei[i];
						}
						dbPositionSync.close();
					}catch(Exception e){}					
				}								
			}					
		}	catch(Exception e){}
		// This is true once any entry had a latitude, even if saving that entry later failed.
		return hasLocation;
	}
}
