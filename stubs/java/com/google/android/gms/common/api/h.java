// Stand-in for Google Play services' result callback (obfuscated name h).
package com.google.android.gms.common.api;

public interface h<T> {
	void a(T result);
}
