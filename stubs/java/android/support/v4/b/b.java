package android.support.v4.b;

import android.content.Context;

/*
 * Stand-in for the support library's ContextCompat (obfuscated name b): asks the context whether it
 * holds a permission.
 */
public class b {

	public static int a(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
