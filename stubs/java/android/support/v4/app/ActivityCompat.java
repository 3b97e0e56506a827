package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/*
 * Stand-in for the support library's ActivityCompat: permission check and request through the
 * framework (API 23+).
 */
public class ActivityCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
