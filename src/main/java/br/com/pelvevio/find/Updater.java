package br.com.pelvevio.find;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.telephony.SmsManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import br.com.pelvevio.find.objetos.ConnectionChecker;

/*
 * keyCode 0: envia a última posição conhecida do telefone ao servidor.
 * keyCode 2: envia o SMS de ajuda configurado em Cadastrohelp.
 */
public class Updater extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        int keyCode = intent != null ? intent.getIntExtra("keyCode", 0) : 0;

        if (keyCode == 2) {
            sendHelpSms(intent.getStringExtra("contato"));
            stopSelf(startId);
        } else if (keyCode == 0) {
            new Thread(new Runnable() {
                public void run() {
                    reportLocation();
                    stopSelf(startId);
                }
            }).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void reportLocation() {
        try {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                return;
            }

            ArrayList<NameValuePair> namePairs = new ArrayList<NameValuePair>();
            namePairs.add(new BasicNameValuePair("IMEI", new ConnectionChecker().getImei(this)));
            namePairs.add(new BasicNameValuePair("LATITUDE", String.valueOf(location.getLatitude())));
            namePairs.add(new BasicNameValuePair("LONGITUDE", String.valueOf(location.getLongitude())));
            namePairs.add(new BasicNameValuePair("DATAHORA",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()))));
            namePairs.add(new BasicNameValuePair("VELOCIDADE", String.valueOf(location.getSpeed())));
            namePairs.add(new BasicNameValuePair("PRECISAO", String.valueOf(location.getAccuracy())));
            namePairs.add(new BasicNameValuePair("BATERIA", String.valueOf(batteryPercent())));

            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(getString(R.string.url1));
            post.setEntity(new UrlEncodedFormEntity(namePairs));
            client.execute(post);
        } catch (Exception e) {
        }
    }

    private int batteryPercent() {
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        return level * 100 / scale;
    }

    private void sendHelpSms(String contato) {
        SharedPreferences prefs = getSharedPreferences("PrefHelp", MODE_PRIVATE);
        String message = prefs.getString("PrefHelpMsg", "");
        if (contato != null && contato.length() > 0) {
            message = message + " " + contato;
        }

        String[] keys = {"PrefHelpNum1", "PrefHelpNum2", "PrefHelpNum3"};
        for (String key : keys) {
            String number = prefs.getString(key, "");
            if (number.length() > 0) {
                try {
                    SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
