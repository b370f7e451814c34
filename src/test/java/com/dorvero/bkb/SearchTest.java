/*
 * Drives business and deal search against the fake server: the location dialog, result lists,
 * following and rating, business detail actions, the business map with its outlets, deal detail
 * and the directions map. Before each test the user's number and zone are stored and two
 * application flags are turned off; two tests turn one of them back on to get the location dialog.
 * The helpers wait for rows, dialogs and started intents instead of assuming they already exist.
 * Several tests check the server's followers, ratings and viewers tables as well as the screen.
 */
package com.dorvero.bkb;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvero.bkb.PojoClasses.PdSearchDeal;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding businesses and deals: search by name and place, follow, rate, details, outlets, deals and directions. */
public class SearchTest extends AppTestBase {
    /**
     * The ratings row and the contact-me SMS are both expected to carry this number.
     */
    private static final String USER = "5550199";

    @Before
    public void aVerifiedUserOnTheCafesHotspot() {
        GlobleApplication.getPrefs().putString("p_number", USER);
        GlobleApplication.getPrefs().putString("zoneid", "11");
        GlobleApplication.showLocationPrompt = false;
        GlobleApplication.serviceEnabled = false;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Unlike ProjectTest's helper, this returns the holder that the RecyclerView itself laid out,
     * so the view is the one on screen. It waits for more items than the position (at least one
     * for position 0), scrolls there and waits for the holder to exist.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The showing dialog that holds the view, once there is one. */
    private static Dialog dialogWith(int id) throws Exception {
        // A one-element array lets the lambda store its result. All shown dialogs are scanned, so
        // when several showing dialogs hold the id, the last one in the list is returned.
        final Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog.isShowing() && dialog.findViewById(id) != null)
                    found[0] = dialog;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Clicking the field opens a list dialog. getView with a null convertView builds a fresh row
     * view for each item so its text can be compared, and each position whose text equals the name
     * is clicked.
     */
    private static void pick(int field, Dialog location, String name) throws Exception {
        location.findViewById(field).performClick();
        ListView list = dialogWith(R.id.listviewa).findViewById(R.id.listviewa);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(text(list.getAdapter().getView(i, null, list).findViewById(R.id.txt_view1))))
                list.performItemClick(null, i, i);
    }

    private static Intent started(Class<?> type) throws Exception {
        final Intent[] seen = new Intent[1];
        // Each check takes the next recorded intent, so intents for other classes started before
        // the wanted one are consumed and dropped while waiting.
        idleUntil(() -> (seen[0] = nextStarted()) != null && seen[0].getComponent() != null && type.getName().equals(seen[0].getComponent().getClassName()));
        return seen[0];
    }

    private static DashboardActivity fromDrawer(int item) {
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // The menu item is handed to the activity's own handler, then the main looper is idled so
        // whatever the selection posts has run before the test goes on.
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    private static GoogleMap map(android.support.v4.app.FragmentActivity screen, int fragment) throws Exception {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(fragment)).getMapAsync(m -> map[0] = m);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    private SearchBusiness searchBusiness() throws Exception {
        SearchBusiness search = launch(SearchBusiness.class, null);
        // Returns only once the first result row is laid out, so a test starts from loaded
        // results.
        row(search.findViewById(R.id.recycleSearch), 0);
        return search;
    }

    @Test
    public void findBusinessStartsAtTheUsersPlaceShowsThePromotedAndFindsByName() throws Exception {
        // With the prompt turned on, the location dialog opens without the zone filter being
        // tapped.
        GlobleApplication.showLocationPrompt = true;
        fromDrawer(R.id.findBusiness);
        SearchBusiness search = launch(SearchBusiness.class, started(SearchBusiness.class));
        Dialog location = dialogWith(R.id.txtDone);
        // The zone label fills in after the dialog loads the user's place, so it is awaited before
        // the city is read.
        idleUntil(() -> "Sector 17".equals(text(location.findViewById(R.id.txtZone))));
        assertEquals("Chandigarh", text(location.findViewById(R.id.txtCity)));
        location.findViewById(R.id.txtDone).performClick();

        RecyclerView list = search.findViewById(R.id.recycleSearch);
        assertEquals("Sector Cafe", text(row(list, 0).findViewById(R.id.name)));
        assertEquals(1, list.getAdapter().getItemCount());
        ViewPager promoted = search.findViewById(R.id.viewPager);
        idleUntil(() -> promoted.getAdapter() != null && promoted.getAdapter().getCount() == 1);
        assertEquals("Sector 17", text(search.findViewById(R.id.txtZoneDflt)));

        // Labels are read from preferences keyed by their English text. Setting this after the
        // screen is up checks that the no-data message is looked up when that state is shown.
        GlobleApplication.getPrefs().putString("NO_DATA_FOUND", "Nada encontrado");
        ((EditText) search.findViewById(R.id.editSearch)).setText("pizza");
        idleUntil(() -> search.findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);
        // With no match the adapter is removed rather than emptied.
        assertEquals(null, list.getAdapter());
        assertEquals("Nada encontrado", text(search.findViewById(R.id.textNoData)));
    }

    @Test
    public void pickedStateCityAndZoneAreTheSearchsPlace() throws Exception {
        SearchBusiness search = searchBusiness();
        search.findViewById(R.id.zoneFilter).performClick();
        Dialog location = dialogWith(R.id.txtDone);
        idleUntil(() -> "Sector 17".equals(text(location.findViewById(R.id.txtZone))));
        pick(R.id.txtState, location, "Punjab");
        // Picking a state clears the city until one is picked again.
        assertEquals("", text(location.findViewById(R.id.txtCity)));
        pick(R.id.txtCity, location, "Mohali");
        pick(R.id.txtZone, location, "Phase 7");
        location.findViewById(R.id.txtDone).performClick();
        idleUntil(() -> search.findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);
        // The picked zone's id is what the search stores as the current zone.
        assertEquals("21", GlobleApplication.getPrefs().getString("currentzoneid"));
        assertEquals("Mohali", text(search.findViewById(R.id.txtCityDflt)));
    }

    @Test
    public void followAndUnfollowAreSentWhateverTheLabelsLanguageAndRatingSendsTheStars() throws Exception {
        // The follow labels are replaced by other words, so toggling must still work whatever text
        // the label shows.
        GlobleApplication.getPrefs().putString("FOLLOW", "Seguir");
        GlobleApplication.getPrefs().putString("UNFOLLOW", "Dejar");
        RecyclerView list = searchBusiness().findViewById(R.id.recycleSearch);
        View business = row(list, 0);
        TextView label = business.findViewById(R.id.textfollow);
        assertEquals("Seguir", text(label));
        business.findViewById(R.id.followLayout).performClick();
        // The follow counts only once both the server row and the row's follower count appear.
        idleUntil(() -> server.table("followers").size() == 1 && "1".equals(text(business.findViewById(R.id.followers))));
        assertEquals("Dejar", text(label));
        business.findViewById(R.id.followLayout).performClick();
        idleUntil(() -> server.table("followers").size() == 0 && "0".equals(text(business.findViewById(R.id.followers))));
        assertEquals("Seguir", text(label));

        business.findViewById(R.id.ratelayout).performClick();
        Dialog rate = dialogWith(R.id.ratingBar);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        rate.findViewById(R.id.submit).performClick();
        idleUntil(() -> server.table("ratings").size() == 1);
        // Four stars come back from the server as the number 4.0, stored with the user's number.
        assertEquals(4.0, server.table("ratings").get(0).getAsJsonObject().get("ratings").getAsDouble(), 0);
        assertEquals(USER, server.table("ratings").get(0).getAsJsonObject().get("mobileNumber").getAsString());
    }

    @Test
    public void aFollowedRowBoundAgainShowsTheFollowAndItsTapUnfollows() throws Exception {
        RecyclerView list = searchBusiness().findViewById(R.id.recycleSearch);
        View business = row(list, 0);
        business.findViewById(R.id.followLayout).performClick();
        idleUntil(() -> "1".equals(text(business.findViewById(R.id.followers))));
        // A second view of the same position, taken after following, must show UNFOLLOW and the
        // count of 1 from its data, and its own tap must undo the follow.
        View again = BusinessTest.row(list, 0);
        assertEquals("UNFOLLOW", text(again.findViewById(R.id.textfollow)));
        assertEquals("1", text(again.findViewById(R.id.followers)));
        again.findViewById(R.id.followLayout).performClick();
        idleUntil(() -> server.table("followers").size() == 0 && "0".equals(text(again.findViewById(R.id.followers))));
    }

    @Test
    public void aRefusedFollowPutsTheButtonBackAndSaysWhy() throws Exception {
        View business = row(searchBusiness().findViewById(R.id.recycleSearch), 0);
        // Changing the business's id on the server makes the follow refer to a business it no
        // longer knows, so it refuses with BUSINESS_NOT_FOUND and the row returns to FOLLOW with 0
        // followers.
        server.find("businesses", "businessID", "1").addProperty("businessID", "gone");
        business.findViewById(R.id.followLayout).performClick();
        idleUntil(() -> "BUSINESS_NOT_FOUND".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("FOLLOW", text(business.findViewById(R.id.textfollow)));
        assertEquals("0", text(business.findViewById(R.id.followers)));
    }

    @Test
    public void businessDetailsRecordTheViewAndCallTextAndShowThePicture() throws Exception {
        // The business gets a picture served by the fake server so the detail screen has one to
        // open.
        server.find("businesses", "businessID", "1").addProperty("imageURL", server.url() + "/files/ad_splash.png");
        row(searchBusiness().findViewById(R.id.recycleSearch), 0).performClick();
        SrchBusDetail detail = launch(SrchBusDetail.class, started(SrchBusDetail.class));
        assertEquals("Sector Cafe", text(detail.findViewById(R.id.nameBusinessDetail)));
        idleUntil(() -> server.table("viewers").size() == 1);
        // Opening the detail records a viewer with contactMeRequest "0"; the contact-me request
        // below records a second one with "1".
        assertEquals("0", server.table("viewers").get(0).getAsJsonObject().get("contactMeRequest").getAsString());

        detail.findViewById(R.id.contactDetailB).performClick();
        // The call button starts a dial intent whose data is a tel: URI with the business's
        // number.
        assertEquals("tel:5550123", nextStarted().getDataString());
        detail.findViewById(R.id.contactMe).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        assertEquals("5550123", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains(USER));
        idleUntil(() -> server.table("viewers").size() == 2);
        assertEquals("1", server.table("viewers").get(1).getAsJsonObject().get("contactMeRequest").getAsString());

        detail.findViewById(R.id.imgDetailB).performClick();
        // Tapping the picture opens the full view with the picture's URL under "imurl".
        assertEquals(server.url() + "/files/ad_splash.png", started(FullFeedActivity.class).getStringExtra("imurl"));
    }

    @Test
    public void businessMapShowsTheBusinessAndItsOutlets() throws Exception {
        row(searchBusiness().findViewById(R.id.recycleSearch), 0).performClick();
        SrchBusDetail detail = launch(SrchBusDetail.class, started(SrchBusDetail.class));
        detail.findViewById(R.id.goToMap).performClick();
        BusinessMap onMap = launch(BusinessMap.class, started(BusinessMap.class));
        GoogleMap map = map(onMap, R.id.fragmentBusMap);
        RecyclerView outlets = onMap.findViewById(R.id.recycleOutlet);
        View outlet = row(outlets, 0);
        assertEquals("Sector Cafe Plaza", text(outlet.findViewById(R.id.outletName)));
        // The business's own marker is first and the outlet's is second.
        assertEquals(2, map.getMarkers().size());
        assertEquals(new LatLng(30.7398, 76.7827), map.getMarkers().get(0).getPosition());
        Marker plaza = map.getMarkers().get(1);
        assertEquals(new LatLng(30.7411, 76.7790), plaza.getPosition());
        // Tapping an outlet's row opens its marker's info window.
        outlet.performClick();
        assertTrue(plaza.isInfoWindowShown());
    }

    /** Find deals from the drawer, searched at once on a later visit, and the first deal's row tapped. */
    private static Intent firstDealsDetail() throws Exception {
        DashboardActivity dashboard = fromDrawer(R.id.findDeals);
        row(dashboard.findViewById(R.id.recycleSearch), 0).performClick();
        return started(SrchDealDetail.class);
    }

    @Test
    public void findDealsStartsAtTheUsersPlaceAndFindsByName() throws Exception {
        // In this test the deals screen is expected to open the location dialog on its own.
        GlobleApplication.serviceEnabled = true;
        DashboardActivity dashboard = fromDrawer(R.id.findDeals);
        Dialog location = dialogWith(R.id.txtDone);
        idleUntil(() -> "Sector 17".equals(text(location.findViewById(R.id.txtZone))));
        location.findViewById(R.id.txtDone).performClick();
        RecyclerView list = dashboard.findViewById(R.id.recycleSearch);
        View deal = row(list, 0);
        assertEquals("Morning coffee", text(deal.findViewById(R.id.DealNameSrch)));
        assertEquals("Sector Cafe", text(deal.findViewById(R.id.nameSrchBDeal)));
        assertEquals("20% OF", text(deal.findViewById(R.id.offersearchDeal)));

        EditText search = dashboard.findViewById(R.id.editSearch);
        // "tea" matches nothing; the later "COFFEE" finds "Morning coffee", so the name search
        // ignores case.
        search.setText("tea");
        idleUntil(() -> dashboard.findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);
        search.setText("COFFEE");
        row(list, 0).performClick();
        // The tapped deal travels to the detail screen as a PdSearchDeal parcelable under "pojo".
        assertEquals("Morning coffee", ((PdSearchDeal) started(SrchDealDetail.class).getParcelableExtra("pojo")).getDealName());
    }

    @Test
    public void dealDetailShowsTheOfferDatesAndCodeSharesItAndOpensTheWayThere() throws Exception {
        SrchDealDetail detail = launch(SrchDealDetail.class, firstDealsDetail());
        assertEquals("20% OF", text(detail.findViewById(R.id.OfferDealDetail)));
        // The offer's start and end dates are joined by "TO".
        assertEquals("1 Jan 2024 TO 31 Dec 2099", text(detail.findViewById(R.id.dateDealDetail)));
        assertEquals("COFFEE20", text(detail.findViewById(R.id.couponCodedealDetail)));
        assertEquals("COUPON", text(detail.findViewById(R.id.lngCoupon)));

        detail.findViewById(R.id.whatsappLayout).performClick();
        Intent share = nextStarted();
        // The share intent is aimed at one app's package and carries the coupon code in its text.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("COFFEE20"));
        detail.findViewById(R.id.goToMap).performClick();
        Intent way = nextStarted();
        assertEquals(GetAddress.class.getName(), way.getComponent().getClassName());
        // The way-there button opens GetAddress in map mode.
        assertTrue(way.getBooleanExtra("isMap", false));
    }

    @Test
    public void directionsRouteFromTheDeviceToTheDealWithItsInfoWindow() throws Exception {
        Intent way = firstDealsDetail();
        launch(SrchDealDetail.class, way).findViewById(R.id.goToMap).performClick();
        // The permissions and a simulated device position are set before GetAddress starts, so it
        // has a location to route from.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.7333);
        here.setLongitude(76.7794);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        GetAddress directions = launch(GetAddress.class, started(GetAddress.class));
        GoogleMap map = map(directions, R.id.fragmentAddress);
        // Exactly one route is drawn. It starts at the deal's position, which the deal's marker
        // also holds, and ends at the simulated device position.
        idleUntil(() -> map.getPolylines().size() == 1);
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(new LatLng(30.7398, 76.7827), route.get(0));
        assertEquals(new LatLng(30.7333, 76.7794), route.get(route.size() - 1));

        Marker deal = map.getMarkers().get(0);
        assertEquals(new LatLng(30.7398, 76.7827), deal.getPosition());
        // Clicking the marker shows an info window built from the deal row's layout, holding the
        // deal's name and offer.
        map.clickMarker(deal);
        assertEquals("Morning coffee", text(deal.getInfoWindowView().findViewById(R.id.DealNameSrch)));
        assertEquals("20% OF", text(deal.getInfoWindowView().findViewById(R.id.offersearchDeal)));
    }
}
