// Stand-in for Google-Directions-Android (com.directions.route), which no registry serves:
// a route request. It asks no directions server: execute() tells the listener, on the main looper,
// onRoutingStart and then onRoutingSuccess with one Route straight through the waypoints in their order
// (onRoutingFailure when there are fewer than two).
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractRouting {
    public enum TravelMode {
        DRIVING
    }

    private final RoutingListener listener;
    private final List<LatLng> waypoints;

    /** The stand-in draws the same straight route for every travel mode. */
    protected AbstractRouting(TravelMode travelMode, RoutingListener listener, List<LatLng> waypoints) {
        this.listener = listener;
        this.waypoints = new ArrayList<>(waypoints);
    }

    public AbstractRouting execute() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRoutingStart();
                if (waypoints.size() < 2) {
                    listener.onRoutingFailure(new RouteException("At least two waypoints are needed"));
                    return;
                }
                Route route = new Route(new PolylineOptions().addAll(waypoints));
                listener.onRoutingSuccess(new ArrayList<>(Collections.singletonList(route)), 0);
            }
        });
        return this;
    }
}
