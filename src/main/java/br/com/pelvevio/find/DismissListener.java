package br.com.pelvevio.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.android.gms.wearable.k;
import com.google.android.gms.wearable.r;
import com.google.android.gms.wearable.s;

public class DismissListener extends s implements com.google.android.gms.common.api.c.b,
        com.google.android.gms.common.api.c.c_2,
        com.google.android.gms.common.api.h<com.google.android.gms.wearable.e.c> {

    private com.google.android.gms.common.api.c apiClient;

    @Override
    public void a(int result) {
    }

    @Override
    public void a(Bundle result) {

        // Every data item and event here is matched against this same wear path, so it must match
        // the sender's path.
        Uri uri = new Uri.Builder().scheme("wear").path("/br.com.pelvevio.find").build();
        if (Log.isLoggable("Find", Log.DEBUG)) {
        }
        r.a.a(apiClient, uri).a(this);
    }

    @Override
    public void a(com.google.android.gms.common.a_2 result) {
    }

    @Override
    public void a(com.google.android.gms.wearable.e.c dataItemResult) {
        if (!dataItemResult.e().c()) {
        }
        apiClient.g();
    }

    @Override
    public void a(com.google.android.gms.wearable.g result) {

        for (com.google.android.gms.wearable.f event : result) {
            // On a deletion at our path, the notification with the same id that onStartCommand
            // accepts is cancelled.
            if (event.c() == 2 &&
                    "/br.com.pelvevio.find".equals(event.b().b().getPath())) {
                NotificationManagerCompat.from(this).cancel(921554877);
            }
            if (event.c() == 1) {
                k dataItem = k.a(event.b());

                String x = dataItem.a().b(
                        "DADOS");

                if ("/br.com.pelvevio.find".equals(event.b().b().getPath())) {
                    try {
                        // A launch is triggered only for a short payload, under 30 characters,
                        // containing OpenF_; a missing DADOS value throws and is ignored.
                        if (x.length() < 30 && x.contains("OpenF_")) {
                            Intent mLaunchIntent = getPackageManager().getLaunchIntentForPackage("br.com.pelvevio.find");
                            startActivity(mLaunchIntent);
                            Log.d("Find", "OK " + x);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new com.google.android.gms.common.api.c.a(this)
                .a(r.l)
                .a((com.google.android.gms.common.api.c.b) this)
                .a((com.google.android.gms.common.api.c.c_2) this)
                .b();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {

            if ("br.com.pelvevio.find.DISMISS".equals(intent.getAction())) {

                int dados = intent.getIntExtra("DADOS", -1);

                // Only this exact id disconnects the client; any other or missing extra, which
                // defaults to -1, is ignored.
                if (dados == 921554877)
                    disconnectClient(dados);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void disconnectClient(int dados) {
        apiClient.e();
    }
}
