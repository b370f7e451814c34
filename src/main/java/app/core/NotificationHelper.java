/*
 * Posts and cancels status-bar notifications through a NotificationManager fetched once per
 * helper. showNotification builds a one-shot PendingIntent that opens the given activity class. It
 * then attaches the default notification sound and the given icon and text, and posts under the
 * caller's id. cancelNotification removes whatever is posted under that same id.
 */
package app.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dorvero.bkb.DashboardActivity;

public class NotificationHelper {
    private Context context;
    NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        // Cached here so that showNotification and cancelNotification act on the same manager with
        // matching ids.
        notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancelNotification(int notificationId){
        notificationManager.cancel(notificationId);

    }

    /**
     * The drawable id serves as both the small icon and the decoded large icon.
     * BitmapFactory.decodeResource yields null for a drawable it cannot decode as a bitmap, and
     * the large icon is then left unset.
     */
    public void showNotification(Class className,String title,String contents,int draweableId,int notificationId,boolean isAutoCancel){
        Bitmap largeIcon=BitmapFactory.decodeResource(context.getResources(),draweableId);
        Intent notificationIntent;
            notificationIntent = new Intent(context, className);
        // CLEAR_TOP finishes any activities above an existing instance of the target activity in the task
        // instead of stacking another copy on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once, and each notification id uses its own
        // request code.
        PendingIntent intent = PendingIntent.getActivity(context, notificationId, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);
        // Uses the device's current default notification tone rather than a bundled sound.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(draweableId)
                        .setLargeIcon(largeIcon)
                        .setContentTitle(title)
                        .setContentText(contents)
                        .setAutoCancel(isAutoCancel)
                        .setSound(soundUri)
                        .setContentIntent(intent);


        mBuilder.setAutoCancel(isAutoCancel);

        // Posting again with an id already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notificationId, mBuilder.build());

    }



}
