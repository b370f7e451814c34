package com.dorvero.bkb;

import android.os.Bundle;

// class to Listen Push Notification from Google Cloud Messaging
public class MyGcmListenerService extends com.google.android.gms.gcm.GcmListenerService {
    /**
     * Each received message bundle is passed to NotificationHelper, which builds the notification.
     */
    @Override
    public void onMessageReceived(String s, Bundle bundle) {
        //if Bundle is not null then handel notification Else discard it.
        if (!bundle.equals(null)) {
            // to show Notification
            NotificationHelper notificationHelper = new NotificationHelper(MyGcmListenerService.this);
            notificationHelper.handleMessage(bundle);
        }
    }

    @Override
    public void onSendError(String s, String s1) {
        super.onSendError(s, s1);
    }
}
