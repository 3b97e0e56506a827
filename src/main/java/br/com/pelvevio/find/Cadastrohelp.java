/*
 * Edits a help message and three phone numbers kept in the private "PrefHelp" SharedPreferences.
 * onCreate fills the form from the stored values, using empty strings when none are stored, and
 * wires the save button to validateAndSave. validateAndSave requires a non-empty message and a
 * first number of at least seven characters; only then does saveSettings write all four values and
 * show a success or error dialog. The second and third numbers are saved without checks, so they
 * may be empty. A banner ad is requested at the end of onCreate.
 */
package br.com.pelvevio.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import br.com.pelvevio.find.objetos.NotificationHelper;

public class Cadastrohelp extends Activity {
    static Context appContext;

    private AdView adView;

    /**
     * Hold the last values read from either the form or the preferences; saveSettings writes
     * whatever validateAndSave read last.
     */
    String message, phone1, phone2, phone3;
    Button saveButton;

    EditText messageInput, phone1Input, phone2Input, phone3Input;


    /**
     * commit writes synchronously on the UI thread. Its boolean result is not checked, so only a
     * thrown exception leads to the error dialog.
     */
    private void saveSettings() {
        try {
            SharedPreferences prefs = getSharedPreferences("PrefHelp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("PrefHelpMsg", message);
            editor.putString("PrefHelpNum1", phone1);
            editor.putString("PrefHelpNum2", phone2);
            editor.putString("PrefHelpNum3", phone3);
            editor.commit();

            showSuccessDialog();
        } catch (Exception e) {

            showErrorDialog();

        }
    }


    @SuppressLint("ResourceAsColor")
    public void validateAndSave() {
        message = messageInput.getText().toString();
        phone1 = phone1Input.getText().toString();
        phone2 = phone2Input.getText().toString();
        phone3 = phone3Input.getText().toString();


        if (message.length() < 1) {
            messageInput.requestFocus();

            new NotificationHelper().alert(15, this);
            Toast.makeText(getApplicationContext(), (getString(R.string.msgnull)), Toast.LENGTH_LONG).show();
        } else if (phone1.length() < 7) {
            phone1Input.requestFocus();

            new NotificationHelper().alert(16, this);
            Toast.makeText(getApplicationContext(), (getString(R.string.celularnull)), Toast.LENGTH_LONG).show();
        } else {

            saveSettings();
        }
    }

    /**
     * Not cancelable; OK finishes the activity, returning to the previous screen.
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
                    Cadastrohelp.this.finish();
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
     * OK keeps the activity open and moves focus back to the message field so the user can try
     * saving again.
     */
    public void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.erro);
        builder.setIcon(R.mipmap.icone);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    finalize();
                    messageInput.requestFocus();

                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    /**
     * setContentView must run first, because every findViewById below looks up views in this
     * layout.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadastrohelp);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        appContext = this;

        messageInput = (EditText) findViewById(R.id.txtmsg);
        phone1Input = (EditText) findViewById(R.id.txtnumero1);
        phone2Input = (EditText) findViewById(R.id.txtnumero2);
        phone3Input = (EditText) findViewById(R.id.txtnumero3);

        // These keys must match those written in saveSettings, or saved values would not reappear
        // here.
        try {
            SharedPreferences prefs = getSharedPreferences("PrefHelp", Context.MODE_PRIVATE);
            message = prefs.getString("PrefHelpMsg", "");
            phone1 = prefs.getString("PrefHelpNum1", "");
            phone2 = prefs.getString("PrefHelpNum2", "");
            phone3 = prefs.getString("PrefHelpNum3", "");

            messageInput.setText(message);
            phone1Input.setText(phone1);
            phone2Input.setText(phone2);
            phone3Input.setText(phone3);
        } catch (Exception e) {

        }

        // Binds the save button to validateAndSave; a failed lookup is swallowed and leaves the
        // button unbound.
        try {
            saveButton = ((Button) findViewById(R.id.btGravarhelp));
            saveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    validateAndSave();
                }
            });
        } catch (Exception e) {

        }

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

        // The listener's callbacks are all empty, so load results are ignored.
        this.adView = ((AdView) findViewById(R.id.adViewCadHelp));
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
        // The emulator and each listed device id receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("D3118D2AFE252466D2AFF5D0ABD2A4DF")
                .addTestDevice("75028B68DEA183CA2765CB893754C177")
                .addTestDevice("D3118D2AFE252466D2AFF5D0ABD2A4DF")
                .addTestDevice("A03BA2958032CB9566515FE9B5A27057")
                .addTestDevice("D5A79D90C4FE828699091390E96733DD")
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
