// Stand-in for the Wearable Node: only named by the callers (no member is called).
package com.google.android.gms.wearable;

public interface Node {
}
