// Stand-in for the Wearable DataApi (Wearable.DataApi): puts, deletes and listens to items in the
// in-process DataLayer; a deletion removes the items at the uri, then answers with success.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class DataApi {

	public interface DataListener {
		void onDataChanged(DataEventBuffer dataEvents);
	}

	public interface DeleteDataItemsResult {
		Status getStatus();
	}

	public void putDataItem(GoogleApiClient client, PutDataRequest request) {
		DataLayer.put(request);
	}

	public void addListener(GoogleApiClient client, DataListener listener) {
		DataLayer.addListener(listener);
	}

	public void removeListener(GoogleApiClient client, DataListener listener) {
		DataLayer.removeListener(listener);
	}

	public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
		DataLayer.delete(uri);
		final Status status = new Status(true);
		return new PendingResult<DeleteDataItemsResult>(new DeleteDataItemsResult() {
			@Override
			public Status getStatus() {
				return status;
			}
		});
	}
}
