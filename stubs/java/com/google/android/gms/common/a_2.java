// Stand-in for Google Play services' connection result (obfuscated name a_2); ConnectionResult
// extends it. The in-process client never fails, so none is ever made.
package com.google.android.gms.common;

public class a_2 {
}
