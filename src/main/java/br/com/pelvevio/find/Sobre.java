package br.com.pelvevio.find;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Sobre extends Activity
{	
	WebView webView;	
	public String appName = "Find";
	private InterstitialAd interstitialAd;	
	
	/**
	 * This does nothing unless the ad has loaded; if onCreate has not queued the load yet,
	 * interstitialAd is null here.
	 */
	public void showInterstitial() {
	    if (interstitialAd.isLoaded()) {
	    	interstitialAd.show();
	    }
	}

	public void loadInterstitial(final Context context) {
		Sobre.this.runOnUiThread(new Runnable() {
		     public void run() {
		    	 try {
		    		    interstitialAd = new InterstitialAd(context);
			    		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			    		final com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder()
								.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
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
					{}		       
		     }
		});		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sobre);		
		
		webView = (WebView) findViewById(R.id.webView1);
		// Any language whose R.string.add text is not "Adicionar" gets the termosusa page.
		if (!getString(R.string.add).equals("Adicionar"))
		{
			webView.loadUrl("file:///android_asset/termosusa.htm");
		}
		else
		{
			webView.loadUrl("file:///android_asset/termos.htm");
		}
		loadInterstitial(this);
	}	
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		// The interstitial is shown each time the screen stops, including when the app goes to the
		// background.
		this.showInterstitial();
	}
}
