// Stand-in for Google Play services' ResultCallback (real name; only implemented by the callers).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
