package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/*
 * Stand-in for the support library's TaskStackBuilder: wraps the framework TaskStackBuilder.
 */
public class TaskStackBuilder {

	private final android.app.TaskStackBuilder stack;

	private TaskStackBuilder(Context context) {
		stack = android.app.TaskStackBuilder.create(context);
	}

	public static TaskStackBuilder create(Context context) {
		return new TaskStackBuilder(context);
	}

	public TaskStackBuilder addParentStack(Class<?> activity) {
		stack.addParentStack(activity);
		return this;
	}

	public TaskStackBuilder addNextIntent(Intent intent) {
		stack.addNextIntent(intent);
		return this;
	}

	public PendingIntent getPendingIntent(int requestCode, int flags) {
		return stack.getPendingIntent(requestCode, flags);
	}
}
