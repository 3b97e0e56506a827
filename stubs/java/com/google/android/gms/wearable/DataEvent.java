// Stand-in for the Wearable DataEvent (real names); f is the event of the in-process data layer.
package com.google.android.gms.wearable;

public interface DataEvent {

	int TYPE_CHANGED = 1;
	int TYPE_DELETED = 2;

	int getType();

	DataItem getDataItem();
}
