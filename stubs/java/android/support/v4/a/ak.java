package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/*
 * Stand-in for the support library's NotificationCompat (obfuscated name ak): the builder d hands
 * every setting to a framework Notification.Builder.
 */
public class ak {

	public static class d {
		private final Notification.Builder builder;

		public d(Context context) {
			builder = new Notification.Builder(context);
		}

		/** small icon */
		public d a(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		/** title */
		public d a(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		/** text */
		public d b(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		/** auto cancel */
		public d a(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		/** alert only once */
		public d b(boolean onlyAlertOnce) {
			builder.setOnlyAlertOnce(onlyAlertOnce);
			return this;
		}

		/** group */
		public d a(String group) {
			builder.setGroup(group);
			return this;
		}

		/** group summary */
		public d c(boolean summary) {
			builder.setGroupSummary(summary);
			return this;
		}

		/** local only */
		public d e(boolean localOnly) {
			builder.setLocalOnly(localOnly);
			return this;
		}

		/** content intent */
		public d a(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Notification a() {
			return builder.build();
		}
	}
}
