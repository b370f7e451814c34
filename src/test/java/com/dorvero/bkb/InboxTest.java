/*
 * Robolectric tests of the inbox. Server messages are pushed through the app's GCM listener, then
 * the tests check what the app does with them: rows stored in the local database, notifications,
 * the noti_count pref, and the dashboard's message feed. push() copies a server message into a
 * receive intent and runs the started services, so a test can assert as soon as push returns.
 * stored() reads the database afresh each time. inbox() and rowAt() wait for the feed fragment and
 * its laid-out rows. Other tests cover the full-image screen, swipe-to-delete and the deal
 * notification with its show-more link. The feed lists messages newest first: after pushes 101 to
 * 105, row 0 is 105 and row 4 is 101.
 */
package com.dorvero.bkb;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dorvero.bkb.PojoClasses.PdpromoDeal;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.database.FeedItem;
import app.database.LocalStore;
import fragments.MessageFeedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inbox: push messages, the message feed and its rows, deletes, and the notifications. */
public class InboxTest extends AppTestBase {
    /**
     * Messages whose receiver is any other number are dropped, as the test that rewrites 101's
     * receiver shows.
     */
    private static final String NUMBER = "9990001111";

    /** A verified user, as the sign-up leaves the prefs. */
    @Before
    public void verifiedUser() {
        GlobleApplication.getPrefs().putBoolean("islangset", true);
        GlobleApplication.getPrefs().putBoolean("e_number", true);
        GlobleApplication.getPrefs().putBoolean("v_number", true);
        GlobleApplication.getPrefs().putString("p_number", NUMBER);
        // isnoti and isnotipro both start on. The notification-settings test turns each one off to
        // show which pushes still raise a notification.
        GlobleApplication.getPrefs().putBoolean("isnoti", true);
        GlobleApplication.getPrefs().putBoolean("isnotipro", true);
    }

    /** GCM delivers the server's message of that id: its fields as the extras of the app's GCM listener. */
    private void push(String msgid) throws Exception {
        // This is the GCM receive action. The from extra names the sender the app's GCM listener
        // receives from.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "GCMID");
        // Every field of the message becomes a string extra. getAsString throws on a field holding
        // a JSON object, so the message rows are expected to be flat.
        for (Map.Entry<String, JsonElement> field : server.find("messages", "msgid", msgid).entrySet())
            intent.putExtra(field.getKey(), field.getValue().getAsString());
        startPlayServicesIntent(intent);
        // Running the started services makes storage and notification happen before push returns.
        runStartedServices();
    }

    /**
     * Opens the database, reads every stored notification and closes it again on each call, so no
     * test leaves the database open.
     */
    private static List<FeedItem> stored() {
        LocalStore store = new LocalStore(app());
        store.open();
        List<FeedItem> items = store.getAllNotifications();
        store.closeDatabase();
        return items;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static RecyclerView inbox(DashboardActivity dashboard) throws Exception {
        // The feed fragment is attached only after the looper runs, so the test waits for it
        // before reading its view.
        idleUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.containerFrame) instanceof MessageFeedFragment);
        Fragment feed = dashboard.getSupportFragmentManager().findFragmentById(R.id.containerFrame);
        return feed.getView().findViewById(R.id.feed_recycle);
    }

    /** The row at that position, scrolled into view. */
    private static View rowAt(RecyclerView list, int position) throws Exception {
        // RecyclerView has view holders only for rows it has laid out, so the row is scrolled in
        // first and the test waits for its holder.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPushIsStoredNotifiedReportedAndItsNotificationOpensTheInbox() throws Exception {
        push("101");
        assertEquals("Your coupon is ready", stored().get(0).getMessage());
        // Push notifications are posted under id 11, so each new one replaces the last one shown.
        Notification shown = notifications().getNotification(11);
        assertEquals("Your coupon is ready", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, GlobleApplication.getPrefs().getInt("noti_count"));
        // deliveredTo is marked on the server message only after an asynchronous report, hence the
        // wait.
        idleUntil(() -> server.find("messages", "msgid", "101").has("deliveredTo"));

        server.store.add("ads", new JsonArray());
        // Launching the splash with the notification's saved intent is the same as tapping the
        // notification.
        launch(SplashActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        // A one-element array lets the lambda below keep the intent it took.
        final Intent[] next = new Intent[1];
        // Started intents without a component are skipped until the splash starts an activity.
        idleUntil(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        // The dashboard started with the splash's intent opens straight on the inbox.
        RecyclerView list = inbox(launch(DashboardActivity.class, next[0]));
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Your coupon is ready", ((TextView) rowAt(list, 0).findViewById(R.id.feed_textmsg)).getText().toString());
        // Opening the inbox cancels the notification under id 11.
        assertNull(notifications().getNotification(11));
    }

    @Test
    public void theOpenInboxShowsANewPushAndTheDashboardCountsIt() throws Exception {
        // The isA extra makes the dashboard open on the inbox.
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent(app(), DashboardActivity.class).putExtra("isA", true));
        RecyclerView list = inbox(dashboard);
        // empty_state is a sibling of the list. It is visible while the feed has no rows.
        View empty = ((View) list.getParent()).findViewById(R.id.empty_state);
        assertEquals(View.VISIBLE, empty.getVisibility());
        push("103");
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        // The new push also raises the dashboard's badge count to 1.
        assertEquals("1", ((TextView) dashboard.findViewById(R.id.notificationCountText)).getText().toString());
    }

    @Test
    public void pushesForAnotherNumberOrAnUnverifiedUserAreNotStored() throws Exception {
        server.find("messages", "msgid", "101").addProperty("receiver", "9990002222");
        push("101");
        // With v_number off, message 103 is not stored even though it is addressed to this user.
        GlobleApplication.getPrefs().putBoolean("v_number", false);
        push("103");
        assertTrue(stored().isEmpty());
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertEquals(0, GlobleApplication.getPrefs().getInt("noti_count"));
    }

    @Test
    public void notificationsFollowTheSettingsAndAnImageMessageShowsItsPicture() throws Exception {
        // Traced: with isnotipro off, 104 raises no notification but 105 shows Hello. With isnoti
        // off, 101 leaves Hello in place. With both on again, 102 shows New menu. All four are
        // stored and counted either way, so the settings gate only the notification.
        GlobleApplication.getPrefs().putBoolean("isnotipro", false);
        push("104");
        assertTrue(notifications().getAllNotifications().isEmpty());
        push("105");
        assertEquals("Hello", notifications().getNotification(11).extras.getString(Notification.EXTRA_TEXT));
        GlobleApplication.getPrefs().putBoolean("isnoti", false);
        push("101");
        assertEquals("Hello", notifications().getNotification(11).extras.getString(Notification.EXTRA_TEXT));
        GlobleApplication.getPrefs().putBoolean("isnoti", true);
        GlobleApplication.getPrefs().putBoolean("isnotipro", true);
        push("102");
        Notification picture = notifications().getNotification(11);
        assertEquals("New menu", picture.extras.getString(Notification.EXTRA_TEXT));
        // Message 102 carries an image, so its notification holds the picture as well as its text.
        assertNotNull(picture.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(DashboardActivity.class.getName(), shadowOf(picture.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(4, stored().size());
        assertEquals(4, GlobleApplication.getPrefs().getInt("noti_count"));
    }

    @Test
    public void theInboxLaysOutEachKindOfMessageAndOpensImagesAndLinks() throws Exception {
        for (String msgid : new String[]{"101", "102", "103", "104", "105"})
            push(msgid);
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        dashboard.findViewById(R.id.notifiBell).performClick();
        RecyclerView list = inbox(dashboard);
        // Pushed 101 to 105, the rows run newest first: 105 gif, 104 video, 103 link, 102 image,
        // 101 text.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, rowAt(list, 0).findViewById(R.id.gifImageView).getVisibility());
        assertEquals(View.VISIBLE, rowAt(list, 1).findViewById(R.id.feedVideo).getVisibility());
        View link = rowAt(list, 2).findViewById(R.id.feed_url);
        // A link row hides feed_rel2.
        assertEquals(View.GONE, rowAt(list, 2).findViewById(R.id.feed_rel2).getVisibility());
        link.performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/offers", browser.getDataString());
        View image = rowAt(list, 3).findViewById(R.id.feedImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Intent full = nextStarted();
        assertEquals(FullFeedActivity.class.getName(), full.getComponent().getClassName());
        // The image row passes its relative image path to the full-image screen under imurl.
        assertEquals("files/ad_splash.png", full.getStringExtra("imurl"));
        assertEquals("Your coupon is ready", ((TextView) rowAt(list, 4).findViewById(R.id.feed_textmsg)).getText().toString());
    }

    @Test
    public void theFullImageShowsAndALongPressSavesItButAMissingImageClosesTheScreen() throws Exception {
        FullFeedActivity full = launch(FullFeedActivity.class, new Intent().putExtra("imurl", "files/ad_splash.png"));
        ImageView image = full.findViewById(R.id.img_fullfeed);
        // The progress dialog closes once Glide has finished loading, and only then is the
        // drawable checked.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(image.getDrawable() instanceof GlideBitmapDrawable);
        image.performLongClick();
        idleUntil(() -> "IMAGE_SAVED".equals(ShadowToast.getTextOfLatestToast()));
        // A long press writes exactly one .jpg into external storage.
        assertEquals(1, Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith(".jpg")).length);
        FullFeedActivity missing = launch(FullFeedActivity.class, new Intent().putExtra("imurl", "files/none.png"));
        // An image path with nothing behind it makes the full-image screen finish.
        idleUntil(missing::isFinishing);
    }

    @Test
    public void swipingARowDeletesThatMessageAfterTheInboxHasRefreshed() throws Exception {
        push("101");
        push("102");
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent(app(), DashboardActivity.class).putExtra("isA", true));
        RecyclerView list = inbox(dashboard);
        // Pushed while the inbox is open, 103 is added to the feed, which the test waits for as
        // three items.
        push("103");
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        View row = rowAt(list, 0);
        // The swipe starts halfway down row 0 at x=5 and moves right a tenth of the list's width
        // every 20 ms, ten times.
        float y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int step = 1; step <= 10; step++)
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, MotionEvent.ACTION_MOVE, 5 + step * list.getWidth() / 10f, y, 0));
        // The finger lifts at the right edge, 220 ms after it went down.
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("ITEM_SWIPED", ShadowToast.getTextOfLatestToast());
        List<String> left = new ArrayList<>();
        for (FeedItem item : stored())
            left.add(item.getMessage());
        // Row 0 was 103, the newest message, so the older two remain, newest first.
        assertEquals(Arrays.asList("New menu", "Your coupon is ready"), left);
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("New menu", ((TextView) rowAt(list, 0).findViewById(R.id.feed_textmsg)).getText().toString());
    }

    @Test
    public void aDealNotificationOpensTheDealAndItsShowMoreTheDeals() throws Exception {
        // Gson's default parsing is lenient, so the JSON can use unquoted names and single quotes.
        // The end date is four days after the start date.
        PdpromoDeal deal = new Gson().fromJson("{dealID: '7', dealName: 'Two for one', offerValue: '50', offerValueUnit: 'PERCENTAGE',"
                + " startDate: '2024-05-01', endDate: '2024-05-05', startTime: '10:00:00', endTime: '18:00:00', address: 'Main St 1'}", PdpromoDeal.class);
        // Deal notifications are posted under id 0, apart from the pushes' id 11.
        new NotificationHelper(app()).showDealNotification(deal);
        Notification shown = notifications().getNotification(0);
        // The notification's custom RemoteViews are applied to a parent view so that the view's
        // text can be read.
        View bar = shown.contentView.apply(app(), new FrameLayout(app()));
        assertEquals("Two for one", ((TextView) bar.findViewById(R.id.txtDealNameNoti)).getText().toString());
        DealNotiClass screen = launch(DealNotiClass.class, shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("Two for one", ((TextView) screen.findViewById(R.id.dealNameNoti)).getText().toString());
        // The text is built from offerValue 50 and the PERCENTAGE unit.
        assertEquals("50% OF", ((TextView) screen.findViewById(R.id.dealOffer)).getText().toString());
        // The four days are the gap between the deal's start and end dates.
        assertEquals("FOR 4 DAYS_ONLY", ((TextView) screen.findViewById(R.id.dealDate)).getText().toString());
        // A running dashboard is built here, so that the show-more intent can be handed to it
        // through newIntent.
        ActivityController<DashboardActivity> behind = Robolectric.buildActivity(DashboardActivity.class).setup();
        screen.findViewById(R.id.dealShop).performClick();
        assertTrue(screen.isFinishing());
        Intent showMore = nextStarted();
        // An open dashboard comes forward and takes the intent; with none open, a new one starts with it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, showMore.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        behind.newIntent(showMore);
        // The running dashboard and a freshly launched one both end on SearchDealsFragment.
        for (DashboardActivity dashboard : new DashboardActivity[]{behind.get(), launch(DashboardActivity.class, showMore)})
            idleUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.containerFrame) instanceof SearchDealsFragment);
    }
}
