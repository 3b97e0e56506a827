package br.com.pelvevio.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Reporte extends Activity {
		
	WebView webView;	
	String dateTime = "";	
	private InterstitialAd interstitialAd;
	private AdView adView;
	String htmlContent = "";
	Context appContext;
	String kmlPath = "";
		
	/**
	 * Formata numeros para '0.0'
	 * 
	 */
	public static String formatDecimal(double number)
	{
	    // Example: 12.34 is formatted as "12.3" and returned as "12.3"; 7.0 comes back as "7.0".
	    String result = "0.0";
	    try 
	    {
	    	// The formatted text follows the default locale, and NumberFormat parses it back with
	    	// the same locale, so "3,5" and "3.5" both return "3.5"; on a ParseException the
	    	// result stays "0.0".
	    	result =  NumberFormat.getInstance().parse(String.format("%.1f", number)).doubleValue()+"";      
	    } 
	    catch (ParseException e) 
	    {
	    }
	    return result;
	}
	
	private static String escapeHtml(String text)
	{
		// String.valueOf turns a null into the text "null", so a missing field is shown as that
		// word instead of failing.
		return TextUtils.htmlEncode(String.valueOf(text));
	}
	
	/*
	 * Monta o html
	 */
	private void writeHtmlReport(String imei, String apelido, String dateTime)
	{
		String destinationFilePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/br.com.pelvevio.find/";
	    File f = new File (destinationFilePath, "report.html");
	    double velocidade;
	    double precisao;
	    String latitude;
	    String longitude;
	    String timestamp;
	    int bateria;
	    String rows = "";
	    String velocidadelabel;
	    String precisaolabel;
	    String bateriaLabel;
	    String datahora;
	    String linhalabel;
	    String dataHoraLabel;
	    String report;
		// The labels are chosen by comparing the translated text of R.string.salvar, so changing
		// that resource's wording in a language switches that language's report to the English
		// labels.
		String strSave = getString(R.string.salvar);
		if (strSave.equals("Cadastrar"))
		{
			report = "Relatorio gerado em";
			dataHoraLabel = "DATA/HORA";
			linhalabel = "LINK DO GOOGLE MAPS";
			velocidadelabel = "VELOCIDADE";
			precisaolabel = "PRECISAO";
			bateriaLabel = "BATERIA";
		}
		else if (strSave.equals("Registro"))
		{
			report = "Informe generado el";	
			dataHoraLabel = "FECHA/HORA";
			linhalabel = "LINK DE GOOGLE MAPS";
			velocidadelabel = "VELOCIDAD";
			precisaolabel = "PRECISION";
			bateriaLabel = "BATERIA";
		}
		else
		{
			report = "Report generated on";
			dataHoraLabel = "DATE/TIME";
			linhalabel = "LINK OF GOOGLE MAPS";
			velocidadelabel = "SPEED";
			precisaolabel = "ACCURACY";
			bateriaLabel = "BATTERY";
		}
		int cor = 0;
		int rowcount = 0;
		String bkcolor = "#F0FFF0";	
		
		try
		{
			br.com.pelvevio.find.objetos.LocationDatabase locationDatabase = new br.com.pelvevio.find.objetos.LocationDatabase(Reporte.this);
			locationDatabase.open();	
			Cursor cursor = locationDatabase.getLocations(imei);
			// A null cursor counts as zero rows, so the table keeps only its header rows.
			rowcount = (cursor != null) ? cursor.getCount() : 0;
			if (rowcount != 0) 
			{
				// Exibindo os dados
				cursor.moveToFirst();
				do 
				{
					latitude = cursor.getString(cursor.getColumnIndex("latitude"));
					longitude = cursor.getString(cursor.getColumnIndex("longitude"));
					String prec = cursor.getString(cursor.getColumnIndex("precisao"));
					bateria = cursor.getInt(cursor.getColumnIndex("bateria"));	
					timestamp = cursor.getString(cursor.getColumnIndex("datahora"));
					String vel = cursor.getString(cursor.getColumnIndex("velocidade"));
					// A stored value that cannot be parsed throws out of the loop, and the
					// exception handler below drops it and every row after it while keeping the
					// rows already built.
					precisao = Double.parseDouble(prec);
					velocidade = Double.parseDouble(vel);

					datahora = timestamp;
					// Rows alternate between two background colours, starting with the first
					// colour.
					if (cor == 0)
					{
						bkcolor = "#FFF8DC";
						cor++;
					}
					else
					{
						bkcolor = "#7FFFD4";
						cor = 0;
					}

					rows += "<tr align='center' bgcolor='"+bkcolor+"' style='font-family:courier; font-size:4;'>"
					+ "<td style='font-family:courier; font-size:3;'>"+escapeHtml(datahora)+"</td>" 
					+ "<td style='font-family:courier; font-size:2;'>"
					+ "<a href='http://maps.google.com/maps?saddr=&daddr="
					+ escapeHtml(latitude)
					+ "," + escapeHtml(longitude) + "'>" + "http://maps.google.com/maps?saddr=&daddr="
					+ escapeHtml(latitude)
					+ "," + escapeHtml(longitude) + "</a></td>" + "<td>"+formatDecimal(velocidade)+"</td><td>" 
					+ formatDecimal(precisao) + " m</td><td>" + bateria + "%</td></tr>";

				} 
				while (cursor.moveToNext());
			}
			cursor.close();
			locationDatabase.close();
		} 
		catch (Exception e) {		
		}
		
		
		// The header spans five columns to match the five cells written in each data row.
		this.htmlContent = "<html><head><title>"+escapeHtml(apelido)+"</title>" + 
				"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">" +
				"</head><body bgcolor=\"#e9e5dc\">" +
				"<table align=\"center\" border=1>" +
				"<tr align=\"center\" bgcolor=\"#F0FFF0\" style='font-family:courier; font-size:12;'>" +
				"<th colspan=5>"
				+ "<b>"+escapeHtml(apelido)+"</b>"
				+ "</th>" + "</tr>"				
				+ "<tr align=\"center\" bgcolor=\"#F0FFF0\" style='font-family:courier; font-size:4;'>" +
				"<th colspan=5><i>" +
				report +
				"&nbsp;" + escapeHtml(dateTime) +
				"</i></th>" +
				"</tr>"+
				"<tr align=\"center\" bgcolor=\"#F0FFF0\" style='font-family:courier; font-size:5;'><th width=\"28%\">&nbsp;&nbsp;" + dataHoraLabel + "&nbsp;&nbsp;</th>" +
				"<th width=\"42%\">" + linhalabel +"</th>" +
				"<th width=\"10%\">" + velocidadelabel + "</th>"+
				"<th width=\"10%\">" + precisaolabel + "</th>"+
				"<th width=\"10%\">" + bateriaLabel + "</th></tr>" + rows
				+ "</table></body></html>";
		
		try 
		{
		    // The file is written even when no rows were read, so an old report is always
		    // replaced.
		    FileOutputStream out = new FileOutputStream(f);
		    out.write(htmlContent.getBytes("ISO-8859-1"));
		    out.close();
		} 
		catch (FileNotFoundException e) 
		{
			Log.d("Find", "Erro FileNotFoundException: " + e);
		} 
		catch (IOException e) 
		{
			Log.d("Find", "Erro IOException: " + e);
		}
	}
	
	/**
	 * The request is built and loaded on the UI thread, and a failure leaves the banner empty.
	 */
	private void loadAdView(final Context context) {
		Reporte.this.runOnUiThread(new Runnable() {
		     public void run() {
		    	 try {
		    		 final com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder()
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
							.addTestDevice("2209C965347A56972325417A9192218F")
							.build();
		    		 adView.loadAd(request);
				} 
		    	 catch (Exception e) 
				{
		    		
				}	    	       
		     }
		});
	}
	
	public void showInterstitial() {
	    // This does nothing unless loadInterstitial has finished loading an ad; if it was never
	    // called, interstitialAd is still null here.
	    if (interstitialAd.isLoaded()) {
	    	interstitialAd.show();
	    }
	}

	public void loadInterstitial(final Context context) {
		Reporte.this.runOnUiThread(new Runnable() {
		     public void run() {
		    	 try {
		    		 interstitialAd = new InterstitialAd(context);
			    		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			    		final com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder()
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
								.addTestDevice("887D0BDE28B5E7F476C91E332A2323C3")
								.build();
						
				    		interstitialAd.loadAd(request);
					} 
			    	 catch (Exception e) 
					{
			    		
					}	    	       
		     }
		});		
	}
	
	@SuppressWarnings("deprecation")
	public void generateReport(final String imei, final String apelido, final String dateTime, final Context context) {
		// Componentes
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// WebView
					webView.loadUrl("file:///" + Environment.getExternalStorageDirectory().getPath() 
									+ "/Android/data/br.com.pelvevio.find/report.html");
					webView.getSettings().setBuiltInZoomControls(true);
					
				} catch (Exception e) {
				}
				
				try
				{
					br.com.pelvevio.find.objetos.KmlExporter exporter = new br.com.pelvevio.find.objetos.KmlExporter(context);
					kmlPath = exporter.createKml(imei, apelido);
				} 
				catch (Exception e) {  
				}
				
			}
		};

		// Thread
		Thread t = new Thread() {
			public void run() {
				try {
					// The HTML file has to be fully written before the WebView is told to load it,
					// so the message is sent only after this call returns.
					Reporte.this.writeHtmlReport(imei, apelido, dateTime);
				} catch (Exception e) {
				}
				// The message is sent even if the report failed, so the WebView always tries to
				// load the file.
				handler.sendEmptyMessage(0);
			}
		};
		t.start();
	}

	/*
	 * Criando o diretorio onde o arquivo sera salvo em
	 * /storage/sdcard0/Android/data/br.com.pelvevio.find
	 */
	public void createReportDirectory() 
	{
		try 
		{
			final String localPath = Environment.getExternalStorageDirectory() + "/Android/data/br.com.pelvevio.find/";
			File localFile = new File(localPath);

			if (!localFile.exists()) 
			{
				// mkdir creates only the last folder, so nothing is created if a parent folder is
				// missing.
				localFile.mkdir();
			}
		} 
		catch (Exception e) 
		{
			Log.d("Find", "Erro: "+e);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		appContext = this;
		
		createReportDirectory();
		
		// This is the report's creation time shown in the header, not the time of any location.
		dateTime =  new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(new Date());

		//Tamanho da tela
		Display display = getWindowManager().getDefaultDisplay(); 
		int width = 0;
		int height = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		}
		else
		{
			width = display.getWidth();
			height = display.getHeight();
		}
		
		LinearLayout linReport = (LinearLayout) this.findViewById(R.id.layreport);
		linReport.setPadding(0, AdSize.SMART_BANNER.getHeightInPixels(appContext), 0, 0);
		
		adView = (AdView) this.findViewById(R.id.adViewReport); 
		loadAdView(this);
    	
		adView.setAdListener(new AdListener() {  
			   @Override  
			   public void onAdLoaded() {  

			   }

			@Override
			public void onAdOpened() {

				
			}

			@Override
			public void onAdClosed() {
				
			}

			@Override
			public void onAdLeftApplication() {
				
			}  
			
			@Override
			public void onAdFailedToLoad(int errorCode) {  
			}  
		});
		
		Bundle b = getIntent().getExtras();

		// The WebView is assigned only after the background thread starts; this works because
		// handleMessage runs on this thread only after onCreate returns.
		generateReport(b.getString("imei"), b.getString("nome"), dateTime, this);
		webView = (WebView) findViewById(R.id.webReport);
		loadInterstitial(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.relatorio, menu);
		return true;
	}

	@Override
	public void onDestroy() 
	{
		if (this.adView != null) 
		{
			this.adView.destroy();
		}
		super.onDestroy();
		// The interstitial is shown after the activity has been destroyed.
		this.showInterstitial();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{		
		if (item.getItemId() == R.id.html) 
		{
			Intent i = new Intent(Intent.ACTION_SEND);
		    i.setType("text/html");
		    i.putExtra(Intent.EXTRA_TEXT, "Find \n" + getString(R.string.exportar));
		    i.putExtra(Intent.EXTRA_SUBJECT, "Find - " + getString(R.string.exportar) );
		    i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + 
		    						Environment.getExternalStorageDirectory().getPath() + "/Android/data/br.com.pelvevio.find/report.html"));
		    startActivity(Intent.createChooser(i, getString(R.string.exportar)));
		}
		if (item.getItemId() == R.id.kml) 
		{
			Intent i = new Intent(Intent.ACTION_SEND);
		    i.setType("application/vnd.google-earth.kml+xml");
		    i.putExtra(Intent.EXTRA_TEXT, "Find \n" + getString(R.string.exportarkml));
		    i.putExtra(Intent.EXTRA_SUBJECT, "Find - " + getString(R.string.exportarkml) );
		    // The KML path is only set once the report has been generated, so sharing before that
		    // sends an empty path.
		    i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + kmlPath));
		    startActivity(Intent.createChooser(i, getString(R.string.exportarkml)));			
		}			
		return true;
	}

	@Override
	public void onPause() 
	{
		if (this.adView != null) 
		{
			this.adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		if (adView != null) 
		{
			adView.resume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
