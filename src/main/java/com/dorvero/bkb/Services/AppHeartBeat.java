/*
 * Runs a background loop that, every 10 seconds, reports device and app details to the API, but
 * only while CommonUtils.initialized is true and the "v_number" preference is set. onCreate builds
 * the preference and device helpers and posts the first run. Each run then reposts itself on the
 * same Handler, so the loop lasts until onDestroy or onTaskRemoved removes the pending callback.
 * onBind returns no binder, and START_NOT_STICKY keeps the system from restarting the service
 * after it is killed.
 */
package com.dorvero.bkb.Services;

import Utils.CommonUtils;

import app.core.PreferenceStore;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PojoAppHeartBeat;

import Utils.DeviceInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppHeartBeat extends Service
{

    private PreferenceStore prefs;
    private DeviceInfo deviceInfo;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        prefs = new PreferenceStore(this);
        deviceInfo = new DeviceInfo(AppHeartBeat.this);

        // prefs and deviceInfo must be assigned before this post, because the task reads both on
        // its first run 10,000 ms later.
        handler.postDelayed(heartBeatTask, 10 * 1000);

        super.onCreate();
    }

    Handler handler = new Handler();
    Runnable heartBeatTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (CommonUtils.initialized && prefs.getBoolean("v_number"))
            {
                sendHeartBeat();
            }

            // The repost happens even when the send is skipped, so the loop keeps checking until
            // the flag and the preference become true.
            handler.postDelayed(heartBeatTask, 10 * 1000);
        }
    };

    void sendHeartBeat()
    {
        GlobleApplication.initApiService();
        // The platform argument is fixed to "ANDROID", and the SSID comes from preferences rather
        // than from the current connection.
        GlobleApplication.getApiService().appHeartBeat(prefs.getString("p_number"), deviceInfo.getIpAddress(), deviceInfo.getMacAddress(),
                deviceInfo.getImei(), prefs.getString("ssid"), "ANDROID", deviceInfo.getAppVersion(),
                new Callback<PojoAppHeartBeat>()
                {
                    public void handleResponse(final PojoAppHeartBeat pojoAppHeartBeat, final Response response)
                    {
                    }

                    @Override
                    public void failure(final RetrofitError error)
                    {
                    }

                    @Override
                    public void success(final PojoAppHeartBeat pojoAppHeartBeat, final Response response)
                    {
                        handleResponse(pojoAppHeartBeat, response);
                    }
                });
    }


    @Override
    public void onDestroy()
    {
        handler.removeCallbacks(heartBeatTask);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
        // Removing the pending run before stopSelf keeps the loop from firing again after the
        // app's task is swiped away.
        handler.removeCallbacks(heartBeatTask);
        this.stopSelf();
    }

}
