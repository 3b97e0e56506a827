// Stand-in for the Wearable DataMap: a map of strings (obfuscated callers use a(String, String)
// and b(String)).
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

	// put string
	public void a(String key, String value) {
		values.put(key, value);
	}

	// get string
	public String b(String key) {
		return values.get(key);
	}

	public void putString(String key, String value) {
		a(key, value);
	}

	public String getString(String key) {
		return b(key);
	}
}
