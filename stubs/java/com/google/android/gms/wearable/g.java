// Stand-in for the Wearable data event buffer (obfuscated name g): the events of one change.
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

public class g implements Iterable<f> {

	private final List<f> events;

	g(List<f> events) {
		this.events = events;
	}

	@Override
	public Iterator<f> iterator() {
		return events.iterator();
	}
}
