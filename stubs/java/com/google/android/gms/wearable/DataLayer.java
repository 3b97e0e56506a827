// Stand-in core of the Wearable data layer (not a Play services class): one in-process store of data
// items, by Uri "wear://local<path>", and its listeners. Wearable.DataApi and WearableListenerService
// use it, so phone and watch code in this process see the same items. Each change reaches every
// registered DataApi.DataListener on the main looper.
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DataLayer {

	private static final Map<String, DataItem> items = new LinkedHashMap<String, DataItem>();
	private static final List<DataApi.DataListener> listeners = new ArrayList<DataApi.DataListener>();

	private DataLayer() {
	}

	public static synchronized DataItem put(PutDataRequest request) {
		Uri uri = new Uri.Builder().scheme("wear").authority("local").path(request.path).build();
		DataItem item = new DataItem(uri, request.map);
		items.put(uri.toString(), item);
		deliver(event(DataEvent.TYPE_CHANGED, item));
		return item;
	}

	// Removes the items at that uri (a uri without host matches every host), as the other side of
	// the link would; each removal reaches the listeners as a deleted event.
	public static synchronized void delete(Uri uri) {
		for (Iterator<DataItem> it = items.values().iterator(); it.hasNext();) {
			DataItem item = it.next();
			if (matches(uri, item)) {
				it.remove();
				deliver(event(DataEvent.TYPE_DELETED, item));
			}
		}
	}

	public static synchronized void addListener(DataApi.DataListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeListener(DataApi.DataListener listener) {
		listeners.remove(listener);
	}

	// Forgets every item and listener (a fresh link, e.g. between tests).
	public static synchronized void reset() {
		items.clear();
		listeners.clear();
	}

	private static synchronized boolean isListening(DataApi.DataListener listener) {
		return listeners.contains(listener);
	}

	private static boolean matches(Uri uri, DataItem item) {
		Uri itemUri = item.getUri();
		return itemUri.getPath().equals(uri.getPath())
				&& (uri.getAuthority() == null || uri.getAuthority().equals(itemUri.getAuthority()));
	}

	private static DataEvent event(final int type, final DataItem item) {
		return new DataEvent() {
			@Override
			public int getType() {
				return type;
			}

			@Override
			public DataItem getDataItem() {
				return item;
			}
		};
	}

	private static void deliver(DataEvent event) {
		final List<DataApi.DataListener> targets = new ArrayList<DataApi.DataListener>(listeners);
		final DataEventBuffer events = new DataEventBuffer(Collections.singletonList(event));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (DataApi.DataListener listener : targets) {
					if (!isListening(listener)) {
						continue;
					}
					listener.onDataChanged(events);
				}
			}
		});
	}
}
