// Stand-in for the Wearable DataEventBuffer: a g, so one buffer goes to both kinds of listener;
// its events are DataEvents.
package com.google.android.gms.wearable;

import java.util.List;

public class DataEventBuffer extends g {

	DataEventBuffer(List<f> events) {
		super(events);
	}
}
