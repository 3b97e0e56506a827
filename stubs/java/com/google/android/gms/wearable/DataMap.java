// Stand-in for the Wearable DataMap: a map of strings.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {

	private final Map<String, String> values;

	public DataMap() {
		values = new HashMap<String, String>();
	}

	DataMap(DataMap other) {
		values = new HashMap<String, String>(other.values);
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public String getString(String key) {
		return values.get(key);
	}
}
