/*
 * Runs a countdown as a started service and broadcasts the remaining time once a second, under the
 * action "otptime" with a "time" extra. Each start resets the count to 2:59. The last broadcast
 * carries "0", and then the service stops itself.
 */
package com.dorvero.bkb;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class OTPTimer extends Service {
    Handler handler = new Handler();
    int seconds = 59,minutes = 2;
    Intent broadcastIntent= new Intent("otptime");
    Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {

            // This is checked before the decrement, so the tick that finds 0:01 sends "0" instead
            // of "00:00", about 179 seconds after the start.
            if(minutes==0&&seconds==1)
            {
                broadcastIntent.putExtra("time", "0");
                sendBroadcast(broadcastIntent);
                handler.removeCallbacks(tickRunnable);
                OTPTimer.this.stopSelf();
                return;
            }
            seconds--;
            if (seconds<0)
            {
                minutes--;
                seconds=59;
            }
            // Single-digit seconds get a leading zero. For example, 1:00 decrements to 0:59 and is
            // sent as "00:59", and 0:06 becomes "00:05".
            if (seconds<10)
            {
                broadcastIntent.putExtra("time", "0" + minutes + ":0" + seconds);
                sendBroadcast(broadcastIntent);
            }else {
                broadcastIntent.putExtra("time", "0" + minutes + ":" + seconds);
                sendBroadcast(broadcastIntent);
            }
            handler.postDelayed(tickRunnable, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        handler.removeCallbacks(tickRunnable);
        super.onDestroy();
    }
    @Override
    public int onStartCommand(Intent i, int flags, int start) {
        // Removing the pending tick first makes a second start restart the count instead of
        // running two tick chains at once.
        handler.removeCallbacks(tickRunnable);
        seconds = 59;
        minutes = 2;
        handler.postDelayed(tickRunnable, 1000);
        return super.onStartCommand(i, flags, start);
    }
}
