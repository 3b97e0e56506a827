// Stand-in for the Wearable DataEventBuffer: the DataEvents of one change.
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {

	private final List<DataEvent> events;

	DataEventBuffer(List<DataEvent> events) {
		this.events = events;
	}

	@Override
	public Iterator<DataEvent> iterator() {
		return events.iterator();
	}
}
