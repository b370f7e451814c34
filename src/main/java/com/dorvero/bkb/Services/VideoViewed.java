/*
 * Reports a video event for the content named in the intent extras, choosing between two API calls
 * based on the "isError" extra. Without the flag, it records a view through hitVied and includes
 * the SSID stored in preferences. With the flag, it calls refreshServer and then broadcasts
 * "refresh" whether that call succeeds or fails, so listeners get the signal in both cases.
 */
package com.dorvero.bkb.Services;

import app.core.PreferenceStore;

import android.app.IntentService;
import android.content.Intent;

import com.dorvero.bkb.LocalContent.LCActivity;
import com.dorvero.bkb.PojoClasses.PHLocaldata;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoViewed extends IntentService
{
    private PreferenceStore prefs;

    public VideoViewed()
    {
        super("VideoViewed");
    }


    private void refreshVideoOnServer(String cId, String type)
    {
    	LCActivity.getApi().refreshServer(cId, type, new Callback<PHLocaldata>()
        {
            @Override
            public void failure(RetrofitError error)
            {
                // Failure broadcasts the same "refresh" intent as success, so receivers cannot
                // tell the two outcomes apart.
                VideoViewed.this.sendBroadcast(new Intent("refresh"));
            }

            @Override
            public void success(PHLocaldata localdata, Response response)
            {
                VideoViewed.this.sendBroadcast(new Intent("refresh"));
            }
        });
    }


    private void reportVideoHit(String cId, String contentId, String type, String ssid)
    {

    	// The view report sends no broadcast for either outcome.
    	LCActivity.getApi().hitVied(cId, contentId, type, ssid, new Callback<PHLocaldata>()
        {

            @Override
            public void failure(RetrofitError error)
            {

            }

            @Override
            public void success(PHLocaldata localdata, Response response)
            {

            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {

        prefs = new PreferenceStore(this);

        String cId = intent.getStringExtra("cId");
        String contentId = intent.getStringExtra("vId");
        String type = intent.getStringExtra("type");
        String ssid = prefs.getString("ssid");

        // Defaults to false, so an intent without the extra is treated as a normal view.
        boolean isError = intent.getBooleanExtra("isError", false);

        if (!isError)
            reportVideoHit(cId, contentId, type, ssid);
        else
            refreshVideoOnServer(cId, type);

    }
}
