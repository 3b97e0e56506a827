// Stand-in for Google Play services' Api token that a client builder is given (Wearable.API); the
// in-process client needs nothing from it.
package com.google.android.gms.common.api;

public final class Api {
}
