// Stand-in for Google Analytics' hit builders (obfuscated name d); c builds a hit's field map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d {

	public static class c {

		private final Map<String, String> fields = new HashMap<String, String>();

		// custom dimension at an index
		public c a(int index, String value) {
			fields.put("&cd" + index, value);
			return this;
		}

		public Map<String, String> a() {
			return new HashMap<String, String>(fields);
		}
	}
}
