// Stand-in for Google Play services' GoogleApiClient: the real names of c's members, on the same
// client, so both kinds of caller share one data layer.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient extends c {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {

		private final List<c.b> callbacks = new ArrayList<c.b>();

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addConnectionCallbacks(final ConnectionCallbacks callback) {
			callbacks.add(new c.b() {
				@Override
				public void a(Bundle connectionHint) {
					callback.onConnected(connectionHint);
				}

				@Override
				public void a(int cause) {
					callback.onConnectionSuspended(cause);
				}
			});
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks);
		}
	}

	GoogleApiClient(List<c.b> callbacks) {
		super(callbacks);
	}

	public void connect() {
		e();
	}

	public void disconnect() {
		g();
	}

	public boolean isConnected() {
		return connected;
	}
}
