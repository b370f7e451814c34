/*
 * Reports whether the device's location setting is on. with() builds one shared instance from the
 * application context on first call, and later calls return it and ignore their context.
 */
package io.nlopez.smartlocation.location.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

public class LocationState {

    @SuppressLint("StaticFieldLeak")
    private static LocationState instance;
    private LocationManager locationManager;
    private Context context;

    private LocationState(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationState with(Context context) {
        if (instance == null) {
            instance = new LocationState(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Checks whether location services are enabled.
     *
     * @return boolean
     */
    public boolean locationServicesEnabled() {
        // On KitKat and later the location mode setting is read. If the setting is missing, the
        // mode stays 0, which is LOCATION_MODE_OFF, so the result is false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.
                        getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
            }
            return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            // Before KitKat, any non-empty list of allowed providers counts as enabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return (!TextUtils.isEmpty(locationProviders));
        }
    }
}
