package android.support.v4.a;

import android.app.Activity;
import android.content.Intent;

/*
 * Stand-in for the support library's ShareCompat (obfuscated name ba): the intent builder makes an
 * ACTION_SEND intent with a type and a text.
 */
public class ba {

	public static class a {
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		private a(Activity activity) {
		}

		public static a a(Activity activity) {
			return new a(activity);
		}

		public a a(String type) {
			intent.setType(type);
			return this;
		}

		public a a(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent a() {
			return intent;
		}
	}
}
