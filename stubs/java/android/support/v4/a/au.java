package android.support.v4.a;

import android.app.NotificationManager;
import android.content.Context;

/*
 * Stand-in for the support library's NotificationManagerCompat (obfuscated name au): cancels through
 * the framework NotificationManager.
 */
public class au {

	private final NotificationManager manager;

	private au(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static au a(Context context) {
		return new au(context);
	}

	public void a(int id) {
		manager.cancel(id);
	}
}
