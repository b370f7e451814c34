// Stand-in for Google Play services location (com.google.android.gms:play-services-location), which no registry
// serves. The fused location is Android's own LocationManager: requestLocationUpdates hands the last known
// location at once (when there is one) and then every fix of the GPS and network providers, on the main looper.
// A test or the start sets the location through LocationManager (under Robolectric:
// shadowOf(locationManager).simulateLocation(location)). The settings check passes when the GPS or network
// provider is on; otherwise its resolution opens the system's location settings.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedProvider();
    public static final SettingsApi SettingsApi = new SettingsCheck();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationServices() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static final class FusedProvider implements FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

        /**
         * Works whether or not the client is connected, unlike the real API, which throws
         * IllegalStateException for a client that is not connected yet. Only the request's
         * interval is used, with no minimum distance; priority and fastest interval play no part.
         */
        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                            final LocationListener listener) {
            Context context = client.getContext();
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
            }
            removeLocationUpdates(client, listener);
            LocationManager manager = locationManager(client);
            final Location last = lastKnown(manager);
            if (last != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (forwarders.containsKey(listener)) {
                            listener.onLocationChanged(last);
                        }
                    }
                });
            }
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            forwarders.put(listener, forwarder);
            for (String provider : PROVIDERS) {
                try {
                    // Fixes arrive on the main looper here, whereas the real three-argument call
                    // delivers them on the calling thread's looper.
                    manager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder,
                            Looper.getMainLooper());
                } catch (RuntimeException noSuchProvider) {
                    // A device without this provider gets its fixes from the other one.
                }
            }
            return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forwarder = forwarders.remove(listener);
            if (forwarder != null) {
                locationManager(client).removeUpdates(forwarder);
            }
            return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
        }

        private static Location lastKnown(LocationManager manager) {
            Location best = null;
            for (String provider : PROVIDERS) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (RuntimeException unavailable) {
                    // No such provider, or no permission for it.
                }
            }
            return best;
        }
    }

    private static final class SettingsCheck implements SettingsApi {
        /**
         * The request is ignored: the check only asks whether GPS or network is on, while the real
         * one weighs the requested accuracy and can also answer SETTINGS_CHANGE_UNAVAILABLE.
         */
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                           LocationSettingsRequest request) {
            LocationManager manager = locationManager(client);
            boolean on = false;
            for (String provider : PROVIDERS) {
                try {
                    on |= manager.isProviderEnabled(provider);
                } catch (RuntimeException unavailable) {
                    // Counts as off.
                }
            }
            Status status = on ? new Status(LocationSettingsStatusCodes.SUCCESS)
                    : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return new PendingResult<>(new LocationSettingsResult(status));
        }
    }
}
