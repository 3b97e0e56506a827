// Stand-in for Google Play services' PendingResult: the result is ready at once and handed to
// the callback on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	// set the result callback
	public void a(final h<? super R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(result);
			}
		});
	}
}
