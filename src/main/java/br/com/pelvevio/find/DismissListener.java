/*
 * Wearable data-layer service that keeps a phone notification and a shared data item in step with
 * a paired device. A dismiss intent carrying BOTH_ID connects the GoogleApiClient built in
 * onCreate. onConnected then deletes the data items at BOTH_PATH, and onResult disconnects, so
 * each dismiss runs connect, delete and disconnect in that order. In the other direction,
 * onDataChanged cancels the BOTH_ID notification when that item is deleted. It launches this app
 * when a changed item's KEY_DADOS text is a short command containing "OpenF_".
 */
package br.com.pelvevio.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

public class DismissListener extends WearableListenerService implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.common.api.ResultCallback<com.google.android.gms.wearable.DataApi.DeleteDataItemsResult> {

    private com.google.android.gms.common.api.GoogleApiClient apiClient;

    @Override
    public void onConnectionSuspended(int result) {
    }

    @Override
    public void onConnected(Bundle result) {

        // The URI has a path but no host, so deleteDataItems matches items at that path from every
        // connected node.
        Uri uri = new Uri.Builder().scheme("wear").path(Constants.BOTH_PATH).build();
        if (Log.isLoggable("Find", Log.DEBUG)) {
        }
        Wearable.DataApi.deleteDataItems(apiClient, uri).setResultCallback(this);
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {
    }

    @Override
    public void onResult(com.google.android.gms.wearable.DataApi.DeleteDataItemsResult dataItemResult) {
        if (!dataItemResult.getStatus().isSuccess()) {
        }
        // Disconnects whether or not the delete succeeded, ending the connection that
        // onStartCommand opened.
        apiClient.disconnect();
    }

    @Override
    public void onDataChanged(com.google.android.gms.wearable.DataEventBuffer result) {

        // The deleted and changed checks are independent, so each event is tested against both.
        for (com.google.android.gms.wearable.DataEvent event : result) {
            if (event.getType() == DataEvent.TYPE_DELETED &&
                    Constants.BOTH_PATH.equals(event.getDataItem().getUri().getPath())) {
                NotificationManagerCompat.from(this).cancel(Constants.BOTH_ID);
            }
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataMapItem dataItem = DataMapItem.fromDataItem(event.getDataItem());

                // If the key is absent, x is null and the length check below throws; the catch
                // absorbs that.
                String x = dataItem.getDataMap().getString(
                        Constants.KEY_DADOS);

                if (Constants.BOTH_PATH.equals(event.getDataItem().getUri().getPath())) {
                    try {
                        // For example, "OpenF_123" has nine characters and launches the app, while
                        // a string of 30 or more characters is ignored even if it contains
                        // "OpenF_".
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
        // The client is only built here; it connects later, when a dismiss intent arrives.
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {

            if (Constants.ACTION_DISMISS.equals(intent.getAction())) {

                // A missing extra reads as -1.
                int dados = intent.getIntExtra(Constants.KEY_DADOS, -1);

                if (dados == Constants.BOTH_ID)
                    disconnectClient(dados);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Connecting triggers onConnected, which issues the delete; onResult then disconnects.
     */
    private void disconnectClient(int dados) {
        apiClient.connect();
    }
}
