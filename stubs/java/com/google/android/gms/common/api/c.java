// Stand-in for Google Play services' API client (obfuscated name c, builder c.a): connecting
// marks it connected and tells its callbacks on the main looper; it never fails. GoogleApiClient
// extends it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class c {

	// connection callbacks
	public interface b {
		void a(Bundle connectionHint);

		void a(int cause);
	}

	// connection failed listener
	public interface c_2 {
		void a(com.google.android.gms.common.a_2 result);
	}

	public static class a {

		private final List<b> callbacks = new ArrayList<b>();

		public a(Context context) {
		}

		// add an api
		public a a(Api api) {
			return this;
		}

		public a a(b callback) {
			callbacks.add(callback);
			return this;
		}

		public a a(c_2 listener) {
			return this;
		}

		// build
		public c b() {
			return new c(callbacks);
		}
	}

	private final List<b> callbacks;
	boolean connected;

	c(List<b> callbacks) {
		this.callbacks = new ArrayList<b>(callbacks);
	}

	// connect
	public void e() {
		if (connected) {
			return;
		}
		connected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!connected) {
					return;
				}
				for (b callback : callbacks) {
					callback.a((Bundle) null);
				}
			}
		});
	}

	// disconnect
	public void g() {
		connected = false;
	}
}
