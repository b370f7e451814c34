/*
 * Starts the first non-active coupon stored on the device by calling the startInternet API. The
 * request uses the phone number and SSID from preferences and the device's MAC address and ID. The
 * "minAL" extra selects the mode string: "0" when the extra is true, "1" otherwise. When the
 * server answers code 1001, an alarm is scheduled for the coupon's duration, an "autoStart"
 * broadcast is sent, and a notification may be shown. The call is asynchronous, so the callback
 * can run after onHandleIntent has returned.
 */
package com.dorvero.bkb.Services;

import Utils.CommonUtils;
import Utils.AlarmScheduler;

import android.app.IntentService;
import android.content.Intent;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.HeaderData;
import com.dorvero.bkb.R;
import com.dorvero.bkb.NotificationHelper;

import app.core.PreferenceStore;
import app.database.LocalStore;
import app.database.Coupon2;

import Utils.DeviceInfo;

import java.util.ArrayList;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AutoCouponStartService extends IntentService
{
    public AutoCouponStartService()
    {
        super("AutoCouponStartService");
    }

    ArrayList<Coupon2> coupons;
    private PreferenceStore prefs;
    private DeviceInfo deviceInfo;
    /**
     * Set on each request from the "minAL" extra, which defaults to false. It picks the mode
     * string and decides whether the alarm is shortened by one minute.
     */
    private boolean isMinAlarm = false;


    @Override
    protected void onHandleIntent(Intent intent)
    {
        isMinAlarm = intent.getBooleanExtra("minAL", false);

        prefs = new PreferenceStore(this);
        LocalStore localStore = new LocalStore(AutoCouponStartService.this);
        localStore.open();
        // Only non-active coupons are loaded. The database is closed before any network call is
        // made.
        coupons = localStore.getNonActiveCoupons();
        localStore.closeDatabase();
        // When the list is null or empty, nothing is sent and deviceInfo stays unset.
        if (CommonUtils.isNotNull(coupons) && coupons.size() > 0)
        {
            deviceInfo = new DeviceInfo(AutoCouponStartService.this);
            if (isMinAlarm)
                startCoupon(coupons, "0");
            else
                startCoupon(coupons, "1");


        }

    }

    private void startCoupon(final ArrayList<Coupon2> coupons, String m)
    {
        GlobleApplication.initApiService();
        DalsavexService service = GlobleApplication.getApiService();
        // Only the first coupon in the list is started per request, even when several are
        // non-active.
        final Coupon2 coupon = coupons.get(0);
        // Copied to a final local so the asynchronous callback uses this request's value even if a
        // later intent overwrites the field.
        final boolean minAlarm = isMinAlarm;
        CommonUtils.logError("service start coupon");
        service.startInternet(prefs.getString("p_number"), (coupon.getCouponCode()), deviceInfo.getMacAddress(),
                deviceInfo.getDeviceId(), m, prefs.getString("ssid"),
                new Callback<HeaderData>()
                {
                    public void handleResponse(final HeaderData headerData, final Response response)
                    {
                        try
                        {
                            // Any exception in this block is caught and ignored, and the alarm,
                            // broadcast and notification are then skipped. This includes a null
                            // headerData and a NumberFormatException from a non-numeric duration.
                            final int code = headerData.getCode();

                            CommonUtils.logError("code   strt  @!!!!!!!!!11  " + code + "");

                            // 1001 is the only code acted on. Any other code leaves no alarm,
                            // broadcast or notification.
                            if (code == 1001)
                            {
                                AlarmScheduler alarm = new AlarmScheduler(AutoCouponStartService.this);
                                // The product is computed in long. For
                                // example, "30" minutes gives 30 * 60 * 1000 = 1,800,000 ms.
                                long int_alarm_time = Integer.parseInt(coupon.getDurationMinutes()) * 60L * 1000;

                                CommonUtils.logError("is alar,   " + minAlarm);

                                // When minAlarm is true, the alarm fires one minute early. For
                                // example, 30 minutes gives 1,800,000 - 60,000 = 1,740,000 ms.
                                alarm.scheduleAlarm(minAlarm ? int_alarm_time - 60 * 1000 : int_alarm_time, 1, false);

                                Intent i = new Intent("autoStart");
                                sendBroadcast(i);

                                // The notification is optional and controlled by the
                                // "isautostartwifinotify" preference. The resource strings fall
                                // back to their key names.
                                if (prefs.getBoolean("isautostartwifinotify"))
                                    new NotificationHelper(AutoCouponStartService.this).showNotification(CommonUtils.getStringOrDefault(getResources().
                                            getString(R.string.TAP_TO_VIEW_INFO), "TAP_TO_VIEW_INFO"), CommonUtils
                                            .getStringOrDefault(getResources().getString(R.string.COUPON_STARTED), "COUPON_STARTED"));

                            }
                        }catch(Exception e){}
                    }

                    @Override
                    public void failure(final RetrofitError error)
                    {

                    }

                    @Override
                    public void success(final HeaderData headerData, final Response response)
                    {
                        handleResponse(headerData, response);
                    }
                });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }
}
