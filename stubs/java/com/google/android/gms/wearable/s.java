// Stand-in for the Wearable listener service (obfuscated name s): while created it is a listener of
// the in-process DataLayer, and hears each change in a(g).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class s extends Service implements e.b {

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
}
