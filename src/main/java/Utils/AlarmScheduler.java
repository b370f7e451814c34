/*
 * Schedules and cancels one-shot wake-up broadcasts to AlarmReciver through AlarmManager, keyed by
 * request code, and records the last scheduled interval in preferences.
 */
package Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.core.PreferenceStore;

import com.dorvero.bkb.reciver.AlarmReciver;

public class AlarmScheduler {

    private AlarmManager alarmManager;

    private Context context;

    private PreferenceStore prefs;

    public AlarmScheduler(final Context context) {

        this.context = context;
        prefs=new PreferenceStore(context);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void cancelAlarm(final int requestCode) {

        // The Intent targets the same receiver and requestCode as scheduleAlarm so the
        // PendingIntent matches the scheduled one; extras are not part of that match, so isAuto
        // does not matter here.
        Intent intent = new Intent(context, AlarmReciver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(sender);
    }



    public void scheduleAlarm(long interval, int requestCode, boolean auto) {

        // Wall-clock trigger time: interval 60000 fires about a minute from now, and RTC_WAKEUP
        // wakes the device for it.
        long timeToTrigger = System.currentTimeMillis() + interval;

        Intent intent = new Intent(context, AlarmReciver.class);
        intent.putExtra("isAuto",auto);

        // FLAG_UPDATE_CURRENT swaps in the new isAuto extra on an existing PendingIntent with this
        // requestCode, and set then replaces that earlier alarm instead of adding a second one.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context,requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.set(AlarmManager.RTC_WAKEUP, timeToTrigger,pendingIntent);

        // Stored as text, e.g. "60000"; each call overwrites it whatever its requestCode.
        prefs.putString("alarm", "" + interval);
    }


}
