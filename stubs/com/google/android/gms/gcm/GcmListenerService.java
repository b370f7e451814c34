// Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm), which no registry serves:
// a plain Service. Starting it with a message's extras (the sender in "from", as GCM delivers them) calls
// onMessageReceived(from, data); a "message_type" of "send_error" calls onSendError(message id, error).
// Unlike the real service, it calls them on the thread that starts it.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
                String messageType = data.getString("message_type");
                data.remove("message_type");
                if ("send_error".equals(messageType)) {
                    onSendError(data.getString("google.message_id"), data.getString("error"));
                } else {
                    String from = data.getString("from");
                    data.remove("from");
                    onMessageReceived(from, data);
                }
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onSendError(String msgId, String error) {
    }
}
