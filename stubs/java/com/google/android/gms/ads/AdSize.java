// Stand-in for Google Mobile Ads' AdSize: only SMART_BANNER, whose getHeightInPixels(Context) gives
// its height in pixels on that screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	// 32dp up to 400dp of screen height, 50dp up to 720dp, else 90dp
	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenDp = metrics.heightPixels / metrics.density;
		int dp = screenDp <= 400 ? 32 : (screenDp <= 720 ? 50 : 90);
		return Math.round(dp * metrics.density);
	}
}
