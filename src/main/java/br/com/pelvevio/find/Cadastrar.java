/*
 * Collects a device IMEI, a description and an optional file path, checks them, then registers the
 * device in three places: a form POST to the server URL, a row in the local LocationDatabase and a
 * Firebase record under this phone's id. The save button calls validateAndRegister. On valid input
 * it shows a spinner and starts RegistrationThread, which runs register off the UI thread and then
 * posts back through the Handler to show a success dialog or an error toast. The fields imei,
 * descricao, deviceId and filePath are filled on the UI thread before the thread starts, and
 * register reads them there. The response field is written by the worker and read in the posted
 * runnable. Banner and interstitial ads are loaded in onCreate, and the interstitial is shown when
 * the activity stops.
 */
package br.com.pelvevio.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import br.com.pelvevio.find.objetos.ConnectionChecker;
import br.com.pelvevio.find.objetos.LocationDatabase;
import br.com.pelvevio.find.objetos.NotificationHelper;

public class Cadastrar extends Activity {
    /**
     * Static, so it holds whichever Cadastrar instance ran onCreate most recently.
     */
    static Context appContext;
    /**
     * Assigned from FirebaseProvider.getFirebase inside register, on the worker thread.
     */
    public static Firebase firebase;

    /**
     * Reset to zero by startRegistrationThread each time a registration begins.
     */
    public int retryCount = 0;

    /**
     * Created on the UI thread in startRegistrationThread, so runnables the worker posts to it run
     * on the UI thread.
     */
    Handler handler;

    RegistrationThread registrationThread;

    /**
     * Filled from R.string.url1 in onCreate and read by RegistrationThread as the POST target.
     */
    public String url;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Starts empty, so a registration with no chosen file sends and stores an empty path; the file
     * chooser callback overwrites it.
     */
    private String filePath = "";
    private ProgressDialog progressDialog;

    /**
     * imei is the typed IMEI of the device being registered, deviceId is this phone's id, and
     * response is the server body, which is empty when the POST or the read fails.
     */
    private String imei, deviceId, descricao, response;

    EditText imeiInput, descricaoInput;
    EditText fileInput;
    Button saveButton;
    TextView textView;

    /**
     * Sends five URL-encoded form fields to postR and returns the body with every line ending in a
     * newline. Both try blocks swallow their exceptions and result starts empty, so any failure
     * returns an empty string. For example, a one-line body "OK" comes back as "OK\n", three
     * characters, which RegistrationThread counts as a failure because it requires more than
     * three.
     */
    private String postRegistration(String postR, String userImei, String cadImei, String cadDescricao, String cadCaminho) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        // CadImei carries the user id (this phone's IMEI, as Main's queries use), not the registered
        // device's IMEI; that one goes in CadImeiServer.
        nameValuePairs.add(new BasicNameValuePair("CadImei", userImei));
        nameValuePairs.add(new BasicNameValuePair("CadImeiServer", cadImei));
        nameValuePairs.add(new BasicNameValuePair("CadDescricaoServer", cadDescricao));
        // CadGmail repeats the same user id that CadImei carries.
        nameValuePairs.add(new BasicNameValuePair("CadGmail", userImei));
        nameValuePairs.add(new BasicNameValuePair("CadCaminho", cadCaminho));
        InputStream is = null;
        String result = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(postR);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity httpEntity = response.getEntity();
            is = httpEntity.getContent();
        } catch (Exception e) {

        }
        // If the request failed, is is still null, so building or reading the reader throws here
        // and result stays empty.
        try {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Marks the emulator and each listed device id as test devices so they get test ads. The work
     * runs through runOnUiThread because the AdView must be touched on the UI thread.
     */
    private void loadBannerAd(final Context act) {
        runOnUiThread(new Runnable() {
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
                            .addTestDevice("2209C965347A56972325417A9192218F")
                            .build();
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Must be called on the UI thread, because new Handler() binds to the calling thread's looper.
     * Each call replaces handler and registrationThread with fresh ones.
     */
    private void startRegistrationThread() {
        try {
            retryCount = 0;
            handler = new Handler();
            registrationThread = new RegistrationThread();
            registrationThread.start();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when the interstitial has not finished loading, so an early stop shows no ad.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Creates a new InterstitialAd and replaces the field. onCreate calls this once, which gives
     * each activity instance one ad for showInterstitial.
     */
    public void loadInterstitial(final Context act) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    interstitialAd = new InterstitialAd(act);
                    interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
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
                            .addTestDevice("887D0BDE28B5E7F476C91E332A2323C3")
                            .build();
                    interstitialAd.loadAd(adRequest);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs on the worker thread in this order: server POST, local database, then Firebase. Each
     * step has its own try, so a failure in the database step does not stop the Firebase write.
     * The description is sent to the server as typed but stored upper-cased in both other places.
     */
    public void register(String urlA) {
        try {
            this.response = postRegistration(urlA, this.deviceId, this.imei, this.descricao, this.filePath);
        } catch (Exception e) {
            return;
        }
        try {
            LocationDatabase db = new LocationDatabase(this);
            db.open();
            db.insertContact(this.imei, this.descricao.toUpperCase(), this.filePath);
            db.close();
        } catch (Exception e) {

        }
        try {
            firebase = FirebaseProvider.getFirebase();
            // The timestamp uses the device's default time zone and a 24-hour clock.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            Contact contact = new Contact(this.descricao.toUpperCase(), this.filePath, time);
            Map<String, Object> mapContact = contact.toMap();
            // The record path is FIND/USUARIOS/<user>/CONTATOS/<imei>, so a second registration
            // of the same IMEI under one user overwrites the first.
            firebase.child("FIND").child("USUARIOS").child(this.deviceId).child("CONTATOS").child(this.imei).setValue(mapContact);
            firebase.unauth();
        } catch (Exception e) {

        }
    }

    @SuppressLint("ResourceAsColor")
    public void validateAndRegister() {
        imei = imeiInput.getText().toString();
        descricao = descricaoInput.getText().toString();
        // This phone's id becomes the user key in the POST fields and in the Firebase path.
        deviceId = new ConnectionChecker().getImei(this);
        if (descricao.length() < 1) {
            descricaoInput.requestFocus();

            new NotificationHelper().alert(13, this);
            Toast.makeText(getApplicationContext(), (getString(R.string.descricaonull)), Toast.LENGTH_LONG).show();
        } else if (imei.length() < 1) {
            imeiInput.requestFocus();

            new NotificationHelper().alert(13, this);
            Toast.makeText(getApplicationContext(), (getString(R.string.imeinull)), Toast.LENGTH_LONG).show();
        } else if (imei.length() < 14) {
            imeiInput.requestFocus();

            new NotificationHelper().alert(13, this);
            Toast.makeText(getApplicationContext(), (getString(R.string.imeiinvalido)), Toast.LENGTH_LONG).show();
        } else {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getString(R.string.conectando));
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.show();
            startRegistrationThread();
            return;
        }
    }

    /**
     * Not cancelable, so OK is the only way out, and OK finishes the activity.
     */
    public void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.sucesso);
        builder.setIcon(R.mipmap.icone);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Cadastrar.this.finish();
                    finalize();
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    /**
     * MobileAds is initialized before either ad is requested, and the views are looked up before
     * their listeners are attached.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadastrofinders);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        appContext = this;

        WindowManager wm = getWindowManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            int ww = size.x;
            int hh = size.y;
        } else {
            Display d = wm.getDefaultDisplay();
            int ww = d.getWidth();
            int hh = d.getHeight();
        }

        // runOnUiThread runs its runnable at once here because onCreate is already on the UI
        // thread, so the banner request starts before the listener below is attached.
        adView = (AdView) findViewById(R.id.adViewCad2);
        loadBannerAd(this);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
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
        });
        this.url = getString(R.string.url1);

        this.textView = (TextView) findViewById(R.id.texto2);
        // Shows the text from R.string.antes in the header field.
        this.textView.setText("" + getString(R.string.antes));

        this.imeiInput = (EditText) findViewById(R.id.txtimei2);
        this.descricaoInput = (EditText) findViewById(R.id.txtdescricao2);

        this.fileInput = (EditText) findViewById(R.id.txtFile);
        // Tapping the path field opens a FileChooserDialog with an empty default name. The chosen
        // path is stored in filePath and echoed into the field.
        this.fileInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                FileChooserDialog fileDialog = new FileChooserDialog(Cadastrar.this, "FileOpen", new FileChooserDialog.ChoiceListener() {
                    @Override
                    public void onChosen(String filePath) {
                        Cadastrar.this.filePath = filePath;
                        Cadastrar.this.fileInput.setText(Cadastrar.this.filePath);
                    }
                });

                fileDialog.defaultName = "";
                fileDialog.open();
            }
        });
        // Binds the save button to validateAndRegister; a failed lookup is swallowed and leaves
        // the button unbound.
        try {
            this.saveButton = ((Button) findViewById(R.id.btComprar));
            this.saveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Cadastrar.this.validateAndRegister();
                }
            });
        } catch (Exception e) {
        }

        loadInterstitial(this);
    }

    /**
     * adView is checked for null because it is assigned only in onCreate.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner before the activity itself pauses.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the banner after the activity itself resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * onStop runs both when the success dialog's OK finishes the activity and when the user leaves
     * the screen, so the interstitial can appear in either case.
     */
    @Override
    public void onStop() {
        super.onStop();
        showInterstitial();
    }

    /**
     * Runs register and then hands the outcome to the UI thread through handler.
     */
    private class RegistrationThread extends Thread {
        public RegistrationThread() {
        }

        public void run() {
            // Blocks this worker for the whole POST, database and Firebase sequence before
            // anything is posted back.
            Cadastrar.this.register(url);
            handler.post(new Runnable() {
                public void run() {
                    try {
                        // An empty or short answer means the server rejected the registration or
                        // could not be reached; a null response throws and is swallowed, showing
                        // nothing.
                        if (response.length() > 3) {
                            showSuccessDialog();
                        } else {
                            Toast.makeText(Cadastrar.this, R.string.erro, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {

                    }
                    // Runs even if the dialog step threw, so the spinner is always dismissed once
                    // registration ends, unless the activity was destroyed with its window.
                    if (!isDestroyed()) progressDialog.dismiss();
                }
            });
        }
    }
}
