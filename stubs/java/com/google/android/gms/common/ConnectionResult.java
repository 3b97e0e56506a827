// Stand-in for Google Play services' ConnectionResult. The in-process client never fails, so none
// is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
