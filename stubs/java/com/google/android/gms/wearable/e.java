// Stand-in for the Wearable data API (obfuscated name e; r.a): puts items, registers listeners
// and looks items up in the in-process DataLayer. DataApi extends it.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class e {

	// data listener
	public interface b {
		void a(g dataEvents);
	}

	// data items result
	public static class c {

		private final Status status;
		final List<DataItem> items;

		c(Status status, List<DataItem> items) {
			this.status = status;
			this.items = items;
		}

		// status
		public Status e() {
			return status;
		}
	}

	// put data item
	public void a(com.google.android.gms.common.api.c client, q request) {
		DataLayer.put(request);
	}

	// add listener
	public void a(com.google.android.gms.common.api.c client, b listener) {
		DataLayer.addListener(listener);
	}

	// remove listener
	public void b(com.google.android.gms.common.api.c client, b listener) {
		DataLayer.removeListener(listener);
	}

	// data items at that uri
	public PendingResult<c> a(com.google.android.gms.common.api.c client, Uri uri) {
		return new PendingResult<c>(new c(new Status(true), DataLayer.items(uri)));
	}
}
