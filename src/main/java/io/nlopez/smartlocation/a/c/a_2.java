package io.nlopez.smartlocation.a.c;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

public class a_2 {

    @SuppressLint("StaticFieldLeak")
    private static a_2 a;
    private LocationManager c;
    private Context b;

    private a_2(Context context) {
        this.b = context;
        c = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static a_2 a(Context context) {
        if (a == null) {
            // The application context is stored because the static singleton outlives any Activity
            // that calls this.
            a = new a_2(context.getApplicationContext());
        }

        return a;
    }

    /**
     * Checks whether location services are enabled.
     *
     * @return boolean
     */
    public boolean a() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Zero equals LOCATION_MODE_OFF, so a missing setting reads as disabled.
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.
                        getInt(b.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
            }
            return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            // Before KitKat, location counts as on when at least one provider is allowed; null or
            // empty means off.
            String locationProviders = Settings.Secure.getString(b.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return (!TextUtils.isEmpty(locationProviders));
        }
    }
}
