/*
 * Covers the first start: the splash on a fresh install, choosing a language, a language list that
 * fails to load, and the splash ad cases. These are an image ad with a skip countdown, a call
 * button, a web ad for a hotspot zone, and no ad at all. Tests preset preferences such as
 * islangset and p_number, launch the splash or language screen, and follow the started activities
 * and the test server's tables. server.on replaces one endpoint's reply for a single test.
 */
package com.dorvero.bkb;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import Utils.CommonUtils;
import evvetor.PhoneNumber_Verification;
import evvetor.Verification_Code;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: a fresh install, the language choice, and the splash ad. */
public class StartTest extends AppTestBase {

    /**
     * Returns null both when nothing was started and when the intent has no component.
     */
    private static String nextActivity() {
        Intent next = nextStarted();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    private static void waitForActivity(Class<?> type) throws Exception {
        // The one-slot array keeps the latest started class across polls, since a lambda cannot
        // assign a local variable. The wait ends once the most recent start is the wanted class,
        // so earlier starts are passed over.
        final String[] seen = new String[1];
        idleUntil(() -> {
            String next = nextActivity();
            if (next != null)
                seen[0] = next;
            return type.getName().equals(seen[0]);
        });
    }

    @Test
    public void freshInstallOpensLanguageChoice() throws Exception {
        launch(SplashActivity.class, null);
        assertEquals(ChangeLanguage.class.getName(), nextActivity());
    }

    @Test
    public void chosenLanguageIsStoredAndTheSplashGoesOn() throws Exception {
        launch(SplashActivity.class, null);
        // Discards the ChangeLanguage start made by the splash, so the screen can then be launched
        // directly.
        nextStarted();
        ChangeLanguage choice = launch(ChangeLanguage.class, null);
        ListView list = choice.findViewById(R.id.listviewa);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idleUntil(() -> GlobleApplication.getPrefs().getBoolean("islangset"));
        // After language 0 is chosen, its strings are loaded, so the SKIP key now translates to
        // "Skip".
        assertEquals("Skip", CommonUtils.getStringOrDefault("SKIP", "SKIP"));
        waitForActivity(PhoneNumber_Verification.class);
    }

    @Test
    public void languageWithoutContentSaysSoAndGoesBackToTheChoice() throws Exception {
        launch(SplashActivity.class, null);
        nextStarted();
        ChangeLanguage choice = launch(ChangeLanguage.class, null);
        ListView list = choice.findViewById(R.id.listviewa);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Language 1 has no content, so the choice is refused with a LANG_NOT_FOUND dialog and
        // islangset stays false.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("LANG_NOT_FOUND", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(GlobleApplication.getPrefs().getBoolean("islangset"));
        assertFalse(choice.isFinishing());
    }

    @Test
    public void aLanguageListThatFailsToLoadOffersARetry() throws Exception {
        AtomicBoolean failed = new AtomicBoolean();
        // On the first call getAndSet returns false, so the reply is null and loading fails. Each
        // later call returns the languages table, so the retry button's request succeeds.
        server.on(StandInServer.API + "/getlanguages", request -> failed.getAndSet(true) ? StandInServer.ok(server.table("languages")) : null);
        ChangeLanguage choice = launch(ChangeLanguage.class, null);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = choice.findViewById(R.id.listviewa);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void splashAdCountsDownAndItsSkipClaimsTheView() throws Exception {
        // The language is set and a number entered but not verified, so after the ad the splash
        // goes on to Verification_Code.
        GlobleApplication.getPrefs().putBoolean("islangset", true);
        GlobleApplication.getPrefs().putBoolean("e_number", true);
        GlobleApplication.getPrefs().putString("p_number", "9990001111");
        SplashActivity splash = launch(SplashActivity.class, null);
        idleUntil(() -> splash.findViewById(R.id.AdskipTime) != null
                && ((TextView) splash.findViewById(R.id.AdskipTime)).getText().toString().startsWith("SKIP_AD_IN"));
        TextView skip = splash.findViewById(R.id.AdskipTime);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.myadImage).getVisibility());
        // Skip becomes enabled only after the countdown, so the wait covers it.
        idleUntil(skip::isEnabled);
        skip.performClick();
        waitForActivity(Verification_Code.class);
        // Skipping the ad records one coupon row for the p_number number.
        idleUntil(() -> server.table("coupons").size() == 1);
        assertEquals("9990001111", server.table("coupons").get(0).getAsJsonObject().get("mobileNumber").getAsString());
    }

    @Test
    public void contactButtonReportsTheClickAndDialsTheAdvertiser() throws Exception {
        GlobleApplication.getPrefs().putBoolean("islangset", true);
        SplashActivity splash = launch(SplashActivity.class, null);
        idleUntil(() -> splash.findViewById(R.id.call) != null);
        splash.findViewById(R.id.call).performClick();
        final Intent[] dial = new Intent[1];
        idleUntil(() -> (dial[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        // The call button records one row in adClicks and dials the ad's number.
        assertEquals("tel:5550100", dial[0].getData().toString());
        assertEquals(1, server.table("adClicks").size());
    }

    @Test
    public void theHotspotZonesWebAdLoadsAndVisitSiteOpensTheSite() throws Exception {
        GlobleApplication.getPrefs().putBoolean("islangset", true);
        // With this ssid set, the splash stores zone 11 and loads that zone's web ad; visitSite
        // opens the same URL in a browser intent.
        GlobleApplication.getPrefs().putString("ssid", "BKB-Cafe");
        SplashActivity splash = launch(SplashActivity.class, null);
        idleUntil(() -> splash.findViewById(R.id.myweb) != null
                && shadowOf((WebView) splash.findViewById(R.id.myweb)).getLastLoadedUrl() != null);
        assertEquals("11", GlobleApplication.getPrefs().getString("zoneid"));
        assertEquals(server.url() + "/files/ad.html", shadowOf((WebView) splash.findViewById(R.id.myweb)).getLastLoadedUrl());
        splash.findViewById(R.id.visitSite).performClick();
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(server.url() + "/files/ad.html", site.getDataString());
    }

    @Test
    public void noAdMovesOnAtOnceAndAKioskOpensItsAds() throws Exception {
        // An empty ads list together with the DEVICE type sends the splash straight to
        // ShowAdDefault_class, and no coupon is recorded.
        server.store.add("ads", new JsonArray());
        GlobleApplication.getPrefs().putBoolean("islangset", true);
        GlobleApplication.getPrefs().putString("devicetype", "DEVICE");
        launch(SplashActivity.class, null);
        waitForActivity(ShowAdDefault_class.class);
        assertTrue(server.table("coupons").size() == 0);
    }
}
