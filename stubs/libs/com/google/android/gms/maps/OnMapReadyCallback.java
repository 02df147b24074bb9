// Stands in for the Google Maps SDK's OnMapReadyCallback: told when the stand-in map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
