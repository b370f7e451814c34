// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps), which no registry serves:
// a marker icon, here just the drawable resource it was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
