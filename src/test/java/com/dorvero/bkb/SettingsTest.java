/*
 * Drives the settings screen, the account tab, referrals, feedback and the help pages under
 * Robolectric, then asserts on stored preferences, started intents, dialogs, toasts, snackbars and
 * rows kept by the test server. The before-method signs a known user in, and each test builds on
 * that. Most tests reach a screen from the drawer or from launch, then follow the app's next
 * started intent with opened, which checks the target class before building the activity. Replies,
 * dialogs and other asynchronous results are awaited with idleUntil on a visible effect rather
 * than checked at once.
 */
package com.dorvero.bkb;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import fragments.MyReferences;

import static com.dorvero.bkb.ProfileTest.drawerOpens;
import static com.dorvero.bkb.ProfileTest.fetch;
import static com.dorvero.bkb.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the account tab and its pages, referrals, feedback and the help pages. */
public class SettingsTest extends AppTestBase {

    /**
     * Runs before every test, so each one starts signed in as ASHA; tests that need another number
     * sign in again on top of this.
     */
    @Before
    public void asha() {
        ProfileTest.signIn(ProfileTest.ASHA);
    }

    /**
     * Polls until the newest dialog is an AlertDialog that is also showing, so a dialog that
     * exists but is not yet shown, or is already dismissed, is never returned.
     */
    private static AlertDialog shownAlert() throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The screen the app has started, created as Android would. */
    private static <T extends Activity> T opened(Class<T> type) {
        // Comparing class names first means a wrong screen fails here with both names in the
        // message, before launch builds the activity from that same intent so its extras reach it.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** The page a web screen loads, served by the stand-in. */
    private static String page(Activity screen, int webView) throws Exception {
        // Takes the URL the WebView last loaded, fetches that URL's body again through
        // ProfileTest.fetch, and decodes it as UTF-8 so a test can search the page text.
        return new String(fetch(shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl()), "UTF-8");
    }

    @Test
    public void settingsStoreEachSwitchAndTheAlarmTime() throws Exception {
        // The three switches below start off, so a single click each must turn all three on.
        drawerOpens(R.id.nav_setting);
        Settings settings = opened(Settings.class);
        for (int id : new int[]{R.id.stopNotification, R.id.stopPromoNotification, R.id.autoStartWifiSwitch})
            settings.findViewById(id).performClick();
        // The three flags are joined into one string, so a failure shows every value at once
        // instead of stopping at the first one.
        assertEquals("[true, true, true]", "[" + GlobleApplication.getPrefs().getBoolean("isnotipro") + ", "
                + GlobleApplication.getPrefs().getBoolean("isnoti") + ", " + GlobleApplication.getPrefs().getBoolean("isautostartwifi") + "]");
        // Builds the push payload as string extras, addressed to the signed-in number, so the
        // helper can be driven without a real push service.
        Bundle push = new Bundle();
        for (String[] field : new String[][]{{"msgid", "7"}, {"msgTypeID", "1"}, {"infoType", "ALERT"}, {"text", "Hello"}, {"receiver", ProfileTest.ASHA}})
            push.putString(field[0], field[1]);
        new NotificationHelper(app()).handleMessage(push);
        // With the notification switches now on, exactly one notification must be posted for the
        // one message.
        assertEquals(1, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        settings.findViewById(R.id.setAlarmBtn).performClick();
        AlertDialog alarm = shownAlert();
        ((NumberPicker) alarm.findViewById(R.id.myNumberPicker)).setValue(3);
        alarm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits on the stored value rather than asserting at once, so any work queued by the
        // dialog's button can finish first.
        idleUntil(() -> GlobleApplication.getPrefs().getInt("al_time") == 3);
        assertTrue(GlobleApplication.getPrefs().getBoolean("is_alarm"));
        assertEquals("3 MINUTES_BEFORE", text(settings, R.id.alarmTime));
        // The language button only has to start ChangeLanguage; opened fails if any other screen
        // comes next.
        settings.findViewById(R.id.changeLang).performClick();
        opened(ChangeLanguage.class);
    }

    @Test
    public void autoStartIsOnOnlyWhenConfirmed() throws Exception {
        // Launched with no intent, so the screen is tested without going through the drawer.
        Settings settings = launch(Settings.class, null);
        SwitchCompat autoStart = settings.findViewById(R.id.autoStartSwitch);
        autoStart.performClick();
        // Declining leaves the switch unchecked and isautostart false; the wait allows the switch
        // to be set back after the click.
        shownAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !autoStart.isChecked());
        assertFalse(GlobleApplication.getPrefs().getBoolean("isautostart"));
        // The second click raises a new dialog, and shownAlert returns the latest one, so the
        // button pressed belongs to this dialog and not to the dismissed first one.
        autoStart.performClick();
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> GlobleApplication.getPrefs().getBoolean("isautostart"));
    }

    @Test
    public void reopeningSettingsKeepsAConfirmedAutoStartWithoutAskingAgain() throws Exception {
        // Set before launch, so the screen reads the confirmed value while it is being created.
        GlobleApplication.getPrefs().putBoolean("isautostart", true);
        Settings settings = launch(Settings.class, null);
        assertTrue(((SwitchCompat) settings.findViewById(R.id.autoStartSwitch)).isChecked());
        // A null latest dialog means no dialog was created at all: the confirmation appears only
        // when the user turns the switch on.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(GlobleApplication.getPrefs().getBoolean("isautostart"));
    }

    @Test
    public void timerBubbleNeedsTheOverlayPermission() throws Exception {
        Settings settings = launch(Settings.class, null);
        SwitchCompat bubble = settings.findViewById(R.id.timerhead);
        bubble.performClick();
        // Without overlay permission, the click starts the system overlay-permission screen
        // instead of turning the bubble on.
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // Coming back with RESULT_CANCELED acts as a refusal, so the switch must end unchecked and
        // btime unset.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertFalse(bubble.isChecked());
        assertFalse(GlobleApplication.getPrefs().getBoolean("btime"));
        // Once Robolectric reports overlays as allowed, one click sets both btime and bpermision,
        // and the next click clears both.
        ShadowSettings.setCanDrawOverlays(true);
        bubble.performClick();
        assertTrue(GlobleApplication.getPrefs().getBoolean("btime") && GlobleApplication.getPrefs().getBoolean("bpermision"));
        bubble.performClick();
        assertFalse(GlobleApplication.getPrefs().getBoolean("btime") || GlobleApplication.getPrefs().getBoolean("bpermision"));
    }

    @Test
    public void accountTabOpensItsPagesAndHelp() throws Exception {
        DashboardActivity dashboard = drawerOpens(R.id.nav_account).get();
        // A tap before the page links have come asks to wait and fetches them again.
        idleUntil(() -> dashboard.findViewById(R.id.myAccount) != null && dashboard.findViewById(R.id.myAccount).performClick()
                && shadowOf(app()).peekNextStartedActivity() != null);
        MyAccountWeb account = opened(MyAccountWeb.class);
        assertEquals("Account", text(account, R.id.accTitle));
        // The account URL must carry the signed-in number as mobileno, followed straight away by a
        // mac parameter.
        assertTrue(shadowOf((WebView) account.findViewById(R.id.mywebAccount)).getLastLoadedUrl().contains("&mobileno=" + ProfileTest.ASHA + "&mac="));
        assertTrue(page(account, R.id.mywebAccount).contains("Your account"));
        dashboard.findViewById(R.id.myPlans).performClick();
        assertTrue(page(opened(MyWebActivity.class), R.id.myweb).contains("Broadband plans"));
        dashboard.findViewById(R.id.mywifiZones).performClick();
        // Only the start of SSLLocation is checked; that screen is not built here, unlike the web
        // pages.
        assertEquals(SSLLocation.class.getName(), nextStarted().getComponent().getClassName());
        dashboard.findViewById(R.id.mySupport).performClick();
        assertTrue(page(opened(Support.class), R.id.myweb).contains("Support"));
    }

    @Test
    public void anUnverifiedNumberGetsNoAccountPagesAndATapAsksToWait() throws Exception {
        // This number gets no account page links, so the tab loads, but its page tiles cannot open
        // anything.
        ProfileTest.signIn("9812345672");
        DashboardActivity dashboard = drawerOpens(R.id.nav_account).get();
        // Waits for the tab and for the global progress bar to be GONE, so the tap below comes
        // after the reply and not while it is loading.
        idleUntil(() -> dashboard.findViewById(R.id.myAccount) != null && DashboardActivity.getGlobalProgressBar().getVisibility() == View.GONE);
        dashboard.findViewById(R.id.myOfferForU).performClick();
        // The tap only shows PLEASE_WAIT; a null from nextStarted confirms that no screen was
        // started.
        assertEquals("PLEASE_WAIT", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void referFriendsShowsThePlanSharesTheCodeAndListsTheReferred() throws Exception {
        // Stores the profile first; the referral code ASHA30 and the message below are expected
        // once the tab has loaded.
        ProfileTest.storeProfile();
        DashboardActivity dashboard = drawerOpens(R.id.nav_refer).get();
        // The message joins untranslated keys with the minute values, so the whole string must
        // match exactly.
        idleUntil(() -> text(dashboard, R.id.referText).equals("ASHA30")
                && text(dashboard, R.id.textReferMessage).equals("INVITE_YOUR_FRIEND_AND_EARN 30 MIN_COUPON_ON_EACH15 MIN_COUPON"));
        dashboard.findViewById(R.id.moreLayout).performClick();
        // The share goes out inside a chooser, so the real share intent is read from its
        // EXTRA_INTENT extra.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("AND_USE_MY_REFREAL_CODEASHA30)"));
        dashboard.findViewById(R.id.RefHistory).performClick();
        MyReferences references = opened(MyReferences.class);
        RecyclerView list = references.findViewById(R.id.RefmyRecycleView);
        // Two referred users are expected: the first row shows a name, and the second row's name
        // view is GONE.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Ravi Kumar", ((TextView) list.getChildAt(0).findViewById(R.id.userNameRef)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.userNameRef).getVisibility());
        assertEquals(View.GONE, references.findViewById(R.id.RefEmptySatets).getVisibility());
    }

    @Test
    public void aUserWhoReferredNobodySeesTheEmptyState() throws Exception {
        // This number has referred nobody.
        ProfileTest.signIn("9812345671");
        MyReferences references = launch(MyReferences.class, null);
        idleUntil(() -> references.findViewById(R.id.RefEmptySatets).getVisibility() == View.VISIBLE);
        // With no referrals, no adapter is ever set, and only the empty-state view shows.
        assertNull(((RecyclerView) references.findViewById(R.id.RefmyRecycleView)).getAdapter());
    }

    @Test
    public void feedbackRefusesAnEmptyTextThenIsSentAndThanked() throws Exception {
        // Feedback is reached through Support's feedback button, so that path is also tested.
        launch(Support.class, null).findViewById(R.id.feedbackbutton).performClick();
        Feedback feedback = opened(Feedback.class);
        ((EditText) feedback.findViewById(R.id.feedEmail)).setText("asha@example.com");
        // With only an email filled in, submit is refused with a toast, and the text is filled
        // afterwards.
        feedback.findViewById(R.id.feedSumbit).performClick();
        assertEquals("FEEDBACK_CANT_EMPTY", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedbackText)).setText("Fast Wi-Fi, thanks");
        feedback.findViewById(R.id.feedSumbit).performClick();
        idleUntil(() -> snackbar(feedback, "THANKS_FOR_VALUEABLEFEEDBACK"));
        // The first row of the server's feedback table must hold the text exactly as typed.
        assertEquals("Fast Wi-Fi, thanks", server.table("feedback").get(0).getAsJsonObject().get("feedback").getAsString());
    }

    @Test
    public void feedbackWithoutTheServerSaysSoAndStopsLoading() throws Exception {
        Feedback feedback = launch(Feedback.class, null);
        ((EditText) feedback.findViewById(R.id.feedEmail)).setText("asha@example.com");
        ((EditText) feedback.findViewById(R.id.feedbackText)).setText("Hello");
        // Stopping the server before submitting makes the request fail, which leads to the
        // network-error snackbar.
        server.stop();
        feedback.findViewById(R.id.feedSumbit).performClick();
        idleUntil(() -> snackbar(feedback, "Network error.Try again"));
        // Every dialog shown during the test must be closed, so any loading dialog opened for the
        // request is dismissed on failure.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
    }

    private static boolean snackbar(Activity screen, String message) {
        // Snackbars are added under the window's decor view, so the lookup starts there; the view
        // is null until a snackbar has been shown.
        TextView shown = screen.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return shown != null && shown.getText().toString().equals(message);
    }

    @Test
    public void aboutTermsAndStatisticsLoadTheirPagesAndAFailedPageOffersARetry() throws Exception {
        DashboardActivity dashboard = drawerOpens(R.id.nav_aboutus).get();
        opened(Aboutus.class).findViewById(R.id.termConditionButton).performClick();
        assertTrue(page(opened(TermCondition.class), R.id.myweb).contains("Terms and conditions"));
        // Calls the navigation listener directly with the statistics menu item instead of opening
        // the drawer.
        dashboard.onNavigationItemSelected(((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_statistics));
        StatisticUser statistics = opened(StatisticUser.class);
        WebView web = statistics.findViewById(R.id.myweb);
        assertTrue(page(statistics, R.id.myweb).contains("Statistics"));
        // A dynamic proxy fakes the request: every boolean method, isForMainFrame included,
        // answers false, so this error concerns a subresource and must leave the page visible.
        WebResourceRequest subresource = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(web).getWebViewClient().onReceivedError(web, subresource, null);
        assertEquals(View.VISIBLE, web.getVisibility());
        // This proxy returns a fixed URL for getUrl and true for everything else, so the request
        // counts as the main frame; with a host-lookup error, the WebView must be hidden.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? android.net.Uri.parse("http://api.example/") : true);
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrame, new WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.GONE, web.getVisibility());
        // Retry must make the WebView visible again after the failed load.
        statistics.findViewById(R.id.retryWeb).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
