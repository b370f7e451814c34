/*
 * Gets a GCM registration token through InstanceID using the sender id from resources and stores
 * it under "gcm_id". It then reports the token to the server with the stored phone number, device
 * id, model and OS. A successful report stores the token again. Any failure while getting the
 * token is logged and nothing is sent.
 */
package com.dorvero.bkb;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.core.PreferenceStore;

import com.dorvero.bkb.PojoClasses.DocData;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import Utils.DeviceInfo;

public class RegistrationIntentService extends IntentService {

    private DeviceInfo deviceInfo;
    private PreferenceStore prefs;

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    private GlobleApplication getGlobalApp() {
        return (GlobleApplication) getApplication();
    }

    private void updateGcmToken(final String token) {
        getGlobalApp();
        GlobleApplication.getApiService().updateGcm(prefs.getString("p_number"), deviceInfo.getDeviceId(), token, deviceInfo.getDeviceModel(), deviceInfo.getDeviceOs(), new Callback() {
            public void handleResponse(DocData data, Response response) {
                // The token is written only when the server reply arrives; a failed report leaves
                // the value saved in onHandleIntent.
                prefs.putString("gcm_id", token);
            }

            @Override
            public void failure(RetrofitError error) {

            }

            @Override
            public void success(Object o, Response response) {
                this.handleResponse((DocData) o, response);
            }
        });

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        prefs = new PreferenceStore(this);
        deviceInfo = new DeviceInfo(RegistrationIntentService.this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // InstanceID.getToken blocks while it contacts the service, so it runs in
            // onHandleIntent on the IntentService worker thread.
            String gcmToken = instanceID.getToken(getString(R.string.GCMID), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            prefs.putString("gcm_id", gcmToken);
            updateGcmToken(gcmToken);
        } catch (Exception ex) {
            Log.e("RegIntentService", "Failed to obtain or report GCM token", ex);
        }
    }
}
