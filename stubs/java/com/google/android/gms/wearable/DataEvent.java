// Stand-in for the Wearable DataEvent: its type (TYPE_CHANGED or TYPE_DELETED) and its item.
package com.google.android.gms.wearable;

public interface DataEvent {

	int TYPE_CHANGED = 1;
	int TYPE_DELETED = 2;

	int getType();

	DataItem getDataItem();
}
