/*
 * When started, fetches the splash ad in two chained network calls. fetchZone looks up the ad zone
 * for the stored "ssid", saves it, and passes it to fetchAds, which broadcasts the result with the
 * action "ad_data". The work starts in onStartCommand rather than onHandleIntent, so the calls are
 * only queued there and their results arrive through Retrofit callbacks. Exceptions inside the
 * callbacks are swallowed, and in that case no broadcast is sent.
 */
package com.dorvero.bkb;

import android.app.IntentService;
import android.content.Intent;

import app.core.PreferenceStore;

import com.dorvero.bkb.PojoClasses.AdData;
import com.dorvero.bkb.PojoClasses.AdHeader;
import com.dorvero.bkb.PojoClasses.PhGetZone;

import java.io.Serializable;

import dalsavex.AdNetService;
import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetAdService extends IntentService {
    public GetAdService() {
        super("GetAdService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The requests start before the intent is handed to IntentService, whose onHandleIntent
        // does nothing with it.
        fetchZone();
        return super.onStartCommand(intent, flags, startId);
    }

    private void fetchZone(){
        getAppInstance();
        DalsavexService dalsavexService=GlobleApplication.getApiService();
        final PreferenceStore prefs = new PreferenceStore(GetAdService.this);
        dalsavexService.getZone(prefs.getString("ssid"), new Callback<PhGetZone>() {
            @Override
            public void success(PhGetZone phGetZone, Response response) {
                // A null response ends the flow here, and no ad request or broadcast follows.
                if(response==null)
                    return;
                try {
                    // Code 1001 stores the first zone's id as "zoneid". An empty zone list, or any
                    // other code, asks for ads with an empty zone.
                    if(phGetZone.getCode()==1001 && !phGetZone.getData().isEmpty()){
                        String zoneId = phGetZone.getData().get(0).getZoneID();
                        // The zone is saved as "zoneid" before the ad request is made.
                        prefs.putString("zoneid", zoneId);
                        fetchAds(zoneId);
                    }else{
                        fetchAds("");
                    }
                }catch (Exception ex){

                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    // A failed zone lookup still asks for an ad, with an empty zone.
                    fetchAds("");
                }catch (Exception ex){

                }
            }
        });
    }

    // Broadcasts the splash ad for the zone, or null when none is available
    private void fetchAds(String zoneId){
        getAppInstance();
        AdNetService adNetService=GlobleApplication.getAdNetService();
        final Intent adIntent=new Intent("ad_data");
        // The app id, placement and type are fixed strings; only the zone varies between calls.
        adNetService.getAd("AD_NETWORK_APP_ID", "SPLASH", zoneId, "SPLASH", new Callback<AdHeader>() {
            @Override
            public void success(AdHeader adHeader, Response response) {
                if(response==null)
                    return;
                try {
                    AdData ad;
                    if(adHeader.getCode()==1001)
                        ad=adHeader.getData();
                    else {
                        new AdData();
                        ad=null;
                    }
                    adIntent.putExtra("data",ad);
                    sendBroadcast(adIntent);
                }catch (Exception ex){

                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    AdData ad;
                    ad=new AdData();
                    // A failed ad request broadcasts the same action with a null "data" extra, so
                    // receivers see the same result as for a rejected code.
                    adIntent.putExtra("data",(Serializable)null);
                    sendBroadcast(adIntent);
                }catch (Exception ex){

                }
            }
    });
}
    private GlobleApplication getAppInstance(){
        return (GlobleApplication)getApplication();
    }
}
