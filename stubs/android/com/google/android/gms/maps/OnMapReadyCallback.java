// Stand-in for Google Play services' maps callback (play-services-maps), which only a device with
// Google Play services ever calls. Here SupportMapFragment calls it with its own GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
