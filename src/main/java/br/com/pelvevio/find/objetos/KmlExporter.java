/*
 * Writes a KML file of one device's stored locations to the app's folder on external storage and
 * returns its path. createKml reads the "Metrica" preference to choose km/h or mph, then writes a
 * Document that holds the name and imei. It adds one Placemark for each row from
 * LocationDatabase.getLocations, in cursor order. shareKml calls createKml first, so the file
 * exists before the share chooser opens. The path is returned whether or not writing succeeded.
 */
package br.com.pelvevio.find.objetos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import br.com.pelvevio.find.R;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class KmlExporter {
	
	private Context context;
	
	public KmlExporter(Context context) {		
		this.context = context;	
	}
	
	public String createKml(String imei, String name){		
		// The timestamp is precise to the second, so two exports for the same imei in the same
		// second get the same name, and FileOutputStream overwrites the earlier file.
		String nomeArquivo = "File_"+imei+"_"+ new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date());		
		// A null namespace makes the serializer write every tag without a prefix or namespace.
		final String ns = null;
		int metrica=0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Only the exact string "1" selects metric. A missing preference defaults to "" and gives
		// mph.
		if (prefs.getString("Metrica", "").equals("1"))
			metrica =1;
		else
			metrica =0;	
				
		try {
			// The file goes under the app's directory on external storage, made when missing.
			new java.io.File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/br.com.pelvevio.find/").mkdirs();
			FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/Android/data/br.com.pelvevio.find/"+nomeArquivo+".kml");
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = pullParserFactory.newSerializer();
			// we set the FileOutputStream as output for the serializer, using UTF-8 encoding
			serializer.setOutput(fos, "UTF-8");   
			// Write <?xml declaration with encoding (if encoding not null) and standalone flag (if standalone not null)
			serializer.startDocument(null, null);
			// set indentation option
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			// start the root tag "kml"
			
			serializer.startTag(ns, "kml");
		    serializer.startTag(ns, "Document");
			
			serializer.startTag(ns, "open");
			serializer.text("1");
			serializer.endTag(ns, "open");
			
			serializer.startTag(ns, "name");
			serializer.text(name);
			serializer.endTag(ns, "name");
			
			serializer.startTag(ns, "description"); 
			serializer.text(imei); 
			serializer.endTag(ns, "description"); 			
			
			// Database failures are swallowed here so that the closing Document and kml tags and
			// the flush below still run.
			try{
				LocationDatabase dbDevices = new LocationDatabase(context);
				dbDevices.open();
				Cursor curDeviceDetail = dbDevices.getLocations(imei);
				int totalDetail;			
				if (curDeviceDetail != null)
					totalDetail = curDeviceDetail.getCount();
				else
					totalDetail = 0;
				if (totalDetail != 0){
					// The do-while reads a row before it advances, so the cursor must first be
					// placed on row one. The count check above keeps this from running on an empty
					// cursor.
					curDeviceDetail.moveToFirst();
					do {
						String lat = curDeviceDetail.getString(curDeviceDetail.getColumnIndex("latitude"));
						String lon = curDeviceDetail.getString(curDeviceDetail.getColumnIndex("longitude"));
						String dt = curDeviceDetail.getString(curDeviceDetail.getColumnIndex("datahora"));
						String vel =curDeviceDetail.getString(curDeviceDetail.getColumnIndex("velocidade"));
						
						Double dVel;
						
						// The stored speed is doubled, and also multiplied by 1.609 for metric.
						// For example, "10" gives 10*1.609*2 = 32.18, shown as "32.2 Km/h", or
						// 20.0 shown as "20.0 Mph".
						if (metrica == 1)
							dVel = (Double.parseDouble(vel)*1.609)*2;
						else
							dVel = (Double.parseDouble(vel))*2;
						
						// The "0.0" pattern always keeps exactly one decimal digit, so 20 prints
						// as "20.0".
						DecimalFormat df = new DecimalFormat("0.0");
						String stringVel = df.format(dVel);	
						serializer.startTag(ns, "Placemark");
						
						serializer.startTag(ns, "name");
						serializer.text(dt.toString());    
						serializer.endTag(ns, "name");
						
						serializer.startTag(ns, "description");
						if (metrica == 1)
							serializer.text("Speed: "+stringVel.toString()+" Km/h");
						else
							serializer.text("Speed: "+stringVel.toString()+" Mph");
						serializer.endTag(ns, "description");
						
						serializer.startTag(ns, "Point");
						serializer.startTag(ns, "coordinates");
						// KML wants longitude first, then latitude, then altitude. The altitude is
						// fixed at 3 for every point.
						serializer.text(lon+","+lat+",3"); 
						serializer.endTag(ns, "coordinates");
						serializer.endTag(ns, "Point");	
						
						serializer.endTag(ns, "Placemark");	
					} while (curDeviceDetail.moveToNext());
				}			
				curDeviceDetail.close();
				dbDevices.close();
			}catch(Exception e){}
			
			//Final Doc	
			serializer.endTag(ns, "Document");
			serializer.endTag(ns, "kml");
			//End tag doc
			serializer.endDocument();
	        // write xml data into the FileOutputStream
	        serializer.flush();
	        // finally we close the file stream
			fos.close();         
		} catch (Exception e) {
			// Any I/O or serializer failure is only logged, and the caller still gets the path
			// below.
			Log.d("iTracker", "Erro ao criar KML: "+ e);
		}
		
		// This rebuilds the same path that was opened above. It must stay in step with that
		// expression.
		return Environment.getExternalStorageDirectory().getPath()+"/Android/data/br.com.pelvevio.find/"+nomeArquivo+".kml";
	}
	/**
	 * This uses the context parameter, not the field that was set in the constructor.
	 */
	public void shareKml(String imei, String name, Context context){
		try {					
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("application/vnd.google-earth.kml+xml");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Find \n"+ context.getString(R.string.exportarkml));
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Find - "+context.getString(R.string.exportarkml));			
			// The URI points at the file that createKml has just written.
			Uri uri = Uri.parse("file://"+"/"+createKml(imei, name));
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			context.startActivity( Intent.createChooser(sendIntent,context.getString(R.string.exportarkml)) );
		} catch (Exception e) {
			
		}
	}
}
