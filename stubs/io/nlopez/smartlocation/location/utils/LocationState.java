// Stand-in for smartlocation (io.nlopez.smartlocation:library), which no registry serves: whether the device's
// location services are on (LocationManager.isLocationEnabled, or Settings.Secure.LOCATION_MODE before API 28).
package io.nlopez.smartlocation.location.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

public class LocationState {
    private final Context context;

    private LocationState(Context context) {
        this.context = context;
    }

    public static LocationState with(Context context) {
        return new LocationState(context.getApplicationContext());
    }

    @SuppressWarnings("deprecation")
    public boolean locationServicesEnabled() {
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager != null && manager.isLocationEnabled();
        }
        int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        return mode != Settings.Secure.LOCATION_MODE_OFF;
    }
}
