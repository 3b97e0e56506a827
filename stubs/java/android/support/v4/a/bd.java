package android.support.v4.a;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

/*
 * Stand-in for the support library's TaskStackBuilder (obfuscated name bd): wraps the framework
 * TaskStackBuilder.
 */
public class bd {

	private final TaskStackBuilder stack;

	private bd(Context context) {
		stack = TaskStackBuilder.create(context);
	}

	public static bd a(Context context) {
		return new bd(context);
	}

	public bd a(Class<?> activity) {
		stack.addParentStack(activity);
		return this;
	}

	public bd a(Intent intent) {
		stack.addNextIntent(intent);
		return this;
	}

	public PendingIntent a(int requestCode, int flags) {
		return stack.getPendingIntent(requestCode, flags);
	}
}
