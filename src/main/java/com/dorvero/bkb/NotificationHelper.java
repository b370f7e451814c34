/*
 * Turns incoming push-message extras into stored records and system notifications. handleMessage
 * reports delivery to the API first. Only when the "v_number" flag is set and the stored
 * "p_number" matches the receiver does it save the message to LocalStore, show a plain or
 * big-picture notification as the preferences allow, raise "noti_count" and broadcast the "notifi"
 * action. Plain and image notifications share id 11, so each replaces the last. Deal notifications
 * use their own custom layout and id 0.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.DateHelper;
import Utils.DeviceInfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.core.PreferenceStore;
import app.database.LocalStore;

import com.dorvero.bkb.PojoClasses.DocData;
import com.dorvero.bkb.PojoClasses.PdpromoDeal;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationHelper {


    private Context context;
    private DeviceInfo deviceInfo;
    private PreferenceStore preferences;
    private LocalStore database;
    /**
     * Built once in the constructor and sent again for every stored message.
     */
    private android.content.Intent notifyIntent;

    public NotificationHelper(Context context) {
        this.context = context;
        this.preferences = new PreferenceStore(context);
        this.deviceInfo = new DeviceInfo(context);
        this.database = new LocalStore(context);
        this.notifyIntent = new android.content.Intent("notifi");
    }

    /**
     * Formats the current moment as "yyyy-MM-dd HH:mm:ss" in the default time zone, using a fresh
     * formatter on each call; handleMessage stores this as the receive time.
     */
    public static String currentTimestamp() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTimeStamp = sdf.format(date);
        return currentTimeStamp;
    }

    /**
     * Sends the stored phone number, device id and message id through a Retrofit callback method.
     * Both callbacks ignore the outcome, so handleMessage carries on whether or not the report
     * succeeds.
     */
    private void reportDelivery(String messageId) {
        getApp().getApiService().develvryReport(preferences.getString("p_number"),
                deviceInfo.getDeviceId(), messageId, new Callback<DocData>() {
                    @Override
                    public void success(DocData docData, Response response) {
                        handleResponse(docData, response);
                    }

                    public void handleResponse(DocData docData, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Needs the application object to be a GlobleApplication, or the cast throws
     * ClassCastException.
     */
    private GlobleApplication getApp() {
        return (GlobleApplication) context.getApplicationContext();
    }

    /**
     * Keeps the text after the first space of DateHelper.currentDateTime(), so that string needs a
     * date part and a time part separated by a space. Without a space, index 1 throws.
     */
    private String getTimeString() {
        String currentDateTime = DateHelper.currentDateTime();
        String[] timeArray = currentDateTime.split(" ");
        String time = timeArray[1];
        return time;
    }

    public void handleMessage(Bundle extras) {
        String messageId = extras.getString("msgid");
        // The report goes out before any receiver or preference check, so even messages that are
        // dropped below are acknowledged.
        reportDelivery(messageId);

        String messageTypeId = extras.getString("msgTypeID");
        String infoType = extras.getString("infoType");
        String senderType = extras.getString("senderType");
        String senderId = extras.getString("senderID");
        String text = extras.getString("text");
        String image = extras.getString("image");
        String url = extras.getString("url");
        String video = extras.getString("video");
        String gif = extras.getString("gif");
        String geopoints = extras.getString("geopoints");
        String sentAt = extras.getString("sentAT");
        String receiver = extras.getString("receiver");


        // Both gates must pass before anything is stored, counted or broadcast.
        if (preferences.getBoolean("v_number")) {
            if (preferences.getString("p_number").equalsIgnoreCase(receiver)) {
                database.open();
                // The message is saved even when notifications are switched off. The final "0" is
                // passed as given.
                database.insertNotification(messageId, messageTypeId,
                        infoType, senderType, senderId, text, image, url, video, gif, geopoints,
                        sentAt, currentTimestamp(), "0");

                database.closeDatabase();

                // "isnoti" only controls whether a notification is shown; storage, the count and
                // the broadcast still happen.
                boolean isNotification = preferences.getBoolean("isnoti");
                if (isNotification) {
                    // PROMO messages need a second switch, "isnotipro". The ALERT branch and the
                    // fallback branch run the same choice without it.
                    if (infoType.equalsIgnoreCase("PROMO")) {
                        boolean isNotificationProm = preferences.getBoolean("isnotipro");
                        if (isNotificationProm) {
                            // msgTypeID must be an integer string, or parseInt throws
                            // NumberFormatException. The value 2 selects the image notification,
                            // and any other number selects the plain one.
                            if (Integer.parseInt(messageTypeId) != 2) {
                                showNotification(text, infoType);
                            } else {
                                showImageNotification(text, infoType, image);
                            }
                        }
                    } else if (infoType.equalsIgnoreCase("ALERT")) {
                        int mti = Integer.parseInt(messageTypeId);
                        if (mti != 2) {
                            showNotification(text, infoType);
                        } else {
                            showImageNotification(text, infoType, image);
                        }
                    } else {
                        int mti = Integer.parseInt(messageTypeId);
                        if (mti != 2) {
                            showNotification(text, infoType);
                        } else {
                            showImageNotification(text, infoType, image);
                        }
                    }
                }
                // Counts every stored message, whether or not a notification was shown.
                int notiCount = preferences.getInt("noti_count");
                preferences.putInt("noti_count", notiCount + 1);

                // Sent after the database is closed, so receivers reading LocalStore see the new
                // row.
                context.sendBroadcast(notifyIntent);
            }
        }
    }

    /**
     * The deal travels as the "pojodeal" extra to DealNotiClass. FLAG_CANCEL_CURRENT with request
     * code 0 drops any earlier pending intent, so a tap always opens the newest deal, and id 0
     * replaces the previous deal notification.
     */
    public void showDealNotification(PdpromoDeal dealdeal) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.dealnoti_bar);
        Intent notificationIntent = new Intent(context, DealNotiClass.class);
        notificationIntent.putExtra("pojodeal", dealdeal);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notif).setTicker(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.HOT_DEAL), "HOT_DEAL")).setAutoCancel(true).setContentIntent(pendingIntent).setContent(remoteViews);

        // The RemoteViews object is filled after being handed to the builder. This still shows up
        // because build() runs later, at notify time.
        remoteViews.setTextViewText(R.id.txtDealNameNoti, dealdeal.getDealName());
        remoteViews.setTextViewText(R.id.time, DateHelper.formatTimeOnly(getTimeString()));
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, builder.build());

    }


    /**
     * Tapping opens SplashActivity with "isA" true, and FLAG_ACTIVITY_CLEAR_TOP clears activities
     * above an existing instance. FLAG_ONE_SHOT lets the pending intent fire only once.
     */
    public void showNotification(String text, String infoType) {

        Bitmap bitmapImg = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_notif);
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.putExtra("isA", true);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title is the app name followed by the type in parentheses; for infoType "ALERT" it
        // ends in " (ALERT)".
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setLargeIcon(bitmapImg).setSmallIcon(R.drawable.ic_logo).setContentTitle(context.getResources().getString(R.string.app) + " (" + infoType + ")").setContentText(text).setAutoCancel(true).setColor(context.getResources().getColor(R.color.accent)).setSound(soundUri)
                .setContentIntent(pendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(11, builder.build());
    }

    /**
     * Downloads the image on the calling thread before posting. If the download throws
     * IOException, the bitmap stays null and the notification is still posted with only text.
     */
    public void showImageNotification(String text, String infoType, String image) {

        long when = System.currentTimeMillis();
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setSummaryText(text);


        Bitmap bitmapImg = null;
        try {
            String uriImage = GlobleApplication.apiHostUrl("http://api.example/" + image);
            URL url = new URL(uriImage);
            InputStream in = (InputStream) url.getContent();
            try {
                // decodeStream returns null for data it cannot decode, which leads to the same
                // text-only result.
                bitmapImg = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        style.bigPicture(bitmapImg);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, DashboardActivity.class);
        // Math.random() * 100 falls in [0, 100), so the code is 0–99; for example, 0.537 gives 53.
        // Different codes keep pending intents apart, and FLAG_UPDATE_CURRENT refreshes a matching
        // one.
        int requestCode = (int) ((Math.random() * (100 - 0)));
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_logo).setTicker("Reload.in").setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle(infoType)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(infoType))
                .setContentIntent(contentIntent)
                .setSound(sound)
                .setLargeIcon(bitmapImg)
                .setContentText(text)
                .setStyle(style)
                .build();
        // Assigning instead of OR-ing leaves FLAG_AUTO_CANCEL as the only flag on the built
        // notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(11, notification);

    }
}
