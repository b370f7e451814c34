/*
 * Refreshes the locally stored SSID list from the server. Each start sends the saved p_number and
 * the device id through the api service. On reply code 1001 it replaces every row of the
 * LocalStore SSID table with the returned entries and mirrors them into two preference string
 * sets, ssidlist and ssidlatlng. Any other code, a network failure or an exception leaves the
 * reply unused, with no retry.
 */
package com.dorvero.bkb;

import android.app.IntentService;
import android.content.Intent;

import app.core.PreferenceStore;
import app.database.LocalStore;

import com.dorvero.bkb.PojoClasses.SllData;
import com.dorvero.bkb.PojoClasses.SllHeader;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import Utils.DeviceInfo;

public class GetSSID extends IntentService {
    //region Variable Declaration
    private DeviceInfo deviceInfo;
    private PreferenceStore prefs;
    //endregion

    public GetSSID() {
        super("GetSSID");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        prefs = new PreferenceStore(this);
        // referesh SSID
        deviceInfo = new DeviceInfo(this);
        // The call is asynchronous, so onHandleIntent returns before the reply arrives, and all
        // storage work happens in this callback.
        GlobleApplication.getApiService().getSSID(prefs.getString("p_number"), deviceInfo.getDeviceId(), new Callback<SllHeader>() {
            @Override
            public void success(SllHeader sllHeader, Response response) {
                try {
                    // if SSID Available fetch ssid list and store in DB if avilable on server
                    if (sllHeader.getCode() == 1001) {
                        List<SllData> list = sllHeader.getData();
                        // LinkedHashSet keeps the server's order and drops repeats, so two entries
                        // at the same coordinates give one "lat,long" string but two database
                        // rows.
                        Set<String> set = new LinkedHashSet<>();
                        Set<String> lstLatlng = new LinkedHashSet<>();

                        LocalStore db = new LocalStore(GetSSID.this);
                        db.open();
                        // clear existing SSID
                        db.clearSsids();

                        // If an entry throws inside this loop, the table is already cleared and
                        // holds only the earlier rows, and neither preference set is written.
                        for (int i = 0; i < list.size(); i++) {
                            SllData data = list.get(i);
                            String val = data.getSsID();
                            set.add(val);
                            lstLatlng.add(data.getLat() + "," + data.getLong());
                            // insert SSID into database
                            db.insertSsid(data.getSsID(), data.getLat(), data.getLong(), data.getRadius(), data.getLocalContent(), data.getContentUrl(), data.getPrivacyType(), data.getParentID());
                        }
                        // close db connection
                        db.closeDatabase();
                        // insert SSID Latitude long
                        prefs.putStringSet("ssidlist", set);
                        prefs.putStringSet("ssidlatlng", lstLatlng);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
