package android.support.v4.content;

import android.content.Context;

/*
 * Stand-in for the support library's ContextCompat: asks the context whether it holds a permission.
 */
public class ContextCompat {

	/**
	 * Needs API 23, unlike the support class, which also works before it.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
