// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps), which no registry serves:
// a marker kept by the stand-in GoogleMap. showInfoWindow asks the map's InfoWindowAdapter for the window,
// as the real map does, and keeps the view it gets.
package com.google.android.gms.maps.model;

import android.view.View;

public final class Marker {
    /** Stand-in only: builds the info window view for a marker; the stand-in GoogleMap supplies it. */
    public interface InfoWindowSource {
        View infoWindowFor(Marker marker);
    }

    private final LatLng position;
    private final String title;
    private final InfoWindowSource source;
    private boolean infoWindowShown;
    private View infoWindowView;

    /** Stand-in only: markers are made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options, InfoWindowSource source) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.source = source;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        infoWindowView = source == null ? null : source.infoWindowFor(this);
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Stand-in only: the view the InfoWindowAdapter gave on the last showInfoWindow, or null. */
    public View getInfoWindowView() {
        return infoWindowView;
    }
}
