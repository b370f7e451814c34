// Stand-in for smartlocation (io.nlopez.smartlocation:library), which no registry serves. The location comes
// from Android's LocationManager: start() hands the last known location of the GPS or network provider (the
// newer one) to the listener on the main looper, or, when there is none yet, the next fix either provider
// reports (every fix unless oneFix() was asked for). A test or the start sets it through LocationManager
// (under Robolectric: shadowOf(locationManager).simulateLocation(location)). Without location permission
// start() does nothing.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import io.nlopez.smartlocation.location.utils.LocationState;

public class SmartLocation {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context.getApplicationContext());
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public static class LocationControl {
        private final Context context;
        private boolean oneFix;

        LocationControl(Context context) {
            this.context = context;
        }

        public LocationControl oneFix() {
            oneFix = true;
            return this;
        }

        public LocationState state() {
            return LocationState.with(context);
        }

        public void start(final OnLocationUpdatedListener listener) {
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = null;
            for (String provider : PROVIDERS) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (last == null || location.getTime() > last.getTime())) {
                        last = location;
                    }
                } catch (RuntimeException unavailable) {
                    // No such provider, or no permission for it.
                }
            }
            if (last != null) {
                final Location fix = last;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationUpdated(fix);
                    }
                });
                if (oneFix) {
                    return;
                }
            }
            LocationListener forwarder = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (oneFix) {
                        manager.removeUpdates(this);
                    }
                    listener.onLocationUpdated(location);
                }
            };
            for (String provider : PROVIDERS) {
                try {
                    manager.requestLocationUpdates(provider, 0L, 0f, forwarder, Looper.getMainLooper());
                } catch (RuntimeException unavailable) {
                    // No such provider, or no permission for it.
                }
            }
        }
    }
}
