/*
 * Tests the home screen's coupon list under Robolectric against the per-test server. Each test
 * first seeds coupon rows with coupon(), then launches the dashboard, waits until every row is
 * laid out, and then taps, drags, starts, gifts or buys. Results are read in three places: the
 * rows on screen, the app's local coupon store through stored(), and the seeded row objects, whose
 * status and owner the tests expect the server to update in place. The tall-screen qualifier keeps
 * every row a laid-out child, which couponList and the touch helpers depend on.
 */
package com.dorvero.bkb;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvero.bkb.Services.AutoCouponStartService;
import com.dorvero.bkb.contactReader.GetAllContacts;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.database.Coupon2;
import app.database.LocalStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons on the home screen: listed, reordered, started, gifted, bought. A tall screen shows the whole list. */
@Config(qualifiers = "h1200dp")
public class CouponTest extends AppTestBase {
    /**
     * Every seeded coupon row belongs to this number. The invite test also finds the user by it to
     * mark them unverified.
     */
    private static final String NUMBER = "9990001111";

    @Before
    public void user() {
        // Runs DashboardTest's shared setup before each test and grants fine location on top of
        // it.
        DashboardTest.verifiedUserOnHotspot();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A coupon row of the number, in the shape /adviewed gives an earned one. */
    private JsonObject coupon(String code, String type, String minutes) {
        // couponID is the table size plus one, so rows seeded in a test get ids 1, 2, 3 in order.
        // Rows must be seeded before couponList, because the list fetches them when the dashboard
        // starts.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JsonObject row = new JsonObject();
        row.addProperty("couponID", String.valueOf(server.table("coupons").size() + 1));
        row.addProperty("mobileNumber", NUMBER);
        row.addProperty("offerType", type);
        row.addProperty("shortCode", "Coupon " + code);
        row.addProperty("duration", minutes);
        row.addProperty("couponCode", code);
        row.addProperty("couponVailidUpto", "2099-01-31 10:00:00");
        row.addProperty("createdAt", now);
        row.addProperty("status", "NEW");
        row.addProperty("datalimit", "0");
        row.addProperty("privacyType", "0");
        row.addProperty("lastDataUsagesNotify", "0");
        row.addProperty("ssDeviceID", "0");
        server.table("coupons").add(row);
        return row;
    }

    /**
     * Opens the app's local store, copies out the codes of the coupons that are not active, in the
     * store's order, and closes it again. A coupon that has been started drops out of this list.
     */
    private static List<String> stored() {
        LocalStore store = new LocalStore(app());
        store.open();
        List<String> codes = new ArrayList<>();
        for (Coupon2 coupon : store.getNonActiveCoupons())
            codes.add(coupon.getCouponCode());
        store.closeDatabase();
        return codes;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private RecyclerView couponList(int count) throws Exception {
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        RecyclerView list = dashboard.findViewById(R.id.homeRecycle_view);
        // Waits for the adapter's count and the laid-out child count to match. The tests then read
        // rows by child index, which needs every row laid out.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    @Test
    public void myCouponsAreFetchedStoredAndListedInTheChosenOrder() throws Exception {
        coupon("GIFT30", "G", "30").addProperty("name", "Asha");
        coupon("BUY90", "P", "90");
        coupon("AD1500", "A", "1500");
        // With "shortby" set to "M", the coupons of 30, 90 and 1500 minutes come back as 1500, 90,
        // 30. The store keeps that same order.
        GlobleApplication.getPrefs().putString("shortby", "M");
        RecyclerView list = couponList(3);
        assertEquals(Arrays.asList("AD1500", "BUY90", "GIFT30"), stored());
        View earned = list.getChildAt(0), bought = list.getChildAt(1), gift = list.getChildAt(2);
        assertEquals("Coupon AD1500", text(earned, R.id.coupon_name));
        // 1500 minutes is shown as "1 DAY", 90 as "1 HOUR" and 30 as "30 MINS".
        assertEquals("1 DAY", text(earned, R.id.couponTimeLimit));
        assertEquals("FROM_ADVERTISEMENT", text(earned, R.id.coupon_givenBy));
        assertEquals("1 HOUR", text(bought, R.id.couponTimeLimit));
        assertEquals("PURCHASED_FROM_BKB", text(bought, R.id.coupon_givenBy));
        assertEquals("30 MINS", text(gift, R.id.couponTimeLimit));
        // The offer type decides who the row says the coupon came from: "A" gives the
        // advertisement, "P" a purchase, and "G" the giver's name and number.
        assertEquals("GIFTED_BY Asha (" + NUMBER + ")", text(gift, R.id.coupon_givenBy));
        assertEquals("WILL_EXPIRE January 31, 2099", text(gift, R.id.coupon_expireTime));
    }

    @Test
    public void draggingACouponAfterTheListReloadsStoresTheNewOrder() throws Exception {
        coupon("FIRST", "A", "10");
        coupon("SECOND", "A", "10");
        coupon("THIRD", "A", "10");
        RecyclerView list = couponList(3);
        // A coupon earned meanwhile ("coupon" broadcast) reloads the list.
        RecyclerView.Adapter before = list.getAdapter();
        app().sendBroadcast(new Intent("coupon"));
        idleUntil(() -> list.getAdapter() != before && list.getChildCount() == 3);
        // Long-press the first coupon and drag it below the third.
        View first = list.getChildAt(0);
        // Starts the drag at the centre of the first row and ends it 2 px above the bottom of the
        // third, so the drop lands inside the last row.
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f, to = list.getChildAt(2).getBottom() - 2;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the finger down for a second of looper time so the long-press fires before any
        // move. Otherwise the gesture would be read as a scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moves in 10 px steps, idling after each one, so the drag helper sees every row it
        // passes.
        for (float step = y; step <= to; step += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, step, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Dropping FIRST below THIRD has to reach the local store as well as the screen.
        assertEquals(Arrays.asList("SECOND", "THIRD", "FIRST"), stored());
        assertEquals("Coupon FIRST", text(list.getChildAt(2), R.id.coupon_name));
    }

    /** Taps the coupon at that row of the list, as a finger would. */
    private static void tap(RecyclerView list, int row) {
        View view = list.getChildAt(row);
        float x = view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at the same point count as a tap, not a long press. The idle
        // then runs the click that was queued.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Class<?> type) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Drains the started-activity queue until one for that class turns up. Any other
            // intents ahead of it are dropped.
            for (Intent next; found[0] == null && (next = nextStarted()) != null; )
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))
                    found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void startingAnIdleCouponShowsItsCountdownAndSetsTheExpiryAlarm() throws Exception {
        JsonObject idle = coupon("IDLE10", "A", "10");
        // An IDLE coupon tied to "BKB-Cafe", a network listed in the "ssidlist" pref, is offered
        // as RESUME instead of a fresh start.
        idle.addProperty("status", "IDLE");
        idle.addProperty("ssID", "BKB-Cafe");
        GlobleApplication.getPrefs().putStringSet("ssidlist", new HashSet<>(Arrays.asList("BKB-Cafe")));
        RecyclerView list = couponList(1);
        tap(list, 0);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("RESUME", ((TextView) choose.findViewById(R.id.txtStart)).getText().toString());
        choose.findViewById(R.id.start_coupon_btn).performClick();
        // Once started, the server row turns ACTIVE and the coupon leaves the list of coupons not
        // yet started.
        idleUntil(() -> standin.StandInServer.text(idle, "status").equals("ACTIVE") && list.getChildCount() == 0);
        assertEquals("device-1", idle.get("androidkey").getAsString());
        assertEquals(Collections.emptyList(), stored());
        View home = list.getRootView();
        TextView timer = home.findViewById(R.id.timerDashboard);
        // A 10-minute coupon started a few seconds ago shows between 9:59 and 9:50 left, with or
        // without the leading zero.
        idleUntil(() -> timer.getText().toString().matches("0?9:5[0-9]"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mainTimer).getVisibility());
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        long inNine = System.currentTimeMillis() + 9 * 60000L;
        // The alarm is due about 9 minutes out, that is 10 minutes minus one, within 5 s of slack
        // for the time the test takes.
        assertTrue(Math.abs(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - inNine) < 5000);

        home.findViewById(R.id.mainTimer).performClick();
        ShowTimerClass details = launch(ShowTimerClass.class, started(ShowTimerClass.class));
        assertEquals("IDLE10", ((TextView) details.findViewById(R.id.hdripaddress)).getText().toString());
        assertEquals("Coupon IDLE10", ((TextView) details.findViewById(R.id.hdrCouponName)).getText().toString());
        assertEquals("PUBLIC", ((TextView) details.findViewById(R.id.txtHotSPot)).getText().toString());
    }

    @Test
    public void aCouponOfNoHotspotStartsOnlyOnAPublicHotspot() throws Exception {
        JsonObject earned = coupon("EARNED", "A", "10");
        // The device is put on a network that is not in the hotspot list. SSIDs are given quoted,
        // as WifiInfo reports them.
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("\"HomeWifi\"");
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        RecyclerView list = couponList(1);
        // Waits for the hotspot list to arrive, so that the refusal comes from the network and not
        // from a list still empty.
        idleUntil(() -> GlobleApplication.getPrefs().getStringSet("ssidlist").contains("BKB-Cafe"));
        tap(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.start_coupon_btn).performClick();
        // A condition that is already true runs the looper and the started services once and then
        // returns. The row's status is checked only after that.
        idleUntil(() -> true);
        assertEquals("NEW", earned.get("status").getAsString());

        // Back on the hotspot of the shared setup, the same coupon can be started.
        DashboardTest.verifiedUserOnHotspot();
        list = couponList(1);
        tap(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.start_coupon_btn).performClick();
        idleUntil(() -> earned.get("status").getAsString().equals("ACTIVE"));
    }

    @Test
    public void theExpiryAlarmStartsTheNextCouponOnlyWhenAutoStartIsOn() throws Exception {
        JsonObject running = coupon("RUN", "A", "10");
        running.addProperty("status", "ACTIVE");
        running.addProperty("ssID", "BKB-Cafe");
        running.addProperty("expireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 600000)));
        JsonObject next = coupon("NEXT", "A", "30");
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        // Once the stored list holds only NEXT, the dashboard has loaded and set the running
        // coupon's alarm. That alarm is then the next one scheduled.
        idleUntil(() -> stored().equals(Collections.singletonList("NEXT")));
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        PendingIntent expiry = shadowOf(alarms).getNextScheduledAlarm().operation;
        expiry.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the started services, so none of them runs later inside idleUntil, and checks
        // that the auto-start service was not among them while the switch is off.
        for (Intent service; (service = shadowOf(app()).getNextStartedService()) != null; )
            assertNotEquals(AutoCouponStartService.class.getName(), service.getComponent().getClassName());

        ((SwitchCompat) dashboard.findViewById(R.id.autoStartCouponDashboadr)).setChecked(true);
        // The service's alarm, read as it tells of the start: the dashboard reloads on that news and
        // then sets its own (a minute before the end) in the service's place.
        long[] alarmIn = new long[1];
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // peekNextScheduledAlarm leaves the alarm in place. The time left is read at the
                // moment of the broadcast, before the dashboard replaces the alarm.
                alarmIn[0] = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
            }
        }, new IntentFilter("autoStart"));
        expiry.send();
        // An alarmIn of 0 means the broadcast has not arrived yet. idleUntil also runs the
        // auto-start service that the alarm started.
        idleUntil(() -> alarmIn[0] != 0);
        assertEquals("ACTIVE", next.get("status").getAsString());
        assertEquals("FINISHED", running.get("status").getAsString());
        assertEquals("device-1", next.get("androidkey").getAsString());
        // The next coupon lasts 30 minutes, so the service's alarm is about 30 minutes out.
        assertTrue(Math.abs(alarmIn[0] - 30 * 60000L) < 5000);
    }

    /** The phone's contacts: each name with its number. */
    private static void contacts(final String... nameAndNumber) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The contacts query returns one row per name-number pair, with the pair's index as its
        // id: "0" for the first, "2" for the second. The phone query returns only the pair whose
        // index matches the first selection argument.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                MatrixCursor cursor = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}
                        : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                for (int i = 0; i < nameAndNumber.length; i += 2)
                    if (!phones)
                        cursor.addRow(new Object[]{String.valueOf(i), "1"});
                    else if (args[0].equals(String.valueOf(i)))
                        cursor.addRow(new Object[]{nameAndNumber[i], nameAndNumber[i + 1]});
                return cursor;
            }

            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    /** Picks the contact of that row on the contacts screen opened for the gift, and confirms the gift. */
    private static AlertDialog giftTo(Intent gift, int row) throws Exception {
        GetAllContacts screen = launch(GetAllContacts.class, gift);
        RecyclerView list = screen.findViewById(R.id.contact_list);
        // Both gift tests pass two contacts, so two rows mean the list is complete.
        idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(row).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Returns the confirm dialog, so answer() can tell it apart from the dialog that follows.
        return confirm;
    }

    /** The dialog that answers the gift confirmed in that one. */
    private static AlertDialog answer(AlertDialog confirm) throws Exception {
        // Waits for a different AlertDialog to become the latest one, which is the server's answer
        // to the gift.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != confirm);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCouponIsGiftedToAContactAndLeavesMyList() throws Exception {
        JsonObject gift = coupon("GIFTME", "A", "10");
        // Registers Ravi as a user, so the gift to him succeeds. The invite test leaves this row
        // out.
        JsonObject ravi = new JsonObject();
        ravi.addProperty("mobileNumber", "8880002222");
        server.table("users").add(ravi);
        contacts("Ravi", "+91 88800 02222", "Meena", "7770003333");
        RecyclerView list = couponList(1);
        tap(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_coupon_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent contactsScreen = started(GetAllContacts.class);
        assertEquals("GIFTME", contactsScreen.getStringExtra("coupon"));
        giftTo(contactsScreen, 0);
        idleUntil(() -> "GIFTED_SUCCESSFULLY".equals(ShadowToast.getTextOfLatestToast()));
        // The contact's "+91 88800 02222" has to reach the server as 8880002222. The coupon then
        // belongs to Ravi as a gift ("G") and leaves the local store.
        assertEquals("8880002222", gift.get("mobileNumber").getAsString());
        assertEquals("G", gift.get("offerType").getAsString());
        assertEquals(Collections.emptyList(), stored());
    }

    @Test
    public void anUnregisteredContactIsOfferedTheInviteAndAnUnverifiedGiverIsAskedToVerify() throws Exception {
        coupon("GIFTME", "A", "10");
        contacts("Ravi", "+91 88800 02222", "Meena", "7770003333");
        Intent gift = new Intent(app(), GetAllContacts.class).putExtra("coupon", "GIFTME");
        AlertDialog invite = answer(giftTo(gift, 0));
        assertEquals("PHONENUMBER_NOTREGISTERED", ((TextView) invite.findViewById(android.R.id.message)).getText().toString());
        invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = nextStarted();
        // Accepting the invite starts a chooser, and the intent it wraps is a send.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Marking the giver unverified turns the next gift, to Meena, into a request to verify.
        server.find("users", "mobileNumber", NUMBER).addProperty("verified", "0");
        AlertDialog verify = answer(giftTo(gift, 1));
        assertEquals("COULDNOT_VERIFY_THIS_PHONENUMBER", ((TextView) verify.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aGiftWithoutTheServerStopsLoading() throws Exception {
        contacts("Ravi", "+91 88800 02222", "Meena", "7770003333");
        // Stops the server before the gift, so the request fails. The test expects a toast and no
        // dialog still showing, which means the progress dialog was closed as well.
        server.stop();
        giftTo(new Intent(app(), GetAllContacts.class).putExtra("coupon", "GIFTME"), 0);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
    }

    @Test
    public void buyingAPackageOpensThePaymentPageAndAddsNothingUnpaid() throws Exception {
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        dashboard.findViewById(R.id.btnPurchase).performClick();
        CouponPckClass packages = launch(CouponPckClass.class, started(CouponPckClass.class));
        RecyclerView list = packages.findViewById(R.id.couponPckRecycle);
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("One hour", text(list.getChildAt(0), R.id.pckName));
        assertEquals("UNLIMITED_DATA", text(list.getChildAt(0), R.id.pckDataLimit));
        list.getChildAt(0).performClick();
        Intent page = started(MyWebActivity.class);
        // The payment page URL carries order 1, the first row of the payments table, which stays
        // UNPAID.
        assertEquals(server.url() + "/files/payment.html?order=1", page.getStringExtra("url"));
        JsonObject order = server.table("payments").get(0).getAsJsonObject();
        assertEquals("P1", order.get("productID").getAsString());
        assertEquals("UNPAID", order.get("status").getAsString());
        launch(MyWebActivity.class, page);
        // Opens the payment page and lets one round run. Because no payment was made, no coupon
        // row has been added.
        idleUntil(() -> true);
        assertEquals(0, server.table("coupons").size());
    }
}
