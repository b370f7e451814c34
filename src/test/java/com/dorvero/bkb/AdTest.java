/*
 * Drives the ad features through their screens and checks the results in the test server's adViews
 * and coupons tables and in the intents the app starts. Before each test a fixed set of
 * preferences and a phone number is stored, so every screen starts from the same state.
 * Asynchronous UI is awaited by polling conditions with idleUntil, and the looper is advanced
 * directly where a test must show that something does not happen. The helpers share the
 * started-intent stream: started drains it until a match, while some tests read single intents
 * with nextStarted.
 */
package com.dorvero.bkb;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import Views.AutoScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching ads for Wi-Fi time: the ads on Home, the video player, the promo banners and the timer bubble. */
public class AdTest extends AppTestBase {

    @Before
    public void verifiedUser() {
        // Runs before every test. The phone number stored here equals the mobileNumber of the
        // coupon row built in the bubble test.
        GlobleApplication.getPrefs().putBoolean("islangset", true);
        GlobleApplication.getPrefs().putBoolean("e_number", true);
        GlobleApplication.getPrefs().putBoolean("v_number", true);
        GlobleApplication.getPrefs().putString("p_number", "9990001111");
    }

    /** Runs the app until it starts an activity of that class, and returns the intent. */
    private static Intent started(Class<?> type) throws Exception {
        // A one-element array, because the lambda can capture only effectively final locals and
        // must still hand back the match.
        final Intent[] seen = new Intent[1];
        idleUntil(() -> {
            // Reads started intents until nextStarted returns null. Since && binds tighter than
            // ||, a null type matches any intent, and otherwise only one whose component has that
            // class name. A later match in the same pass overwrites an earlier one.
            for (Intent next; (next = nextStarted()) != null; )
                if (type == null || next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()))
                    seen[0] = next;
            return seen[0] != null;
        });
        return seen[0];
    }

    private JsonObject lastView() {
        // The most recently logged view. An empty table makes this get(-1) and fail.
        return server.table("adViews").get(server.table("adViews").size() - 1).getAsJsonObject();
    }

    @Test
    public void videoAdFromHomePlaysToItsEndAndEarnsACoupon() throws Exception {
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        RecyclerView coupons = dashboard.findViewById(R.id.homeRecycle_view);
        dashboard.findViewById(R.id.btnViewAd).performClick();
        PlayerActivity player = launch(PlayerActivity.class, started(PlayerActivity.class));
        TextView time = player.findViewById(R.id.seekingTime);
        // The counter shows 00:05 first and only later turns to SKIP.
        idleUntil(() -> time.getText().toString().equals("00:05"));
        idleUntil(() -> time.getText().toString().equals("SKIP"));
        // The coupon appears without a skip click.
        idleUntil(() -> server.table("coupons").size() == 1);
        assertEquals("LK-INNER-VIDEO", lastView().get("logKey").getAsString());
        // The coupon's duration is stored as the string "30".
        assertEquals("30", server.table("coupons").get(0).getAsJsonObject().get("duration").getAsString());
        // Once the claim is made, the player has finished itself.
        assertTrue(player.isFinishing());
        // The home list refreshes and shows the single new coupon.
        idleUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() == 1);
    }

    @Test
    public void skipUnlocksAtTheMinimumAndClaimsTheSecondsWatched() throws Exception {
        // Builds the player intent directly with a five-second minimum, so the test needs no
        // dashboard.
        Intent intent = new Intent(app(), PlayerActivity.class).setData(Uri.parse(server.url() + "/files/ad_video.mp4"))
                .putExtra("content_type", 3).putExtra("ad_id", "LK-INNER-VIDEO").putExtra("ad_min_duration", "5");
        PlayerActivity player = launch(PlayerActivity.class, intent);
        TextView time = player.findViewById(R.id.seekingTime);
        idleUntil(() -> time.getText().toString().equals("00:03"));
        // This click comes before the minimum is reached. The check at 631 shows it logged no
        // view.
        time.performClick();
        idleUntil(() -> time.getText().toString().equals("SKIP"));
        assertEquals(0, server.table("adViews").size());
        time.performClick();
        idleUntil(() -> server.table("coupons").size() == 1);
        int watched = lastView().get("viewduration").getAsInt();
        // Worked range: the minimum is 5, and the 5 to 7 window allows for playback that continues
        // between SKIP appearing and the second click being handled.
        assertTrue(watched >= 5 && watched < 8);
    }

    /**
     * Reports a Wi-Fi connection before opening home. With it, the ad button opens an AlertDialog.
     * The video test sets no connection and gets the player instead.
     */
    private AlertDialog viewAdOnHome() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("BKB-Cafe");
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        launch(DashboardActivity.class, null).findViewById(R.id.btnViewAd).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void imageAdCountsDownItsSkipAndOffersTheAdvertiser() throws Exception {
        AlertDialog dialog = viewAdOnHome();
        Button skip = dialog.findViewById(R.id.skipText);
        // While the countdown runs, the button reads SKIP_AD_IN with the seconds left and stays
        // disabled.
        idleUntil(() -> skip.getText().toString().equals("SKIP_AD_IN 1"));
        assertFalse(skip.isEnabled());
        dialog.findViewById(R.id.call).performClick();
        // Passing null to started accepts whatever intent the call button starts.
        assertEquals("tel:5550102", started(null).getData().toString());
        dialog.findViewById(R.id.visitSite).performClick();
        // Read right after the click with nextStarted, without waiting.
        assertEquals(server.url() + "/files/ad.html", nextStarted().getData().toString());
        idleUntil(skip::isEnabled);
        assertEquals("SKIP", skip.getText().toString());
        skip.performClick();
        idleUntil(() -> server.table("coupons").size() == 1);
        assertEquals("LK-INNER-IMAGE", lastView().get("logKey").getAsString());
        // The claim for the image ad records a view duration of 4.
        assertEquals("4", lastView().get("viewduration").getAsString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anImageAdThatFailsToLoadStillUnlocksItsSkip() throws Exception {
        // Points the image ad at a file name the server is not expected to have, so loading the
        // image fails. The skip must still unlock.
        server.find("ads", "logKey", "LK-INNER-IMAGE").addProperty("adUrl", server.url() + "/files/none.png");
        AlertDialog dialog = viewAdOnHome();
        Button skip = dialog.findViewById(R.id.skipText);
        idleUntil(skip::isEnabled);
        assertEquals("SKIP", skip.getText().toString());
    }

    /** Nothing in the app starts AdView (README): started with an ad, it shows the page once loaded. */
    @Test
    @Config(shadows = LoadingWebView.class)
    public void adViewBringsItsWebAdForwardOnceThePageHasLoaded() throws Exception {
        AdView adView = adView();
        // The web view was told to load the ad's page as soon as the activity was created.
        assertEquals(server.url() + "/files/ad.html", shadowOf((WebView) adView.findViewById(R.id.myweb)).getLastLoadedUrl());
        final android.content.Intent[] front = new android.content.Intent[1];
        // Once the page has loaded, AdView starts itself again to come to the front, and shows the
        // OK_LOAD toast.
        idleUntil(() -> (front[0] = nextStarted()) != null);
        assertEquals(AdView.class.getName(), front[0].getComponent().getClassName());
        assertEquals("OK_LOAD", ShadowToast.getTextOfLatestToast());
    }

    private AdView adView() {
        // Converts the server's ad row to AdData with Gson. Only create() is run, so the activity
        // is never started or resumed.
        com.dorvero.bkb.PojoClasses.AdData ad = new com.google.gson.Gson().fromJson(server.find("ads", "logKey", "LK-SPLASH-2"), com.dorvero.bkb.PojoClasses.AdData.class);
        return Robolectric.buildActivity(AdView.class, new android.content.Intent(app(), AdView.class).putExtra("data", ad)).create().get();
    }

    @Test
    @Config(shadows = LoadingWebView.class)
    public void anAdViewLeftWhileItsPageLoadsIsNotStartedAgain() throws Exception {
        // Leaves before the page has loaded. Advancing the looper one second afterwards proves
        // that no intent follows.
        adView().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStarted());
    }

    @Test
    @Config(shadows = LoadingWebView.class)
    public void webAdShowsOnceItsPageHasLoadedAndItsSkipClaimsItOnce() throws Exception {
        // Without the image ad, home falls through to the web ad.
        server.table("ads").remove(server.find("ads", "logKey", "LK-INNER-IMAGE"));
        AlertDialog dialog = viewAdOnHome();
        assertEquals(server.url() + "/files/ad.html", shadowOf((WebView) dialog.findViewById(R.id.adWeb)).getLastLoadedUrl());
        Button skip = dialog.findViewById(R.id.skipText);
        idleUntil(skip::isEnabled);
        skip.performClick();
        idleUntil(() -> server.table("coupons").size() == 1);
        assertEquals("LK-INNER-HTML", lastView().get("logKey").getAsString());
        // Advancing five seconds, running the services the app started and sleeping give any
        // delayed or background second claim time to land. The count of 1 then shows the skip
        // claimed only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        runStartedServices();
        Thread.sleep(500);
        assertEquals(1, server.table("coupons").size());
    }

    @Test
    public void noAdForTheZoneSaysSo() throws Exception {
        // With the video ad gone, the home button finds no ad, and no coupon is made.
        server.table("ads").remove(server.find("ads", "logKey", "LK-INNER-VIDEO"));
        launch(DashboardActivity.class, null).findViewById(R.id.btnViewAd).performClick();
        idleUntil(() -> "NO_AD".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.table("coupons").size());
    }

    @Test
    public void promoBannersRotateAndOpenTheirClickUrls() throws Exception {
        AutoScrollViewPager pager = launch(DashboardActivity.class, null).findViewById(R.id.dashboard_viewpager);
        // Waits for the two banners, then for the pager to move to item 1 and back to 0, which
        // shows that the rotation wraps.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        idleUntil(() -> pager.getCurrentItem() == 1);
        idleUntil(() -> pager.getCurrentItem() == 0);
        Set<String> opened = new HashSet<>();
        // Clicks each child view, and each click must start an ACTION_VIEW intent. The set
        // comparison ignores order, since child order need not follow item order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            opened.add(view.getData().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList(server.url() + "/files/ad.html?offer=1", server.url() + "/files/ad.html?offer=2")), opened);
    }

    private static void touch(View view, int action, float x, float y) {
        // A synthetic event with down and event time 0 at (x, y). It is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void runningCouponsTimeFloatsInABubbleThatOpensTheAppAndGoesOnTheTrash() throws Exception {
        JsonObject running = new JsonObject();
        running.addProperty("mobileNumber", "9990001111");
        running.addProperty("status", "ACTIVE");
        running.addProperty("duration", "10");
        // Expires ten minutes (600000 ms) from now with a duration of 10. Once counting starts,
        // the bubble's text begins with 09.
        running.addProperty("expireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 600000)));
        running.addProperty("datalimit", "0");
        running.addProperty("lastDataUsagesNotify", "0");
        server.table("coupons").add(running);
        // Allowing overlays lets the bubble window be added.
        ShadowSettings.setCanDrawOverlays(true);
        // Turning on the timer in Settings must set the btime preference.
        launch(Settings.class, null).findViewById(R.id.timerhead).performClick();
        assertTrue(GlobleApplication.getPrefs().getBoolean("btime"));
        launch(DashboardActivity.class, null);
        idleUntil(() -> GlobleApplication.bubbleShown && GlobleApplication.getTimeView().getText().toString().startsWith("09:"));
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app().getSystemService(Context.WINDOW_SERVICE));
        View bubble = GlobleApplication.getBubbleView();
        assertTrue(windows.getViews().contains(bubble));
        // A down and an up at the same point is a tap, and it opens SplashActivity.
        touch(bubble, MotionEvent.ACTION_DOWN, 100, 100);
        touch(bubble, MotionEvent.ACTION_UP, 100, 100);
        started(SplashActivity.class);
        // Dragging from (100, 100) to (200, 300) brings up the trash window.
        touch(bubble, MotionEvent.ACTION_DOWN, 100, 100);
        touch(bubble, MotionEvent.ACTION_MOVE, 200, 300);
        shadowOf(Looper.getMainLooper()).idle();
        View trash = null;
        // The trash is the overlay-type window view that is not the bubble. If there is none,
        // trash stays null and the visibility check fails.
        for (View v : windows.getViews())
            if (v != bubble && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                trash = v;
        assertEquals(View.VISIBLE, trash.getVisibility());
        int[] at = new int[2];
        trash.getLocationOnScreen(at);
        // Releasing over the trash's center removes the bubble window and clears bubbleShown.
        touch(bubble, MotionEvent.ACTION_MOVE, at[0] + trash.getWidth() / 2, at[1] + trash.getHeight() / 2);
        touch(bubble, MotionEvent.ACTION_UP, at[0] + trash.getWidth() / 2, at[1] + trash.getHeight() / 2);
        assertFalse(GlobleApplication.bubbleShown);
        assertFalse(windows.getViews().contains(bubble));
    }
}
