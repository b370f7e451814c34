/*
 * When the instance ID token is refreshed, this starts RegistrationIntentService so that service
 * can act on the change.
 */
package com.dorvero.bkb;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {


    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }


}
