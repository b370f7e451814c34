// Stand-in for Google-Directions-Android (com.directions.route), which no registry serves:
// built by Routing.Builder; see AbstractRouting for what execute() does.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Routing extends AbstractRouting {
    private Routing(Builder builder) {
        super(builder.travelMode, builder.listener, builder.waypoints);
    }

    public static class Builder {
        private TravelMode travelMode = TravelMode.DRIVING;
        private RoutingListener listener;
        private List<LatLng> waypoints = new ArrayList<>();

        public Builder travelMode(TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder waypoints(LatLng... points) {
            this.waypoints = new ArrayList<>(Arrays.asList(points));
            return this;
        }

        public Builder waypoints(List<LatLng> points) {
            this.waypoints = new ArrayList<>(points);
            return this;
        }

        /**
         * Builds even with fewer than two waypoints, where the library's build throws
         * IllegalArgumentException; here execute reports onRoutingFailure instead.
         */
        public Routing build() {
            return new Routing(this);
        }
    }
}
