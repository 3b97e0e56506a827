// Stand-in for Google Mobile Ads' MobileAds: a(Context, String) comes from h; nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds extends h {

	public static void initialize(Context context, String applicationId) {
		a(context, applicationId);
	}
}
