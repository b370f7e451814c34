/*
 * Drives a kiosk device from set-up to ad playback. Each test fills the server's ad list through
 * ads() and ad(). It then registers the device, either through the set-up screens or directly with
 * addedDevice(), and launches ShowAdDefault_class. From there it watches the dialogs and started
 * activities that follow. waitForActivity and waitForAd poll Robolectric's record of started
 * intents and its latest dialog, so each must be called after the action that triggers the screen
 * it looks for.
 */
package com.dorvero.bkb;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import evvetor.AddKeyClass;
import evvetor.PhoneNumber_Verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.text;

/** A kiosk: a device set up with a project's API key shows the ad network's ads one after another. */
public class KioskTest extends AppTestBase {
    /**
     * The project key the device registers with. The adkey preference is compared against this
     * same constant after set-up and after a refusal.
     */
    private static final String KEY = "5f1c0e9a7b3d42c8a6e0b9d17f2c4e81";

    /**
     * Runs before every test. It marks the language as chosen and fixes the secure ANDROID_ID, so
     * that the androidKey stored for the device ("kiosk0001") matches the id the app reports.
     */
    @Before
    public void device() {
        GlobleApplication.getPrefs().putBoolean("islangset", true);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "kiosk0001");
    }

    /** Makes these the network's ads for a kiosk's screen. */
    private void ads(JsonObject... ads) {
        JsonArray table = new JsonArray();
        for (JsonObject ad : ads)
            table.add(ad);
        // JsonObject.add replaces an existing "ads" member, so each call swaps in a whole new list
        // rather than appending. The argument order is the list order, which is why ads(second,
        // first) puts the web ad ahead of the image.
        server.store.add("ads", table);
    }

    /**
     * One INNER ad whose adUrl is the server's /files/ path for the file. The maxduration of "3"
     * is the viewduration later expected in adViews, and the timer is expected to pass "2".
     */
    private JsonObject ad(String type, String file, String logKey) {
        JsonObject ad = new JsonObject();
        ad.addProperty("adType", type);
        ad.addProperty("screenType", "INNER");
        ad.addProperty("zoneID", "");
        ad.addProperty("adUrl", server.url() + "/files/" + file);
        ad.addProperty("logKey", logKey);
        ad.addProperty("maxduration", "3");
        ad.addProperty("minDuration", "2");
        return ad;
    }

    /** The device added to the seeded project's key, as AddKeyClass leaves it. */
    private void addedDevice() {
        JsonObject device = new JsonObject();
        // keyID "1" ties the device to the project row that the refusal test finds by keyID and
        // switches between INACTIVE and ACTIVE.
        device.addProperty("keyID", "1");
        device.addProperty("androidKey", "kiosk0001");
        server.table("keyDevices").add(device);
        GlobleApplication.getPrefs().putString("devicetype", "DEVICE");
        GlobleApplication.getPrefs().putString("adkey", KEY);
    }

    /**
     * Each poll takes one intent from nextStarted(), so intents for other classes that were
     * started first are dropped. Intents with no component are skipped by the null check. The
     * first intent naming the wanted class is returned.
     */
    private static Intent waitForActivity(Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /**
     * Requires the latest dialog to be showing and to hold the given view as VISIBLE. Passing
     * adImage or adWeb therefore tells an image ad from a web ad.
     */
    private static Dialog waitForAd(int view) throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(view) != null
                && ShadowDialog.getLatestDialog().findViewById(view).getVisibility() == View.VISIBLE);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * True when the latest dialog has a skipText view, the timer that every ad dialog in these
     * tests carries.
     */
    private static boolean adShown() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.findViewById(R.id.skipText) != null;
    }

    @Test
    public void deviceSetUpWithAKeyShowsTheNetworksAdWithItsTimer() throws Exception {
        ads(ad("IMAGE", "ad_splash.png", "LK-KIOSK-1"));
        PhoneNumber_Verification start = launch(PhoneNumber_Verification.class, null);
        start.findViewById(R.id.txtRegDevice).performClick();
        waitForActivity(AddKeyClass.class);
        AddKeyClass setup = launch(AddKeyClass.class, null);
        ((EditText) setup.findViewById(R.id.txtDevName)).setText("Lobby screen");
        ((EditText) setup.findViewById(R.id.editKey)).setText(KEY);
        setup.findViewById(R.id.btnConnect).performClick();
        waitForActivity(ShowAdDefault_class.class);
        // The server row is found by the typed device name. Its androidKey, description and
        // otherInfo must come from ANDROID_ID and the Build fields.
        JsonObject device = server.find("keyDevices", "deviceName", "Lobby screen");
        assertEquals("kiosk0001", device.get("androidKey").getAsString());
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, device.get("deviceDescription").getAsString());
        assertEquals(Build.VERSION.RELEASE, device.get("otherInfo").getAsString());
        assertEquals(KEY, GlobleApplication.getPrefs().getString("adkey"));

        ShowAdDefault_class kiosk = launch(ShowAdDefault_class.class, null);
        Dialog shown = waitForAd(R.id.adImage);
        assertEquals("Cafe screens", ((TextView) kiosk.findViewById(R.id.txtMsgSHowAD)).getText().toString());
        TextView timer = shown.findViewById(R.id.skipText);
        // No click dismisses the ad. The skip timer must show "2", and then the dialog must close
        // by itself.
        idleUntil(() -> timer.getText().toString().equals("2"));
        idleUntil(() -> !shown.isShowing());
    }

    @Test
    @Config(shadows = LoadingWebView.class)
    public void theNetworksAdsFollowOneAnotherImageWebAndVideo() throws Exception {
        // Replaces the last ad list while the current ad is showing, so the next fetch sees a new
        // first ad. The order is image, then HTML ahead of the image, then video ahead of both.
        addedDevice();
        JsonObject first = ad("IMAGE", "ad_splash.png", "LK-KIOSK-1"), second = ad("HTML", "ad.html", "LK-KIOSK-2");
        ads(first);
        launch(ShowAdDefault_class.class, null);
        Dialog image = waitForAd(R.id.adImage);
        // Swapped in while the image shows, so the fetch after it closes returns the HTML ad
        // first.
        ads(second, first);
        idleUntil(() -> !image.isShowing());
        Dialog web = waitForAd(R.id.adWeb);
        assertEquals(server.url() + "/files/ad.html", shadowOf((WebView) web.findViewById(R.id.adWeb)).getLastLoadedUrl());
        ads(ad("VIDEO", "media/intro.mp4", "LK-KIOSK-3"), second, first);
        idleUntil(() -> !web.isShowing());
        // A VIDEO ad opens no dialog. It starts PlayerActivity with the ad URL as data, the logKey
        // as ad_id and display set to true.
        Intent video = waitForActivity(PlayerActivity.class);
        assertEquals(server.url() + "/files/media/intro.mp4", video.getDataString());
        assertEquals("LK-KIOSK-3", video.getStringExtra("ad_id"));
        assertTrue(video.getBooleanExtra("display", false));
        // Each ad was claimed once, with the seconds it was shown.
        String views = "";
        for (JsonElement view : server.table("adViews"))
            views += text(view.getAsJsonObject(), "logKey") + " " + text(view.getAsJsonObject(), "viewduration") + "; ";
        // Only the image and web ads have rows in adViews at this point, each with a viewduration
        // of 3.
        assertEquals("LK-KIOSK-1 3; LK-KIOSK-2 3; ", views);
    }

    @Test
    public void anAdWhoseImageFailsToLoadStillEnds() throws Exception {
        addedDevice();
        // missing.png is requested from the server and fails to load. The test holds only if the
        // dialog still closes on its own.
        ads(ad("IMAGE", "missing.png", "LK-KIOSK-1"));
        launch(ShowAdDefault_class.class, null);
        Dialog image = waitForAd(R.id.adImage);
        idleUntil(() -> !image.isShowing());
    }

    @Test
    public void unknownOrInactiveKeyIsRefusedAndNoAdShows() throws Exception {
        ads(ad("IMAGE", "ad_splash.png", "LK-KIOSK-1"));
        AddKeyClass setup = launch(AddKeyClass.class, null);
        ((EditText) setup.findViewById(R.id.txtDevName)).setText("Lobby screen");
        ((EditText) setup.findViewById(R.id.editKey)).setText("0000");
        setup.findViewById(R.id.btnConnect).performClick();
        idleUntil(() -> setup.findViewById(R.id.snackbar_text) != null);
        assertEquals("INVALID_API_KEY", ((TextView) setup.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(setup.isFinishing());

        // Registered device, but its project is INACTIVE. A toast names that state, the adkey
        // preference is kept, and no ad dialog appears.
        addedDevice();
        server.find("projects", "keyID", "1").addProperty("status", "INACTIVE");
        launch(ShowAdDefault_class.class, null);
        idleUntil(() -> "API_KEY_INACTIVE".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(KEY, GlobleApplication.getPrefs().getString("adkey"));
        assertFalse(adShown());

        // Project active again, but the device row is gone. Launching clears devicetype and adkey
        // and still shows no ad.
        server.find("projects", "keyID", "1").addProperty("status", "ACTIVE");
        server.table("keyDevices").remove(server.find("keyDevices", "androidKey", "kiosk0001"));
        launch(ShowAdDefault_class.class, null);
        idleUntil(() -> GlobleApplication.getPrefs().getString("devicetype").isEmpty());
        assertEquals("", GlobleApplication.getPrefs().getString("adkey"));
        assertFalse(adShown());
    }
}
