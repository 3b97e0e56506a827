// Stand-in for Google Mobile Ads' initialiser (obfuscated name h): nothing to initialise here.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

	public static void a(Context context, String applicationId) {
	}
}
