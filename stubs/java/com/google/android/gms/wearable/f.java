// Stand-in for the Wearable data event (obfuscated name f): c() type (1 changed, 2 deleted),
// b() the item; it is also a DataEvent.
package com.google.android.gms.wearable;

public class f implements DataEvent {

	private final int type;
	private final DataItem item;

	f(int type, DataItem item) {
		this.type = type;
		this.item = item;
	}

	// type
	public int c() {
		return type;
	}

	// item
	public DataItem b() {
		return item;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public DataItem getDataItem() {
		return item;
	}
}
