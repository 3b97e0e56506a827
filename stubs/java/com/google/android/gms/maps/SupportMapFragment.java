package com.google.android.gms.maps;

/*
 * Stand-in for Google Play services' SupportMapFragment (the phone's map fragment): the same fragment as
 * MapFragment.
 */
public class SupportMapFragment extends MapFragment {
}
