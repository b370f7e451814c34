/*
 * Checks every 50 minutes whether the device is near a saved Wi-Fi network and whether a
 * promotional deal should be shown, posting a notification for each. Each start request
 * reschedules scanTask on the service's Handler. Each run then branches on
 * DeviceInfo.getConnectionType: any non-zero type may fetch a deal, type 1 compares scanned SSIDs
 * with the saved list, and type 2 compares the stored location with saved coordinates. State
 * between runs lives in preferences ("isoutW", "isoutE", "id", "date"). This keeps a notification
 * from repeating until the device leaves and re-enters range, or until the deal or the day
 * changes.
 */
package com.dorvero.bkb.Services;

import Utils.DeviceInfo;
import Utils.CommonUtils;
import Utils.DateHelper;

import app.core.PreferenceStore;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PdpromoDeal;
import com.dorvero.bkb.PojoClasses.PhpromoDeal;
import com.dorvero.bkb.R;
import com.dorvero.bkb.NotificationHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WifiDetectorService extends Service
{
    private PreferenceStore prefs;
    private static int checkInterval = 10 * 60 * 1000;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        prefs = new PreferenceStore(this);
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        handler.removeCallbacks(scanTask);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Every start request replaces any pending scan with one 50 minutes (3,000,000 ms) out.
        // onDestroy removes it.
        handler.removeCallbacks(scanTask);
        handler.postDelayed(scanTask, 50 * 60 * 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    Handler handler = new Handler();
    Runnable scanTask = new Runnable()
    {
        @Override
        public void run()
        {
            int connectionType = DeviceInfo.getConnectionType(WifiDetectorService.this);

            if (connectionType != 0)
            {
                // A deal is fetched only when both the "isnotipro" and "v_number" preferences are
                // true.
                if (prefs.getBoolean("isnotipro") && prefs.getBoolean("v_number"))
                {
                    fetchPromoDeal();
                }
            }

            if (connectionType == 1)
            {
                //Check for wifi network
                final HashSet<String> Set_points = DeviceInfo.getWifiSsidSet(WifiDetectorService.this);
                final HashSet<String> points_saved = (HashSet<String>) prefs.getStringSet("ssidlist");

                if (!DeviceInfo.isMobileConnected(WifiDetectorService.this))
                {
                    // isoutW holds the SSIDs seen on the previous scan.
                    final HashSet<String> isOutSide = (HashSet<String>) prefs.getStringSet("isoutW");

                    // An empty previous scan, as on the first run, never triggers a notification;
                    // it only seeds the set written below.
                    if (isOutSide.size() > 0)
                    {
                        // Example: with saved {A}, previous {B} and current {A, C}, the saved list
                        // missed the previous scan but meets the current one, so a notification is
                        // shown. On the next run the previous scan {A, C} meets {A}, so it does
                        // not repeat.
                        if (Collections.disjoint(points_saved, isOutSide))
                        {
                            if (!Collections.disjoint(Set_points, points_saved))
                            {
                                showWifiNotification();
                            }
                        }
                    }

                    // Written only when mobile data is not connected, so the previous-scan set is
                    // left unchanged on other runs.
                    prefs.putStringSet("isoutW", Set_points);
                }
            } else if (connectionType == 2)
            {
                checkNearbyLocation();
            }

            handler.postDelayed(scanTask, 50 * 60 * 1000);
        }
    };


    private void checkNearbyLocation()
    {
        double currentlat = prefs.getDouble("lat");
        double curlng = prefs.getDouble("lng");

        // A latitude of exactly 0 is treated as no location stored, and the check is skipped.
        if (currentlat != 0)
        {
            final Set<String> latlng = prefs.getStringSet("ssidlatlng");

            // only the first saved location is checked
            for (String s : latlng)
            {
                // Each entry is split on a comma into latitude, then longitude.
                String latlon[] = s.split(",");

                double dist = prefs.distanceMeters(currentlat, curlng, Double.valueOf(latlon[0]), Double.valueOf(latlon[1]));
                // Within 500 m, the notification is shown only if isoutE is set, and the flag is
                // then cleared. At 500 m or more the flag is set, so one notification is posted
                // each time the device enters the radius.
                if (dist < 500)
                {
                    if (prefs.getBoolean("isoutE"))
                    {
                        showWifiNotification();
                        prefs.putBoolean("isoutE", false);
                    }
                } else
                {
                    prefs.putBoolean("isoutE", true);
                }

                break;
            }


        }
    }


    private void showPromoNotification(PdpromoDeal pd)
    {
        NotificationHelper notificationHelper = new NotificationHelper(WifiDetectorService.this);

        notificationHelper.showDealNotification(pd);
    }

    private void showWifiNotification()
    {
        NotificationHelper notificationHelper = new NotificationHelper(WifiDetectorService.this);

        notificationHelper.showNotification(CommonUtils.getStringOrDefault(getResources().getString(R.string.FREE_WIFI_AVAILABLE), "FREE_WIFI_AVAILABLE"),
                CommonUtils.getStringOrDefault(getResources().getString(R.string.YOUARE_NEAR_TO_WIFI), "YOUARE_NEAR_TO_WIFI"));
    }

    private void fetchPromoDeal()
    {
        String currentstate_id = prefs.getString("currentstateid");
        String currentcity_id = prefs.getString("currentcityid");
        String currentzone_id = prefs.getString("currentzoneid");

        GlobleApplication.getAdNetService().promoDeal("", "101", currentstate_id, currentcity_id, currentzone_id,prefs.getString("p_number"), new Callback<PhpromoDeal>()
        {
            @Override
            public void failure(final RetrofitError retrofitError)
            {

            }

            @Override
            public void success(final PhpromoDeal phpromoDeal, final Response response)
            {
                handleResponse(phpromoDeal, response);
            }

            public void handleResponse(PhpromoDeal pojoPromoDeal, Response response)
            {
                if (pojoPromoDeal.getCode() == 1001)
                {
                    // Only the first deal in the returned list is considered.
                    PdpromoDeal pd = pojoPromoDeal.getData().get(0);

                    // A deal is shown when its ID differs from the last one shown or when the
                    // stored date is not today. As a result, the same deal appears at most once
                    // per day, while a new deal appears at once.
                    if (!prefs.getString("id").equalsIgnoreCase(pd.getDealID())
                            || !prefs.getString("date").equalsIgnoreCase(getToday()))
                    {
                        showPromoNotification(pd);
                        prefs.putString("date", getToday());
                        prefs.putString("id", pd.getDealID());
                    }

                }
            }
        });
    }

    private String getToday()
    {
        // Keeps only the text before the first space of the timestamp, so comparisons ignore
        // whatever follows it.
        return DateHelper.currentDateTime().split(" ")[0];
    }
}
