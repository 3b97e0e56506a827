// Stand-in for Google Mobile Ads' ad size (obfuscated name d_2): only the smart banner (g),
// whose a(Context) gives its height in pixels on that screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class d_2 {

	public static final d_2 g = new d_2();

	// height in pixels: 32dp up to 400dp of screen height, 50dp up to 720dp, else 90dp
	public int a(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenDp = metrics.heightPixels / metrics.density;
		int dp = screenDp <= 400 ? 32 : (screenDp <= 720 ? 50 : 90);
		return Math.round(dp * metrics.density);
	}
}
