/*
 * Checks the profile end to end against the server's users and documents tables. It covers showing
 * the profile on the dashboard's drawer screen, editing and saving it, and uploading a photo, an
 * ID proof and a signature. The @Before method signs the seeded user in through signIn. Picture
 * uploads go through pickPicture, which answers the recorded camera or gallery request, then runs
 * the cropper and hands its result back to the screen. assertServedBack then compares the file the
 * app wrote under the cache's IDProof folder with the bytes the server returns for the stored
 * picture path.
 */
package com.dorvero.bkb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

import Views.SignaturePad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: seeing it, editing it, and the photo, ID proof and signature uploads. */
public class ProfileTest extends AppTestBase {
    /**
     * The seeded user's number. Rows in the users table are looked up by it through mobileNumber.
     */
    static final String ASHA = "9812345670";

    /** A verified user (seeded on the stand-in); Android has created the Facebook SDK's init provider. */
    static void signIn(String number) {
        // The SDK's init provider is set up before any screen is built, and the preferences follow
        // with the flags and ids a verified user has.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        GlobleApplication.getPrefs().putBoolean("islangset", true);
        GlobleApplication.getPrefs().putBoolean("e_number", true);
        GlobleApplication.getPrefs().putBoolean("v_number", true);
        GlobleApplication.getPrefs().putString("p_number", number);
        GlobleApplication.getPrefs().putString("ctrid", "101");
    }

    @Before
    public void asha() {
        signIn(ASHA);
    }

    /**
     * The menu item is passed straight to onNavigationItemSelected rather than clicked in the
     * drawer. The controller is returned so a test can pause and resume the dashboard.
     */
    static ActivityController<DashboardActivity> drawerOpens(int item) {
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        NavigationView drawer = dashboard.get().findViewById(R.id.nav_view);
        dashboard.get().onNavigationItemSelected(drawer.getMenu().findItem(item));
        return dashboard;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static byte[] fetch(String url) throws Exception {
        // Reads the whole response body into memory with Okio, for a byte-for-byte comparison with
        // the uploaded file.
        return okio.Okio.buffer(okio.Okio.source(new URL(url).openStream())).readByteArray();
    }

    /**
     * getView builds a fresh row view only so performItemClick has one to pass. The click goes to
     * the country-code picker list in the latest AlertDialog.
     */
    private static void pickFromList(int position) throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.country_code_picker_listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Answers the screen's camera or gallery request with a picture, and the cropper's request with its crop. */
    private static void pickPicture(Activity screen) throws Exception {
        // A blank 400x300 PNG in the cache folder stands as the picked picture.
        File picture = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen's first recorded request is answered with RESULT_OK and the file's URI. The
        // screen then starts the cropper, whose intent is read next.
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = nextStarted();
        // The cropper is built from that intent, and its own result code and intent are handed
        // back to the screen.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The uploaded file comes back, after the profile refresh, from the picture URL the app loads. */
    private static void assertServedBack(String pref, String upload) throws Exception {
        // The preference turns non-empty only once the profile refresh after the upload has stored
        // a path.
        idleUntil(() -> !GlobleApplication.getPrefs().getString(pref).isEmpty());
        byte[] sent = Files.readAllBytes(new File(app().getCacheDir(), "IDProof/" + upload).toPath());
        assertArrayEquals(sent, fetch(GlobleApplication.apiHostUrl("http://api.example/" + GlobleApplication.getPrefs().getString(pref))));
    }

    private Edit_UserProfile openEditor() {
        // The editor is opened directly with isShow set to true.
        return launch(Edit_UserProfile.class, new Intent().putExtra("isShow", true));
    }

    @Test
    public void profileScreenShowsTheStoredProfileAndItsRefresh() throws Exception {
        DashboardActivity dashboard = drawerOpens(R.id.nav_profile).get();
        idleUntil(() -> text(dashboard, R.id.user_name).equals("Asha Rao"));
        assertEquals("asha@example.com", text(dashboard, R.id.user_email));
        assertEquals(ASHA, text(dashboard, R.id.user_phone));
        assertEquals("Apr 07 1990", text(dashboard, R.id.user_dob));
        assertEquals("FEMALE", text(dashboard, R.id.user_gender));
        // The dashboard's and the profile screen's own fetches are both in before the name changes.
        idleUntil(() -> replies("/getprofile") == 2);
        server.find("users", "mobileNumber", ASHA).addProperty("name", "Asha R.");
        // Starting the service fetches the profile again, and the screen must show the changed
        // name.
        app().startService(new Intent(app(), ProfileIntentService.class));
        idleUntil(() -> text(dashboard, R.id.user_name).equals("Asha R."));
    }

    @Test
    public void aProfileWithoutGenderOrBirthDateShowsItsLabelsAndOpensInTheEditor() throws Exception {
        // Signs in again with a second seeded number that has no gender or birth date, so the
        // screen shows the GENDER and ---- labels.
        signIn("9812345671");
        DashboardActivity dashboard = drawerOpens(R.id.nav_profile).get();
        idleUntil(() -> text(dashboard, R.id.user_name).equals("Ravi Kumar"));
        assertEquals("GENDER", text(dashboard, R.id.user_gender));
        assertEquals("----", text(dashboard, R.id.user_dob));
        dashboard.findViewById(R.id.fab_user_edit).performClick();
        Edit_UserProfile editor = launch(Edit_UserProfile.class, nextStarted());
        // With no gender stored, the editor opens with male checked.
        assertTrue(((android.widget.RadioButton) editor.findViewById(R.id.radiomale)).isChecked());
    }

    @Test
    public void editedProfileIsSavedAndTheProfileScreenShowsIt() throws Exception {
        ActivityController<DashboardActivity> dashboard = drawerOpens(R.id.nav_profile);
        idleUntil(() -> text(dashboard.get(), R.id.user_name).equals("Asha Rao"));
        dashboard.get().findViewById(R.id.fab_user_edit).performClick();
        Edit_UserProfile editor = launch(Edit_UserProfile.class, nextStarted());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.facebooklogin).getVisibility());
        // State and city come from two list dialogs. Row 1 for the state and then row 0 for the
        // city give Kerala and Kochi, saved as stateid 2 and cityid 21.
        editor.findViewById(R.id.text_state).performClick();
        pickFromList(1);
        pickFromList(0);
        assertEquals("Kerala", text(editor, R.id.text_state));
        assertEquals("Kochi", text(editor, R.id.text_city));
        ((EditText) editor.findViewById(R.id.text_name)).setText("Asha Menon");
        ((EditText) editor.findViewById(R.id.text_email)).setText("asha.menon@example.com");
        editor.findViewById(R.id.text_dob).performClick();
        idleUntil(() -> editor.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) editor.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months are zero-based here, so 11 is December. The field shows Dec 24 1985, and the
        // server stores 1985-12-24.
        picker.onDayOfMonthSelected(1985, 11, 24);
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        assertEquals("Dec 24 1985", text(editor, R.id.text_dob));
        editor.findViewById(R.id.radiomale).performClick();
        editor.findViewById(R.id.saveSettings).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("PROFILE_UPDATED", ((TextView) saved.findViewById(android.R.id.message)).getText().toString());
        // Confirming the PROFILE_UPDATED dialog finishes the editor. Only then is the server row
        // checked.
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(editor::isFinishing);
        JsonObject row = server.find("users", "mobileNumber", ASHA);
        assertEquals("[Asha Menon, asha.menon@example.com, 1985-12-24, MALE, 2, 21]", "[" + row.get("name").getAsString() + ", "
                + row.get("emailID").getAsString() + ", " + row.get("dob").getAsString() + ", " + row.get("gender").getAsString()
                + ", " + row.get("stateid").getAsString() + ", " + row.get("cityid").getAsString() + "]");
        // Pausing and resuming the dashboard makes it show the saved values.
        dashboard.pause().resume();
        idleUntil(() -> text(dashboard.get(), R.id.user_name).equals("Asha Menon"));
        assertEquals("Dec 24 1985", text(dashboard.get(), R.id.user_dob));
        assertEquals("MALE", text(dashboard.get(), R.id.user_gender));
    }

    @Test
    public void anEmptyOrMalformedEmailIsRefused() throws Exception {
        // The editor starts from the stored profile, so the profile service runs first.
        storeProfile();
        Edit_UserProfile editor = openEditor();
        EditText email = editor.findViewById(R.id.text_email);
        email.setText(" ");
        editor.findViewById(R.id.saveSettings).performClick();
        // A blank email is refused at once with a toast. The malformed one below is refused after
        // a poll, and in both cases the server row keeps its email and the editor stays open.
        assertEquals("PLEASE_ENTER_NAME_EMAIL", ShadowToast.getTextOfLatestToast());
        email.setText("asha.example.com");
        editor.findViewById(R.id.saveSettings).performClick();
        idleUntil(() -> "ENTER_VALID_EMAIL".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("asha@example.com", server.find("users", "mobileNumber", ASHA).get("emailID").getAsString());
        assertTrue(!editor.isFinishing());
    }

    /** The stored profile the editor starts from, as the profile screen's refresh leaves it. */
    static void storeProfile() throws Exception {
        app().startService(new Intent(app(), ProfileIntentService.class));
        // refer_code is taken as the sign that the service's reply has been stored.
        idleUntil(() -> !GlobleApplication.getPrefs().getString("refer_code").isEmpty());
    }

    @Test
    public void profilePhotoIsCroppedUploadedAndLoadsFromTheServer() throws Exception {
        // Granted up front, so the camera and gallery requests start without a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Edit_UserProfile editor = openEditor();
        editor.findViewById(R.id.fab_user_edit_profile).performClick();
        pickPicture(editor);
        assertServedBack("userPic", "profile_avatar.jpg");
        // The newest documents row is the photo's upload, recorded with docTypeID 1.
        JsonObject upload = server.table("documents").get(server.table("documents").size() - 1).getAsJsonObject();
        assertEquals("1", upload.get("docTypeID").getAsString());
    }

    @Test
    public void idProofNeedsBothSidesThenUploadsTheirCombination() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openEditor().findViewById(R.id.id_proofImage).performClick();
        LaunchCam camera = launch(LaunchCam.class, nextStarted());
        camera.findViewById(R.id.saveid).performClick();
        // Saving before both sides are captured only shows CAPTURE_BOTH_IMAGE.
        assertEquals("CAPTURE_BOTH_IMAGE", ShadowToast.getTextOfLatestToast());
        for (int side : new int[]{R.id.frontproof, R.id.backproof}) {
            camera.findViewById(side).performClick();
            AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
            // Item 1 of the source dialog is the gallery. After a side's picture arrives, that
            // side stops being clickable.
            source.getListView().performItemClick(null, 1, 1); // GALLERY
            pickPicture(camera);
            assertTrue(!camera.findViewById(side).isClickable());
        }
        // The first save combines both sides and relabels the button UPLOAD. The second save
        // uploads and closes the camera screen.
        camera.findViewById(R.id.saveid).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.combine).getVisibility());
        assertEquals("UPLOAD", text(camera, R.id.saveid));
        camera.findViewById(R.id.saveid).performClick();
        idleUntil(camera::isFinishing);
        assertServedBack("userDoc", "ID_avatar.jpg");
    }

    @Test
    public void signatureIsDrawnClearedRedrawnAndUploaded() throws Exception {
        openEditor().findViewById(R.id.rel_signature).performClick();
        SignatureActivity signing = launch(SignatureActivity.class, nextStarted());
        SignaturePad pad = signing.findViewById(R.id.mySignPad);
        draw(pad);
        signing.findViewById(R.id.clearsign).performClick();
        // Clearing after drawing leaves the pad empty, so saving shows PLEASE_DRAW_SIGN_FIRST and
        // opens no dialog.
        signing.findViewById(R.id.saveSign).performClick();
        assertEquals("PLEASE_DRAW_SIGN_FIRST", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        draw(pad);
        // Saving a drawing opens a confirm dialog. Its positive button uploads the signature,
        // finishes the screen and sets oks.
        signing.findViewById(R.id.saveSign).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(signing::isFinishing);
        assertTrue(GlobleApplication.getPrefs().getBoolean("oks"));
        assertServedBack("userSign", "sign_avatar.jpg");
    }

    private static void draw(View pad) {
        // One stroke: down at (20,20), a move to (80,60) at 10 ms, and up at (120,40) at 20 ms.
        // All three events share down time 0 and meta state 0.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 40, 0));
    }
}
