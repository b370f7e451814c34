// Stand-in for Google-Directions-Android (com.directions.route), which no registry serves:
// one route, as a line through the waypoints.
package com.directions.route;

import com.google.android.gms.maps.model.PolylineOptions;

public class Route {
    private final PolylineOptions polyOptions;

    public Route(PolylineOptions polyOptions) {
        this.polyOptions = polyOptions;
    }

    public PolylineOptions getPolyOptions() {
        return polyOptions;
    }
}
