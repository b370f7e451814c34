package com.dorvero.bkb;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import app.core.PreferenceStore;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import Utils.DateHelper;
import Utils.DeviceInfo;

/**
 * Started service that takes a location fix, uploads it with signal strength and the saved SSID
 * (quotes stripped) when accurate enough, and always stores the latest coordinates in preferences,
 * then stops.
 */
public class GtLocation extends Service {
    //region Variable Declaration
    private PreferenceStore prefs;
    private DeviceInfo deviceInfo;
    //endregion

    //region On Bind
    @Override
    public IBinder onBind(Intent paramIntent) {
        return null;
    }
    //endregion

    //region On Create
    @Override
    public void onCreate() {
        prefs = new PreferenceStore(this);
        deviceInfo = new DeviceInfo(this);
        super.onCreate();
    }
    //endregion

    //region On Destroy
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    //endregion

    //region U p l o a d L o c a t i o n
    private void sendLocationUpdate(double lat, double lng) {

        // hit api start
        GlobleApplication.getApiService().updateSignal(prefs.getString("p_number"), "" + lat,
                "" + lng, "" + DeviceInfo.getSignalStrength(this), prefs.getString("ssid").replace("\"", ""),
                DateHelper.currentDateTime(), deviceInfo.getDeviceId(), new Callback<JSONObject>() {
                    // Both outcomes of the upload are ignored; nothing is retried or recorded.
                    public void handleLocationResponse(JSONObject status, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }

                    @Override
                    public void success(JSONObject status, Response response) {
                        handleLocationResponse(status, response);
                    }
                });
        //hit API end
    }
    //endregion

    //region On Start Command
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //get location
        SmartLocation.with(GtLocation.this).location()
                .oneFix()
                .start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        // if accuray less then call API
                        if (location.getAccuracy() < 500) {
                            // Update the location on server
                            sendLocationUpdate(location.getLatitude(), location.getLongitude());
                        }
                        // update values in preferences
                        prefs.putDouble("lat", location.getLatitude());
                        prefs.putDouble("lng", location.getLongitude());
                        // One fix is all this start asked for.
                        stopSelf(startId);
                    }
                });
        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }
    //endregion
}
