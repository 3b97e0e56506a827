package android.support.v4.app;

import android.app.NotificationManager;
import android.content.Context;

/*
 * Stand-in for the support library's NotificationManagerCompat: cancels through the framework
 * NotificationManager.
 */
public class NotificationManagerCompat {

	private final NotificationManager manager;

	private NotificationManagerCompat(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationManagerCompat from(Context context) {
		return new NotificationManagerCompat(context);
	}

	public void cancel(int id) {
		manager.cancel(id);
	}
}
