// Stand-in for the Wearable DataApi: the real names, on the same in-process DataLayer as e.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

public class DataApi extends e {

	public interface DataListener {
		void onDataChanged(DataEventBuffer dataEvents);
	}

	public interface DeleteDataItemsResult {
	}

	public void putDataItem(GoogleApiClient client, PutDataRequest request) {
		a(client, request);
	}

	public void addListener(GoogleApiClient client, DataListener listener) {
		DataLayer.addListener(listener);
	}

	public void removeListener(GoogleApiClient client, DataListener listener) {
		DataLayer.removeListener(listener);
	}
}
