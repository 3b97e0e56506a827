// Stand-in for the WearableListenerService: the listener service s under its real names; each change
// the in-process DataLayer hands it reaches onDataChanged.
package com.google.android.gms.wearable;

public abstract class WearableListenerService extends s {

	@Override
	public void a(g dataEvents) {
		onDataChanged((DataEventBuffer) dataEvents);
	}

	public void onDataChanged(DataEventBuffer dataEvents) {
	}
}
