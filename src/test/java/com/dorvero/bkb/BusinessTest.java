/*
 * Drives the app's business screens under Robolectric against the per-test server that AppTestBase
 * starts, checking both what the screens show and which rows the server's tables then hold. Each
 * test launches a screen, works it through clicks, pick lists, time and date dialogs, the map
 * place picker and the voucher dialog, and then reads the rows back with server.find. Server
 * replies and looper work arrive later than the click that caused them, so every helper that waits
 * for a dialog, snackbar, map or finished screen goes through idleUntil. The @Before writes the
 * owner's details into the prefs before any screen is launched.
 */
package com.dorvero.bkb;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.bkb.PojoClasses.PdGetBusiness;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.text;

/** My business: the list of my listings, adding, editing and renewing one, its deals and its outlets. */
public class BusinessTest extends AppTestBase {

    @Before
    public void signedUp() {
        GlobleApplication.getPrefs().putString("p_number", "5550123");
        GlobleApplication.getPrefs().putString("userName", "Asha");
        GlobleApplication.getPrefs().putString("userEmail", "owner@example.com");
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no such id.
     */
    private static String label(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list's row at that position, as the list shows it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Builds and binds a new holder instead of reading a laid-out child, so rows outside the
        // visible area can be checked too. The unchecked cast lets bindViewHolder accept the
        // holder the adapter made.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Looks up the Snackbar's own text view inside the activity. It returns null while no snackbar
     * is shown, and message.equals(null) is false, so waitForSnackbar just keeps waiting.
     */
    private static String snackbar(Activity screen) {
        TextView bar = screen.findViewById(R.id.snackbar_text);
        return bar == null ? null : bar.getText().toString();
    }

    private static void waitForSnackbar(Activity screen, String message) throws Exception {
        idleUntil(() -> message.equals(snackbar(screen)));
    }

    /**
     * Returns whichever dialog is latest and showing, which can be one opened earlier that is
     * still up. Callers click first so that the dialog they expect is the latest.
     */
    private static Dialog shownDialog() throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The cast fails if the click opens any other kind of dialog. The hour is on the 24-hour
     * clock, so (22, 30) is 10:30 PM. Only the positive button hands the time to the screen's
     * listener.
     */
    private static void setTime(View field, int hour, int minute) throws Exception {
        field.performClick();
        TimePickerDialog clock = (TimePickerDialog) shownDialog();
        clock.updateTime(hour, minute);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The month is zero-based, as DatePicker counts it: (2030, 0, 5) is 5 Jan 2030, which the deal
     * test later reads back as "5 Jan 2030" and "2030-01-05".
     */
    private static void setDate(View field, int year, int month, int day) throws Exception {
        field.performClick();
        DatePickerDialog calendar = (DatePickerDialog) shownDialog();
        calendar.updateDate(year, month, day);
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The map the screen's map fragment shows. */
    private static GoogleMap map(android.support.v4.app.FragmentActivity screen, int fragment) throws Exception {
        // A one-element array lets the callback lambda pass the map out. getMapAsync answers
        // through the main looper, which idleUntil runs.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(fragment)).getMapAsync(m -> map[0] = m);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    /** The place picker as a user meets it: the map centres on the device's location; the user adds a house number and saves. */
    private static void pickPlace(Intent started, double latitude, double longitude, String houseNumber) throws Exception {
        // Precondition: the intent was started for GetAddress. The permissions and the simulated
        // fix have to be in place before launch so the picker can read a location when it starts.
        assertEquals(GetAddress.class.getName(), started.getComponent().getClassName());
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Gives the fix the current time, so it is recent when the picker reads it.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        GetAddress picker = launch(GetAddress.class, started);
        GoogleMap map = map(picker, R.id.fragmentAddress);
        // Exact == is enough here because the camera is expected to land on the same double that
        // was simulated. This waits for the map to centre before the save is tried.
        idleUntil(() -> map.getCameraPosition().target.latitude == latitude);
        ((EditText) picker.findViewById(R.id.editHno)).setText(houseNumber);
        picker.findViewById(R.id.btnSaveAddress).performClick();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing is the picker's way of handing the place back. The callers then pause and
        // resume their own form to read it.
        idleUntil(picker::isFinishing);
    }

    /** Takes a free voucher in the app's voucher dialog and submits it. */
    private static void payWithFreeVoucher() throws Exception {
        Dialog voucher = shownDialog();
        TextView code = voucher.findViewById(R.id.txtCoupon);
        // The free-voucher button fills in the code field. Submitting before the "FREE" code
        // appears would send an empty or typed code instead.
        voucher.findViewById(R.id.freeVoucher).performClick();
        idleUntil(() -> code.getText().toString().startsWith("FREE"));
        voucher.findViewById(R.id.btn_scan_mannual).performClick();
    }

    private static Intent opened(PdGetBusiness business) {
        // "edit" false opens an existing listing without edit mode turned on. AdBusiness reads the
        // listing itself from the MyPojo extra.
        return new Intent(app(), AdBusiness.class).putExtra("MyPojo", business).putExtra("business", true).putExtra("edit", false);
    }

    private PdGetBusiness business(String id) {
        // Maps the server's row for that id into the app's own model, so the screen gets the
        // fields exactly as the server holds them.
        return new Gson().fromJson(server.find("businesses", "businessID", id), PdGetBusiness.class);
    }

    @Test
    public void myBusinessListsMyListingsWithStatusAndExpiry() throws Exception {
        // Opens the dashboard's business section through the drawer handler, as a menu tap would.
        // The list's adapter is set only once the reply arrives, which is why the next wait checks
        // for it.
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_business));
        idleUntil(() -> dashboard.findViewById(R.id.recycleBusiness) != null
                && ((RecyclerView) dashboard.findViewById(R.id.recycleBusiness)).getAdapter() != null);
        RecyclerView list = dashboard.findViewById(R.id.recycleBusiness);
        // Three rows come from the listings the server was seeded with. Position 0 is verified,
        // position 1 rejected and expired, position 2 unverified.
        assertEquals(3, list.getAdapter().getItemCount());
        View active = row(list, 0), expired = row(list, 1), request = row(list, 2);
        assertEquals("Sector Cafe", label(active, R.id.txtName));
        assertEquals("VERIFIED", label(active, R.id.txtStatus));
        assertEquals("EXPIRY_ON 31 Dec 2099", label(active, R.id.txtExpiresOn));
        assertEquals("09:00 AM TO 08:00 PM", label(active, R.id.timeBusinessList));
        // Only the verified row offers its deals and outlets. The expired row shows its expired
        // mark in their place.
        assertEquals(View.VISIBLE, active.findViewById(R.id.outdeal).getVisibility());
        assertEquals("REJECTED", label(expired, R.id.txtStatus));
        assertEquals(View.GONE, expired.findViewById(R.id.outdeal).getVisibility());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.expired).getVisibility());
        assertEquals("UNVERIFIED", label(request, R.id.txtStatus));

        active.findViewById(R.id.deals).performClick();
        Intent deals = nextStarted();
        assertEquals(DealsRecycle.class.getName(), deals.getComponent().getClassName());
        // The deals screen is told which listing it belongs to through the "id" extra, here
        // listing 1.
        assertEquals("1", deals.getStringExtra("id"));
        dashboard.findViewById(R.id.btnAddBusiness).performClick();
        // "adapterb" true is the extra the new-listing tests also use to open AdBusiness as an
        // empty form.
        assertTrue(nextStarted().getBooleanExtra("adapterb", false));
    }

    @Test
    public void aNewBusinessIsListedWithTheFreeVoucher() throws Exception {
        ActivityController<AdBusiness> controller = Robolectric.buildActivity(AdBusiness.class,
                new Intent(app(), AdBusiness.class).putExtra("adapterb", true)).setup();
        AdBusiness form = controller.get();
        // Fills the pick lists from type down to zone, each through AppTestBase.pick. That helper
        // fails if a label is missing from the list.
        pick(form.findViewById(R.id.typeAdbusiness), "Food");
        pick(form.findViewById(R.id.categoryAdBusiness), "Restaurant");
        pick(form.findViewById(R.id.stateAdBusness), "Chandigarh");
        pick(form.findViewById(R.id.cityAdBusiness), "Chandigarh");
        pick(form.findViewById(R.id.zoneAdbusiness), "Sector 35");
        ((EditText) form.findViewById(R.id.nameadBusiness)).setText("Spice Route");
        ((EditText) form.findViewById(R.id.descriptionBusiness)).setText("North Indian thali");
        setTime(form.findViewById(R.id.openingTimeAdBusness), 11, 0);
        setTime(form.findViewById(R.id.closingTimeAdBusness), 22, 30);
        // The closing-day dialog holds one checkbox per weekday. Ticking only Tuesday is what is
        // later stored as "TUESDAY".
        form.findViewById(R.id.closingDayAdbusinss).performClick();
        Dialog days = shownDialog();
        ((CheckBox) days.findViewById(R.id.tuesday)).setChecked(true);
        ((AlertDialog) days).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.adressAdBusness).performClick();
        pickPlace(nextStarted(), 30.7225, 76.7592, "SCO 40");
        // Pause and resume let the form pick up the place that the finished picker left behind.
        // Without them the address field would keep its old text.
        controller.pause().resume();
        assertEquals("SCO 40", ((TextView) form.findViewById(R.id.adressAdBusness)).getText().toString());

        form.findViewById(R.id.btnADD).performClick();
        payWithFreeVoucher();
        idleUntil(form::isFinishing);
        JsonObject listed = server.find("businesses", "name", "Spice Route");
        assertEquals("REQUEST", text(listed, "status"));
        // The picked zone and city labels reach the server as ids, and the category goes as its
        // name.
        assertEquals("12", text(listed, "zoneID"));
        assertEquals("594", text(listed, "cityID"));
        assertEquals("Restaurant", text(listed, "categoryName"));
        // The two setTime calls, 11:00 and 22:30, are stored together as "11:00,22:30".
        assertEquals("11:00,22:30", text(listed, "workingHours"));
        assertEquals("TUESDAY", text(listed, "closingOn"));
        assertEquals("30.7225,76.7592", text(listed, "geocode"));
        assertEquals("SCO 40", text(listed, "address"));
        // validTill uses the "yyyy-MM-dd HH:mm:ss" form, so comparing the strings compares the
        // dates. A new listing with the free voucher must end before listing 1, which runs to the
        // end of 2099.
        assertTrue(text(listed, "validTill").compareTo(text(server.find("businesses", "businessID", "1"), "validTill")) < 0);
    }

    @Test
    public void aListingIsRefusedWithoutEveryFieldOrAPaidVoucher() throws Exception {
        AdBusiness form = launch(AdBusiness.class, new Intent(app(), AdBusiness.class).putExtra("adapterb", true));
        ((EditText) form.findViewById(R.id.nameadBusiness)).setText("Spice Route");
        form.findViewById(R.id.btnADD).performClick();
        // With only the name filled, the add is refused by a snackbar. The voucher dialog is never
        // opened, so no dialog exists at all.
        waitForSnackbar(form, "PLEASE_FILL_ENTRIES");
        assertTrue(ShadowDialog.getLatestDialog() == null);

        AdBusiness renewal = launch(AdBusiness.class, opened(business("2")));
        // An existing, expired listing turns the add button into RENEW.
        assertEquals("RENEW", ((TextView) renewal.findViewById(R.id.btnADD)).getText().toString());
        renewal.findViewById(R.id.btnADD).performClick();
        Dialog voucher = shownDialog();
        ((EditText) voucher.findViewById(R.id.txtCoupon)).setText("PAID-4242");
        voucher.findViewById(R.id.btn_scan_mannual).performClick();
        waitForSnackbar(renewal, "INVALID_VOUCHER");
        // After the paid code is refused, validTill keeps its old value and the screen stays open,
        // so the same screen can be tried again.
        assertEquals("2020-01-31 23:59:59", text(server.find("businesses", "businessID", "2"), "validTill"));
        assertTrue(!renewal.isFinishing());

        renewal.findViewById(R.id.btnADD).performClick();
        payWithFreeVoucher();
        idleUntil(renewal::isFinishing);
        // The check on the "20" prefix makes sure the next string comparison is between dates of
        // the same form. After the renewal the date has to be later than 2021.
        assertTrue(text(server.find("businesses", "businessID", "2"), "validTill").startsWith("20"));
        assertTrue(text(server.find("businesses", "businessID", "2"), "validTill").compareTo("2021") > 0);

        // Comes after the free voucher was taken for listing 2 earlier in this same test. Taking
        // it again for listing 1 is answered with a toast, not a dialog.
        renewal = launch(AdBusiness.class, opened(business("1")));
        renewal.findViewById(R.id.btnADD).performClick();
        shownDialog().findViewById(R.id.freeVoucher).performClick();
        idleUntil(() -> "FREE_VOUCHER_ALREADY_TAKEN".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aListingAwaitingReviewIsEditedAndGetsItsPicture() throws Exception {
        // Listing 3 opens with a dialog that is dismissed with its negative button. The add button
        // stays hidden until editBusiness is clicked.
        AdBusiness form = launch(AdBusiness.class, opened(business("3")));
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.btnADD).getVisibility());
        form.findViewById(R.id.editBusiness).performClick();
        idleUntil(() -> form.findViewById(R.id.btnADD).getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.nameadBusiness)).setText("Tea Stall and Snacks");
        form.findViewById(R.id.btnADD).performClick();
        idleUntil(form::isFinishing);
        assertEquals("Tea Stall and Snacks", text(server.find("businesses", "businessID", "3"), "name"));
        // Only the name was edited, so the listing's stored geocode has to come through the save
        // unchanged.
        assertEquals("30.7402,76.7801", text(server.find("businesses", "businessID", "3"), "geocode"));

        File photo = new File(app().getCacheDir(), "stall.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 300x300 PNG, so the app can decode the chosen image and the cropper
            // can work on it.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AdBusiness again = launch(AdBusiness.class, opened(business("3")));
        again.findViewById(R.id.uploadImg).performClick();
        ListView options = ((AlertDialog) shownDialog()).getListView();
        // Option 1 of the upload dialog starts a pick for result. Its answer is fed back by hand,
        // because no gallery app runs here.
        options.performItemClick(null, 1, 1);
        Intent gallery = shadowOf(again).getNextStartedActivityForResult().intent;
        shadowOf(again).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(again).getNextStartedActivityForResult().intent;
        // Runs the cropper activity itself on the intent the app sent, then returns that
        // activity's own result code and data to the app, as Android would.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(again).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitForSnackbar(again, "IMAGE_UPLOADED");
        // A successful upload makes the listing's imageURL point under the server's /files/ path.
        assertTrue(text(server.find("businesses", "businessID", "3"), "imageURL").startsWith(server.url() + "/files/"));
    }

    @Test
    public void aDealIsListedAddedWithTheFreeVoucherAndEdited() throws Exception {
        // Opens the deals of listing 1. Its single seeded deal shows a percent offer as "20% OF"
        // and its hours in 12-hour form.
        ActivityController<DealsRecycle> screen = Robolectric.buildActivity(DealsRecycle.class,
                new Intent(app(), DealsRecycle.class).putExtra("id", "1")).setup();
        RecyclerView deals = screen.get().findViewById(R.id.recycleDeals);
        idleUntil(() -> deals.getChildCount() == 1);
        View morning = deals.getChildAt(0);
        assertEquals("Morning coffee", label(morning, R.id.namedealItem));
        assertEquals("20% OF", label(morning, R.id.offervalueDealItem));
        assertEquals("1 Jan 2024 TO 31 Dec 2099", label(morning, R.id.dateDealItem));
        assertEquals("08:00 AM TO 12:00 PM", label(morning, R.id.timeDealItem));
        assertEquals("VERIFIED", label(morning, R.id.txtStatus));

        screen.get().findViewById(R.id.btnAddRecycleDeal).performClick();
        AdDeal form = launch(AdDeal.class, nextStarted());
        ((EditText) form.findViewById(R.id.nameAdDeal)).setText("Thali Tuesday");
        ((EditText) form.findViewById(R.id.descAdDeal)).setText("Lunch thali");
        ((EditText) form.findViewById(R.id.ofrValueAaddeal)).setText("15");
        ((EditText) form.findViewById(R.id.couponCodeAdeal)).setText("THALI15");
        // "AMOUNT" makes 15 a money offer. The list later shows it as "Rs.15 LESS" where the
        // percent deal shows "% OF".
        pick(form.findViewById(R.id.spinerOfrUnitAddeal), "AMOUNT");
        setDate(form.findViewById(R.id.strtDateAdDeal), 2030, 0, 5);
        setDate(form.findViewById(R.id.endDateAdDeal), 2030, 1, 5);
        setTime(form.findViewById(R.id.strttimeAdDeal), 12, 0);
        setTime(form.findViewById(R.id.endTimeAdDeal), 15, 30);
        // Waits until the end time shows on the form as "3:30 PM", so the submit sends the time
        // that was set. The decor view serves as the root for the lookup.
        idleUntil(() -> label(form.getWindow().getDecorView(), R.id.endTimeAdDeal).equals("3:30 PM"));
        form.findViewById(R.id.btnAddADdeal).performClick();
        payWithFreeVoucher();
        idleUntil(form::isFinishing);

        // The deals screen is reloaded by resuming it after the form finishes, and the new deal
        // becomes the second row.
        screen.pause().resume();
        idleUntil(() -> deals.getChildCount() == 2);
        View thali = deals.getChildAt(1);
        assertEquals("Thali Tuesday", label(thali, R.id.namedealItem));
        assertEquals("Rs.15 LESS", label(thali, R.id.offervalueDealItem));
        assertEquals("5 Jan 2030 TO 5 Feb 2030", label(thali, R.id.dateDealItem));
        // The same 15:30 is shown three ways: the form shows "3:30 PM", the list "03:30 PM", and
        // the server stores "15:30:00".
        assertEquals("12:00 PM TO 03:30 PM", label(thali, R.id.timeDealItem));
        assertEquals("UNVERIFIED", label(thali, R.id.txtStatus));

        thali.performClick();
        AdDeal edit = launch(AdDeal.class, nextStarted());
        // Opening an existing deal shows it read-only. editDeal has to be clicked before the name
        // can be saved.
        edit.findViewById(R.id.editDeal).performClick();
        ((EditText) edit.findViewById(R.id.nameAdDeal)).setText("Thali Tuesday and Friday");
        edit.findViewById(R.id.btnAddADdeal).performClick();
        idleUntil(edit::isFinishing);
        // The added deal got id 2, after the single seeded deal.
        JsonObject saved = server.find("deals", "dealID", "2");
        assertEquals("Thali Tuesday and Friday", text(saved, "dealName"));
        assertEquals("2030-01-05", text(saved, "startDate"));
        assertEquals("15:30:00", text(saved, "endTime"));
    }

    @Test
    public void outletsShowOnTheListAndMapAreAddedAtAPickedPlaceAndDeleted() throws Exception {
        // Opens the outlets of listing 1. The list and the map markers are checked together
        // because both are filled from the same reply.
        ActivityController<OutletRecycle> screen = Robolectric.buildActivity(OutletRecycle.class,
                new Intent(app(), OutletRecycle.class).putExtra("id", "1")).setup();
        RecyclerView outlets = screen.get().findViewById(R.id.recycleOutlet);
        GoogleMap map = map(screen.get(), R.id.fragmentOutlet);
        idleUntil(() -> outlets.getChildCount() == 1);
        assertEquals("Sector Cafe Plaza", label(outlets.getChildAt(0), R.id.outletName));
        // Markers keep the order of the list rows, so marker 0 is the seeded outlet's place.
        assertEquals(30.7411, map.getMarkers().get(0).getPosition().latitude, 1e-9);

        screen.get().findViewById(R.id.btnAddOutletRcycle).performClick();
        ActivityController<AdOutlet> adding = Robolectric.buildActivity(AdOutlet.class, nextStarted()).setup();
        AdOutlet form = adding.get();
        ((EditText) form.findViewById(R.id.nameAdOutlet)).setText("Sector Cafe Mall");
        ((EditText) form.findViewById(R.id.serviceOutlet)).setText("Coffee counter");
        form.findViewById(R.id.addressAdOutlet).performClick();
        pickPlace(nextStarted(), 30.7056, 76.8013, "Elante Mall");
        // Pause and resume let the outlet form read the place the picker left, as in the
        // new-listing test.
        adding.pause().resume();
        form.findViewById(R.id.addOutlet).performClick();
        idleUntil(form::isFinishing);
        screen.pause().resume();
        // Waits for both the second row and the second marker, since they may be filled at
        // different moments.
        idleUntil(() -> outlets.getChildCount() == 2 && map.getMarkers().size() == 2);
        assertEquals("Elante Mall", label(outlets.getChildAt(1), R.id.outletAddress));
        assertEquals(76.8013, map.getMarkers().get(1).getPosition().longitude, 1e-9);

        outlets.getChildAt(0).findViewById(R.id.imgDelOutlet).performClick();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> outlets.getChildCount() == 1 && map.getMarkers().size() == 1);
        // Deleting only sets the server row's status to DELETED. The row stays in the outlets
        // table, but it drops out of the list and off the map.
        assertEquals("DELETED", text(server.find("outlets", "outletID", "1"), "status"));
        assertEquals("Sector Cafe Mall", label(outlets.getChildAt(0), R.id.outletName));
        outlets.getChildAt(0).performClick();
        // Tapping a row opens the info window of its marker, which now sits at index 0.
        assertTrue(map.getMarkers().get(0).isInfoWindowShown());
    }

    @Test
    public void anAddressSavedBeforeTheMapHasAPlaceLeavesThePickerOpen() throws Exception {
        // No permission is granted and no fix is simulated, so the picker's map never gets a
        // place.
        AdOutlet form = launch(AdOutlet.class, new Intent(app(), AdOutlet.class).putExtra("idd", "1"));
        form.findViewById(R.id.addressAdOutlet).performClick();
        GetAddress picker = launch(GetAddress.class, nextStarted());
        ((EditText) picker.findViewById(R.id.editHno)).setText("Elante Mall");
        picker.findViewById(R.id.btnSaveAddress).performClick();
        Dialog save = shownDialog();
        ((AlertDialog) save).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !save.isShowing());
        // With no place, confirming the save closes the dialog but leaves the picker open. The
        // "alertlatlng" pref is left empty.
        assertFalse(picker.isFinishing());
        assertEquals("", GlobleApplication.getPrefs().getString("alertlatlng"));
    }
}
