// Stand-in for the Wearable DataMapItem: the real names of k's members.
package com.google.android.gms.wearable;

public class DataMapItem extends k {

	DataMapItem(DataItem item) {
		super(item);
	}

	public static DataMapItem fromDataItem(DataItem item) {
		return new DataMapItem(item);
	}

	public DataMap getDataMap() {
		return a();
	}
}
