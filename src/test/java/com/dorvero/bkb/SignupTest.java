/*
 * Exercises sign-up from start to finish: entering the number with its country code and referral
 * code, the terms dialog, OTP check and resend, the push-token report, the first profile form, the
 * launcher intro, and asking a deactivated user to verify again. Tests seed preferences and the
 * test server's users table directly, press views, and assert on preferences, server rows, the
 * local database and started activities. Asynchronous steps are awaited with idleUntil on a
 * visible effect. waitForStart drains started intents until it finds the wanted one, so screens
 * started on the way are ignored.
 */
package com.dorvero.bkb;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Utils.DeviceInfo;
import app.database.LocalStore;
import app.database.ProfileRecord;
import evvetor.StartSession;
import evvetor.PhoneNumber_Verification;
import evvetor.Verification_Code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up: the number, its referral code and terms, the OTP, the push token, the first profile, the intro and re-verify. */
public class SignupTest extends AppTestBase {
    /**
     * The number most tests register; registered() adds it as unverified, and the profile test
     * relies on it being unverified.
     */
    private static final String NUMBER = "9876543210";

    /** Waits until the app starts an activity of that type, skipping others. */
    static void waitForStart(Class<?> type) throws Exception {
        // Each poll drains every queued start and returns on the first match, so earlier intents
        // are thrown away; starts without a component, such as implicit intents, are skipped.
        idleUntil(() -> {
            for (Intent next; (next = nextStarted()) != null; )
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))
                    return true;
            return false;
        });
    }

    /**
     * Polls until the newest dialog is a showing AlertDialog, so buttons are never pressed on a
     * dialog not yet shown.
     */
    private static AlertDialog latestAlert() throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Finds the users row whose mobileNumber equals number; callers call get on the result, so a
     * missing row makes the test fail there.
     */
    private JsonObject user(String number) {
        return server.find("users", "mobileNumber", number);
    }

    private PhoneNumber_Verification openNumberScreen() throws Exception {
        PhoneNumber_Verification screen = launch(PhoneNumber_Verification.class, null);
        // Waits until the country code reads +91, so later steps run only after the screen has
        // loaded its countries.
        idleUntil(() -> text(screen, R.id.country_code).equals("+91"));
        return screen;
    }

    private void applyReferralCode(Activity screen, String code) throws Exception {
        // The code dialog comes from the apply panel; checking the code rewrites referText with a
        // key, then the code and a closing parenthesis, whether the code is accepted or refused.
        screen.findViewById(R.id.apply_panel).performClick();
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(R.id.codeEdit)).setText(code);
        dialog.findViewById(R.id.checkCode).performClick();
        // Waiting only on the code plus ")" works for both outcomes; callers tell them apart by
        // the prefix.
        idleUntil(() -> text(screen, R.id.referText).endsWith(code + ")"));
    }

    private void enterNumberAndAccept(Activity screen, String number) throws Exception {
        ((EditText) screen.findViewById(R.id.phone_number)).setText(number);
        screen.findViewById(R.id.verify_phoneNumber).performClick();
        // Verify raises the terms dialog, and its positive button accepts the terms and sends the
        // number.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void numberWithReferralCodeIsRegisteredAndTheOtpScreenOpens() throws Exception {
        PhoneNumber_Verification screen = openNumberScreen();
        applyReferralCode(screen, "BKB01111");
        // Accepted, referText reads the APPLIED key followed by the code and ")".
        assertEquals("APPLIEDBKB01111)", text(screen, R.id.referText));
        ((EditText) screen.findViewById(R.id.phone_number)).setText(NUMBER);
        screen.findViewById(R.id.verify_phoneNumber).performClick();
        AlertDialog terms = latestAlert();
        // Tapping the terms text starts TermCondition while the dialog stays open, so its positive
        // button can still be pressed afterwards.
        terms.findViewById(R.id.term_text).performClick();
        waitForStart(TermCondition.class);
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStart(Verification_Code.class);
        // After acceptance, e_number marks the number as entered and p_number holds it.
        assertTrue(GlobleApplication.getPrefs().getBoolean("e_number"));
        assertEquals(NUMBER, GlobleApplication.getPrefs().getString("p_number"));
        JsonObject row = user(NUMBER);
        assertEquals("BKB01111", row.get("referredBy").getAsString());
        // The server row must hold a five-digit OTP, the device id as androidkey, and the OS
        // release as deviceInfo.
        assertTrue(row.get("otp").getAsString().matches("[0-9]{5}"));
        assertEquals(new DeviceInfo(app()).getDeviceId(), row.get("androidkey").getAsString());
        assertEquals(Build.VERSION.RELEASE, row.get("deviceInfo").getAsString());
    }

    @Test
    public void shortNumberAndUnknownReferralCodeAreRefused() throws Exception {
        PhoneNumber_Verification screen = openNumberScreen();
        EditText number = screen.findViewById(R.id.phone_number);
        // Both an empty and a five-digit number are refused with CHECK_PHONENUMBER as the field's
        // error.
        for (String typed : new String[]{"", "98765"}) {
            number.setText(typed);
            screen.findViewById(R.id.verify_phoneNumber).performClick();
            assertEquals("CHECK_PHONENUMBER", String.valueOf(number.getError()));
        }
        applyReferralCode(screen, "NOSUCH");
        // An unknown code shows the INVALID_CODE key, and the number is then registered with no
        // referredBy at all.
        assertEquals("INVALID_CODENOSUCH)", text(screen, R.id.referText));
        enterNumberAndAccept(screen, NUMBER);
        waitForStart(Verification_Code.class);
        assertNull(user(NUMBER).get("referredBy"));
    }

    @Test
    public void aSecondTapOnTheCountryCodeOpensThePicker() throws Exception {
        PhoneNumber_Verification screen = openNumberScreen();
        // The picker lists two countries; choosing row 1 shows +977 and stores its id "2" as
        // ctrid.
        screen.findViewById(R.id.country_code).performClick();
        ListView list = latestAlert().findViewById(R.id.country_code_picker_listview);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals("+977", text(screen, R.id.country_code));
        assertEquals("2", GlobleApplication.getPrefs().getString("ctrid"));
    }

    /** A registered, not yet verified number with that OTP, as /register leaves it. */
    private void registered(String otp) {
        // Writes the users row directly, as /register would leave it, so OTP tests start without
        // going through number entry.
        JsonObject row = new JsonObject();
        row.addProperty("mobileNumber", NUMBER);
        row.addProperty("otp", otp);
        row.addProperty("verified", "0");
        server.table("users").add(row);
        GlobleApplication.getPrefs().putString("p_number", NUMBER);
        GlobleApplication.getPrefs().putBoolean("e_number", true);
    }

    private static void submitCode(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.verification_code)).setText(code);
        screen.findViewById(R.id.countinue_verification).performClick();
    }

    private static void waitForMessage(Activity screen, String message) throws Exception {
        // Snackbar text is read by view id, and the wait passes only once the snackbar exists and
        // shows exactly this message.
        idleUntil(() -> screen.findViewById(R.id.snackbar_text) != null && text(screen, R.id.snackbar_text).equals(message));
    }

    @Test
    public void rightOtpVerifiesTheNumberAndOpensTheDashboard() throws Exception {
        registered("24680");
        Verification_Code screen = launch(Verification_Code.class, null);
        // The correct code must set v_number, store APP as devicetype, mark the server row
        // verified "1" and finish the screen.
        submitCode(screen, "24680");
        waitForStart(DashboardActivity.class);
        assertTrue(GlobleApplication.getPrefs().getBoolean("v_number"));
        assertEquals("APP", GlobleApplication.getPrefs().getString("devicetype"));
        assertEquals("1", user(NUMBER).get("verified").getAsString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortOrWrongOtpIsRefused() throws Exception {
        registered("24680");
        Verification_Code screen = launch(Verification_Code.class, null);
        // A four-digit code and a wrong five-digit code each get their own message, and neither
        // one changes v_number or the row's verified "0".
        submitCode(screen, "2468");
        waitForMessage(screen, "CHECK_YOUR_CODE_AND_TRY_AGAIN");
        submitCode(screen, "13579");
        waitForMessage(screen, "INVALID_OTP");
        assertFalse(GlobleApplication.getPrefs().getBoolean("v_number"));
        assertEquals("0", user(NUMBER).get("verified").getAsString());
    }

    @Test
    public void aCodeForAnUnknownNumberStopsTheCountdownAndOffersResend() throws Exception {
        // Only p_number is set and no users row exists, so the server reports the number as not
        // registered.
        GlobleApplication.getPrefs().putString("p_number", NUMBER);
        Verification_Code screen = launch(Verification_Code.class, null);
        // Resend stays disabled while the countdown runs; the not-registered reply stops the
        // countdown and enables it at once.
        assertFalse(screen.findViewById(R.id.resend_verfication).isEnabled());
        submitCode(screen, "24680");
        waitForMessage(screen, "NUMBER_NOT_REGISTERED");
        assertTrue(screen.findViewById(R.id.resend_verfication).isEnabled());
    }

    @Test
    public void resendAfterTheCountdownSendsANewOtpThatVerifies() throws Exception {
        registered("24680");
        Verification_Code screen = launch(Verification_Code.class, null);
        TextView resend = screen.findViewById(R.id.resend_verfication);
        // Seeing 02:58 shows the countdown starts from three minutes and is ticking.
        idleUntil(() -> text(screen, R.id.desc_verificationTime).equals("02:58"));
        assertFalse(resend.isEnabled());
        // Advances the main looper's clock by three minutes, so the countdown ends without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(resend.isEnabled());
        resend.performClick();
        // Resend replaces the stored OTP; after that, the old code 24680 is refused and only the
        // new one verifies.
        idleUntil(() -> !user(NUMBER).get("otp").getAsString().equals("24680"));
        String otp = user(NUMBER).get("otp").getAsString();
        submitCode(screen, "24680");
        waitForMessage(screen, "INVALID_OTP");
        submitCode(screen, otp);
        waitForStart(DashboardActivity.class);
        assertTrue(GlobleApplication.getPrefs().getBoolean("v_number"));
    }

    @Test
    public void aRefreshedTokenIsReportedForTheUsersNumber() throws Exception {
        GlobleApplication.getPrefs().putString("p_number", "9990001111");
        // Delivers the InstanceID action as Play Services would. The app must then report its
        // token for p_number, with gcmID matching gcm_id in prefs and androidkey matching the
        // device id.
        startPlayServicesIntent(new Intent("com.google.android.gms.iid.InstanceID"));
        // Requires the server to already hold a row for 9990001111 with a gcmID field; otherwise
        // get returns null and the wait throws.
        idleUntil(() -> !user("9990001111").get("gcmID").getAsString().isEmpty());
        assertEquals(GlobleApplication.getPrefs().getString("gcm_id"), user("9990001111").get("gcmID").getAsString());
        assertEquals(new DeviceInfo(app()).getDeviceId(), user("9990001111").get("androidkey").getAsString());
    }

    private StartSession fillFirstProfile(String name, String email) {
        StartSession screen = launch(StartSession.class, null);
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.emailID)).setText(email);
        screen.findViewById(R.id.addUserData).performClick();
        return screen;
    }

    @Test
    public void firstProfileIsSentThenFetchedIntoPrefsAndTheDatabase() throws Exception {
        GlobleApplication.getPrefs().putString("p_number", "9990001111");
        StartSession screen = fillFirstProfile("Asha Kumari", "asha.k@example.com");
        // A non-empty userSign shows that the profile was fetched back after the form was sent.
        idleUntil(() -> GlobleApplication.getPrefs().getString("userSign").length() > 0);
        assertTrue(screen.isFinishing());
        assertEquals("asha.k@example.com", user("9990001111").get("emailID").getAsString());
        assertEquals("Asha Kumari", GlobleApplication.getPrefs().getString("userName"));
        // The picture path is built from the number; the state Delhi in the local record comes
        // from the fetched profile, since the form has no state field.
        assertEquals("userPic/9990001111.png", GlobleApplication.getPrefs().getString("userPic"));
        LocalStore store = new LocalStore(app());
        store.open();
        ProfileRecord saved = store.getAllUsers().get(0);
        store.closeDatabase();
        assertEquals("asha.k@example.com", saved.getEmail());
        assertEquals("Delhi", saved.getStateName());
    }

    @Test
    public void badEmailOrUnverifiedNumberKeepsTheProfileScreen() throws Exception {
        GlobleApplication.getPrefs().putString("p_number", "9990001111");
        // A malformed email is refused with ENTER_VALID_NAME_EMAIL; switching p_number to the
        // unregistered NUMBER then gives UNVERIFIED_USER.
        StartSession screen = fillFirstProfile("Asha", "not-an-email");
        waitForMessage(screen, "ENTER_VALID_NAME_EMAIL");
        GlobleApplication.getPrefs().putString("p_number", NUMBER);
        screen.findViewById(R.id.addUserData).performClick();
        waitForMessage(screen, "UNVERIFIED_USER");
        assertFalse(screen.isFinishing());
        // Neither attempt changes the server's existing name for 9990001111.
        assertEquals("Asha Verma", user("9990001111").get("name").getAsString());
    }

    @Test
    public void theLauncherShowsTheIntroOnceThenTheSplash() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // The launcher intent must resolve to StartUp, so the intro is the first screen.
        assertEquals(StartUp.class.getName(), app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        StartUp intro = launch(StartUp.class, null);
        ViewPager pager = intro.findViewById(R.id.pager);
        TextView next = intro.findViewById(R.id.Finish);
        assertEquals(5, pager.getAdapter().getCount());
        // The target pages go forward 1 to 4 with the next button. Then 3 is reached with SKIP,
        // because 3 is below the current page, and 4 again with next, so SKIP steps back one page
        // here.
        for (int page : new int[]{1, 2, 3, 4, 3, 4}) {
            (page > intro.currentPage ? next : intro.findViewById(R.id.SKIP)).performClick();
            idleUntil(() -> {
                pager.computeScroll(); // as each drawn frame does while the pager scrolls
                return intro.currentPage == page && pager.getCurrentItem() == page;
            });
        }
        // On the last page, the next button reads FINISH, and it starts the splash and sets
        // startup.
        assertEquals("FINISH", next.getText().toString());
        next.performClick();
        waitForStart(SplashActivity.class);
        assertTrue(GlobleApplication.getPrefs().getBoolean("startup"));
        // With startup set, a second launch finishes at once and goes straight to the splash.
        assertTrue(launch(StartUp.class, null).isFinishing());
        waitForStart(SplashActivity.class);
    }

    @Test
    public void aDeactivatedUserIsAskedToVerifyAgainAndStartsOver() throws Exception {
        GlobleApplication.getPrefs().putString("p_number", NUMBER);
        GlobleApplication.getPrefs().putBoolean("v_number", true);
        GlobleApplication.getPrefs().putBoolean("deactivate_user", true);
        LocalStore store = new LocalStore(app());
        store.open();
        // Saves a local user with empty details, so the test can check that starting over deletes
        // it.
        store.saveUser(NUMBER, "Ravi", "", "", "", "", "", "", "", "");
        store.closeDatabase();
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        AlertDialog dialog = latestAlert();
        // The dialog's positive button must clear p_number and v_number, empty the local users and
        // reopen number entry.
        assertEquals("COULDNOT_VERIFY_THIS_PHONENUMBER", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStart(PhoneNumber_Verification.class);
        assertTrue(dashboard.isFinishing());
        assertEquals("", GlobleApplication.getPrefs().getString("p_number"));
        assertFalse(GlobleApplication.getPrefs().getBoolean("v_number"));
        store.open();
        assertTrue(store.getAllUsers().isEmpty());
    }
}
