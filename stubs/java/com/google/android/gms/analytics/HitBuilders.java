// Stand-in for Google Analytics' HitBuilders; ScreenViewBuilder builds a hit's field map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class ScreenViewBuilder {

		private final Map<String, String> fields = new HashMap<String, String>();

		public ScreenViewBuilder setCustomDimension(int index, String value) {
			fields.put("&cd" + index, value);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}
}
