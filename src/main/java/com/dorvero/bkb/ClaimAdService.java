package com.dorvero.bkb;

import Utils.DeviceInfo;

import android.app.IntentService;
import android.content.Intent;

import app.core.PreferenceStore;

import com.dorvero.bkb.PojoClasses.DocData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reports a watched ad through /adviewed, which earns the user a coupon. Its callers send the
 * extras adType (the screen), adTime (seconds watched), adID and key (the ad's log key) and
 * adshow. A 1001 reply broadcasts "coupon"; with adshow the "adDisplay" broadcast follows either
 * way, so that a kiosk goes on to its next ad.
 */
public class ClaimAdService extends IntentService {
    public ClaimAdService() {
        super("ClaimAdService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        claimAd(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void claimAd(final Intent intent) {
        PreferenceStore prefs = new PreferenceStore(this);
        DeviceInfo deviceInfo = new DeviceInfo(this);
        String viewTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        GlobleApplication.getApiService().claimAdCoupon(prefs.getString("p_number"), deviceInfo.getDeviceId(),
                deviceInfo.getMacAddress(), intent.getStringExtra("adID"), intent.getStringExtra("adTime"), viewTime,
                deviceInfo.getLatitude(), intent.getStringExtra("key"), intent.getStringExtra("adType"), new Callback<DocData>() {
                    @Override
                    public void success(DocData docData, Response response) {
                        if (docData != null && docData.getCode() == 1001)
                            sendBroadcast(new Intent("coupon"));
                        showNextAd(intent);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showNextAd(intent);
                    }
                });
    }

    private void showNextAd(Intent intent) {
        if (intent.getBooleanExtra("adshow", false))
            sendBroadcast(new Intent("adDisplay"));
    }
}
