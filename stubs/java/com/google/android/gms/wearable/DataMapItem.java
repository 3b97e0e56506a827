// Stand-in for the Wearable DataMapItem: the DataMap of a data item.
package com.google.android.gms.wearable;

public class DataMapItem {

	private final DataMap map;

	DataMapItem(DataItem item) {
		map = new DataMap(item.map);
	}

	public static DataMapItem fromDataItem(DataItem item) {
		return new DataMapItem(item);
	}

	public DataMap getDataMap() {
		return map;
	}
}
