package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

/*
 * Stand-in for the support library's ShareCompat: the IntentBuilder makes an ACTION_SEND intent
 * with a type and a text.
 */
public class ShareCompat {

	public static class IntentBuilder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		/**
		 * Ignores the activity; the real builder records it as the caller.
		 */
		private IntentBuilder(Activity activity) {
		}

		public static IntentBuilder from(Activity activity) {
			return new IntentBuilder(activity);
		}

		public IntentBuilder setType(String type) {
			intent.setType(type);
			return this;
		}

		public IntentBuilder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
