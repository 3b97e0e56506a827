// Stand-in for Google Play services' ConnectionResult: the real name of a_2.
package com.google.android.gms.common;

public class ConnectionResult extends a_2 {
}
