/*
 * Robolectric tests of the dashboard activity against the fake server that AppTestBase holds as
 * `server`. Before each test, verifiedUserOnHotspot sets up the prefs, the device id and the Wi-Fi
 * connection that the dashboard reads. Each test launches the dashboard and then waits with
 * idleUntil for its effects. The first test checks the rows the dashboard posts to the userIps and
 * sessions tables. The second checks that each drawer item swaps the fragment in containerFrame or
 * starts an activity. The third checks the update dialogs that the appVersion values in
 * server.store bring up.
 */
package com.dorvero.bkb;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dorvero.bkb.Project.GetAllProjectClass;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import fragments.BusinessListFragment;
import fragments.FragmentRefer;
import fragments.HomeFragment;
import fragments.MessageFeedFragment;
import fragments.ProfileFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard: its drawer, the version check, the heartbeat and the IP report. */
public class DashboardTest extends AppTestBase {

    /** A verified user on the hotspot BKB-Cafe, as sign-up and the Wi-Fi screens leave them. */
    static void verifiedUserOnHotspot() {
        GlobleApplication.getPrefs().putBoolean("islangset", true);
        GlobleApplication.getPrefs().putBoolean("e_number", true);
        GlobleApplication.getPrefs().putBoolean("v_number", true);
        // p_number is the mobileNumber that the server rows are later looked up by and compared
        // against.
        GlobleApplication.getPrefs().putString("p_number", "9990001111");
        // The heartbeat sends this ANDROID_ID as its androidkey field, so the test at the end of
        // the first test can expect "device-1".
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-1");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID is given in quotes, the way Android reports SSIDs. The assertions expect
        // BKB-Cafe without the quotes, so the reported value has been unquoted.
        shadowOf(wifi).setSSID("\"BKB-Cafe\"");
        // The app reads the Wi-Fi connection info through WifiManager, so the fake connection is
        // installed on its shadow.
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /**
     * Runs before every test, so each dashboard starts with a verified user on the hotspot.
     */
    @Before
    public void user() {
        verifiedUserOnHotspot();
    }

    /**
     * The fragment currently shown in the container, which the drawer replaces. It is null until a
     * fragment has been attached.
     */
    private static Fragment shown(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.containerFrame);
    }

    @Test
    public void dashboardShowsHomeAndReportsItsIpAndHeartbeat() throws Exception {
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        assertTrue(shown(dashboard) instanceof HomeFragment);
        // find returns null until the IP report has reached the server, so the test waits rather
        // than asserting at once.
        idleUntil(() -> server.find("userIps", "mobileNumber", "9990001111") != null);
        assertEquals("BKB-Cafe", server.find("userIps", "mobileNumber", "9990001111").get("ssID").getAsString());
        // The heartbeat beats every ten seconds while the dashboard is in front.
        idleUntil(() -> server.table("sessions").size() > 0);
        JsonObject beat = server.table("sessions").get(0).getAsJsonObject();
        assertEquals("9990001111", beat.get("mobileNumber").getAsString());
        // The SSID travels in the heartbeat's XSServerID field.
        assertEquals("BKB-Cafe", beat.get("XSServerID").getAsString());
        assertEquals("ANDROID", beat.get("platform").getAsString());
        assertEquals("device-1", beat.get("androidkey").getAsString());
    }

    @Test
    public void drawerOpensEveryScreen() throws Exception {
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // The profile comes last: its service's "profile" reply may still be on its way, and
        // Robolectric, unlike Android, delivers it to a receiver unregistered after it was sent.
        int[] items = {R.id.nav_inbox, R.id.nav_business, R.id.findDeals, R.id.nav_projects, R.id.nav_refer, R.id.nav_home, R.id.nav_profile};
        // This array runs parallel to items: fragments[i] is the type that must appear after
        // items[i] is tapped.
        Class<?>[] fragments = {MessageFeedFragment.class, BusinessListFragment.class,
                SearchDealsFragment.class, GetAllProjectClass.class, FragmentRefer.class, HomeFragment.class, ProfileFragment.class};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            // The type is copied into a local variable because the lambda below may only capture
            // effectively final values.
            Class<?> type = fragments[i];
            idleUntil(() -> type.isInstance(shown(dashboard)));
        }
        // These three items start activities instead of replacing the fragment. nextStarted yields
        // the intent each one launched.
        int[] activities = {R.id.findBusiness, R.id.nav_setting, R.id.nav_aboutus};
        Class<?>[] screens = {SearchBusiness.class, Settings.class, Aboutus.class};
        for (int i = 0; i < activities.length; i++) {
            drawer.getMenu().performIdentifierAction(activities[i], 0);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void aNewerVersionStartsTheLanguageRefreshAndAForcedOneClosesOnCancel() throws Exception {
        // Setting latest to 5 makes the dashboard offer an update in an AlertDialog, which the
        // test waits for.
        server.store.getAsJsonObject("appVersion").addProperty("latest", "5");
        GlobleApplication.getPrefs().putString("langid", "1");
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button skips this update. It stores "Skip" under SKIP and dismisses the
        // dialog, and the dashboard stays open.
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> GlobleApplication.getPrefs().getString("SKIP").equals("Skip") && !optional.isShowing());
        assertFalse(dashboard.isFinishing());

        // With a minimum of 3 added to a latest of 5, the next dashboard's update dialog is the
        // forced one.
        server.store.getAsJsonObject("appVersion").addProperty("minimum", "3");
        DashboardActivity forced = launch(DashboardActivity.class, null);
        // getLatestDialog keeps returning the skipped dialog until a new one is shown, so the test
        // waits for a different instance.
        idleUntil(() -> ShadowDialog.getLatestDialog() != optional);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("NEWVERSION_PLAYSTORE", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling the forced update finishes the dashboard instead of leaving it usable.
        idleUntil(forced::isFinishing);
    }
}
