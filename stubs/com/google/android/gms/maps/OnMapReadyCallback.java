// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps), which no registry serves.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
