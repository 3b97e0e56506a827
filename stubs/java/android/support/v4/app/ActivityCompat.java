package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/*
 * Stand-in for the support library's ActivityCompat: a ContextCompat (so checkSelfPermission is
 * ContextCompat's) that requests permissions through the framework (API 23+).
 */
public class ActivityCompat extends ContextCompat {

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
