// Stand-in for the WearableListenerService: while created it is a listener of the in-process
// DataLayer, and hears each change in onDataChanged.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service implements DataApi.DataListener {

	@Override
	public void onCreate() {
		super.onCreate();
		DataLayer.addListener(this);
	}

	@Override
	public void onDestroy() {
		DataLayer.removeListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
	}
}
