package br.com.pelvevio.find;

import android.content.Context;

import com.firebase.client.Firebase;

/** The root of the app's Firebase database; its URL is the string resource firebase_url. */
public class FirebaseProvider {
	private static Context context;

	/** Called once by MyAnalytics.onCreate with the application context. */
	public static void init(Context appContext) {
		context = appContext;
	}

	public static Firebase getFirebase() {
		return new Firebase(context.getString(R.string.firebase_url));
	}
}
