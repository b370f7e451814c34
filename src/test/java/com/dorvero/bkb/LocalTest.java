/*
 * Exercises the screens fed by the venue's local server and how they react to the "ssid"
 * broadcast. These are the dashboard's floating menu, the local media list and player, local
 * businesses and local deals. Tests reshape the server's tables (localMedia, localCategories,
 * localBusinesses, localDeals, localNetwork) before or during a run, and set bkb.local.host to "0"
 * for the case with no local server. The helpers row(), holds(), viewed() and waitForStarted()
 * cope with asynchronous replies by polling through idleUntil. waitForStarted consumes started
 * intents until the wanted class appears.
 */
package com.dorvero.bkb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvero.bkb.LocalContent.BusinessDetails;
import com.dorvero.bkb.LocalContent.LCActivity;
import com.dorvero.bkb.LocalContent.LocalBusinessRecycle;
import com.dorvero.bkb.LocalContent.LocalDealDetail;
import com.dorvero.bkb.LocalContent.LocalDealsRecycle;
import com.dorvero.bkb.LocalContent.VideoPlayer;
import com.dorvero.bkb.PojoClasses.ModelLocalBusiness;
import com.dorvero.bkb.PojoClasses.PdLocalDeal;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import MyPlayer.EasyVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The venue's local server: the dashboard's local buttons, local media, local businesses and deals. */
public class LocalTest extends AppTestBase {

    /**
     * Runs before each test, so every screen starts as a signed-in number on the BKB-Cafe network.
     */
    @Before
    public void onTheVenuesHotspot() {
        GlobleApplication.getPrefs().putString("p_number", "9990001111");
        GlobleApplication.getPrefs().putString("ssid", "BKB-Cafe");
    }

    /**
     * The id must name a TextView inside row. If it is missing, findViewById gives null and
     * getText throws NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView binds holders only for positions laid out on screen, and
     * findViewHolderForAdapterPosition returns null for the rest. The scroll comes first, and the
     * poll waits for the bind that follows layout.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The count must match exactly, so this also waits for a list to shrink, as when the Music tab
     * replaces three items with one.
     */
    private static boolean holds(RecyclerView list, int count) {
        return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
    }

    /**
     * Each poll takes one intent from nextStarted(). Earlier intents for other classes are
     * discarded, and the first matching one is returned.
     */
    private static Intent waitForStarted(Class<?> type) throws Exception {
        final Intent[] seen = new Intent[1];
        idleUntil(() -> (seen[0] = nextStarted()) != null && type.getName().equals(seen[0].getComponent().getClassName()));
        return seen[0];
    }

    /** The dashboard on the venue's hotspot; its local button opens the screen. */
    private static Intent fromDashboard(int button, Class<?> screen) throws Exception {
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        // fabMenu turns GONE without a local server (see the first test), so the button is clicked
        // only once the menu has shown.
        idleUntil(() -> dashboard.findViewById(R.id.fabMenu).getVisibility() == View.VISIBLE);
        dashboard.findViewById(button).performClick();
        return waitForStarted(screen);
    }

    /**
     * The server's view count for the item-th localMedia row, read as a string so polls can
     * compare it with text such as "4".
     */
    private String viewed(int item) {
        return server.table("localMedia").get(item).getAsJsonObject().get("viewed").getAsString();
    }

    @Test
    public void dashboardShowsTheLocalButtonsTheVenueOffersAndNoneOffTheHotspot() throws Exception {
        // An empty localDeals table leaves fabLDeals GONE, while the business and video buttons
        // stay INVISIBLE.
        server.store.add("localDeals", new JsonArray());
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        idleUntil(() -> dashboard.findViewById(R.id.fabMenu).getVisibility() == View.VISIBLE);
        // The menu's buttons stay hidden, not gone, until the menu is opened.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.fabLBusiness).getVisibility());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.actionVideo).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.fabLDeals).getVisibility());

        // With no local server and a fresh ssid broadcast, the dashboard hides the whole menu.
        System.setProperty("bkb.local.host", "0");
        app().sendBroadcast(new Intent("ssid"));
        idleUntil(() -> dashboard.findViewById(R.id.fabMenu).getVisibility() == View.GONE);
    }

    @Test
    public void localMediaPlaysEachItemAndCountsItsViews() throws Exception {
        // Every media source reports a 1000 ms duration with no preparation delay, so the player
        // can start without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        LCActivity media = launch(LCActivity.class, null);
        TabLayout tabs = media.findViewById(R.id.tabs);
        RecyclerView list = media.findViewById(R.id.local_recycle);
        // Two category tabs and three items in the first. The first row shows 3 views before any
        // play.
        idleUntil(() -> tabs.getTabCount() == 2 && holds(list, 3));
        assertEquals("Music", tabs.getTabAt(1).getText().toString());
        assertEquals("Welcome to the cafe", text(row(list, 0), R.id.videoName));
        assertEquals("3 VIEWS", text(row(list, 0), R.id.videoView));

        row(list, 0).findViewById(R.id.playVideo).performClick();
        Intent play = waitForStarted(VideoPlayer.class);
        // The play click alone raises item 0's count from 3 to 4 on the server, before the player
        // screen is launched.
        idleUntil(() -> viewed(0).equals("4"));
        EasyVideoPlayer player = launch(VideoPlayer.class, play).findViewById(R.id.player);
        idleUntil(player::isPlaying);
        assertEquals(server.url() + "/files/media/intro.mp4", player.getSource().toString());

        // The controls are reached by child index: the player's third child is the control bar,
        // whose first child is previous and third is next. These indexes depend on
        // EasyVideoPlayer's child order.
        ViewGroup controls = (ViewGroup) player.getChildAt(2);
        controls.getChildAt(2).performClick(); // next
        // next moves to item 1, whose count goes from 0 to 1.
        idleUntil(() -> player.isPlaying() && viewed(1).equals("1"));
        assertTrue(player.getSource().toString().endsWith("/tour.mp4"));
        controls.getChildAt(0).performClick(); // previous
        controls.getChildAt(0).performClick(); // previous again, round to the last
        // From item 1, the first previous goes to item 0 (4 to 5 views). The second wraps round to
        // item 2 (7 to 8), which is then playing menu.mp4.
        idleUntil(() -> player.isPlaying() && viewed(2).equals("8") && viewed(0).equals("5"));
        assertTrue(player.getSource().toString().endsWith("/menu.mp4"));

        tabs.getTabAt(1).select();
        // The Music tab's request returns one item, so the list shrinks from 3 to 1.
        idleUntil(() -> holds(list, 1));
        assertEquals("House song", text(row(list, 0), R.id.videoName));
    }

    @Test
    public void categoryWithoutMediaSaysSo() throws Exception {
        // Removes the fourth localMedia row, so the second tab's request finds no media.
        server.store.get("localMedia").getAsJsonArray().remove(3);
        LCActivity media = launch(LCActivity.class, null);
        TabLayout tabs = media.findViewById(R.id.tabs);
        idleUntil(() -> tabs.getTabCount() == 2);
        // The first category's items come first, so that its reply can't land after the second's.
        android.support.v7.widget.RecyclerView list = media.findViewById(R.id.local_recycle);
        // The first category's items must be showing before the tab switch.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tabs.getTabAt(1).select();
        TextView empty = media.findViewById(R.id.emptyLayout);
        // The empty view takes the list's place: it shows NO_MEDIA_FOUND and the RecyclerView goes
        // GONE.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE && empty.getText().toString().equals("NO_MEDIA_FOUND"));
        assertEquals(View.GONE, media.findViewById(R.id.local_recycle).getVisibility());
    }

    @Test
    public void aViewedVideosRefreshWithNoCategoriesLeavesTheScreenOpen() throws Exception {
        server.store.add("localCategories", new JsonArray());
        LCActivity media = launch(LCActivity.class, null);
        // Exactly one Localcategories.php reply must be in, so the refresh is sent after the first
        // load has finished.
        idleUntil(() -> replies("Localcategories.php") == 1);
        app().sendBroadcast(new Intent("refresh"));
        // A single main-looper idle runs the refresh receiver. The tab count must still be 0
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((TabLayout) media.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void localBusinessesListTheValidOnesAndOneShowsDialsAndOpensItsPicture() throws Exception {
        // Still valid into next year on an earlier day of the year; expired last year on a later one.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar day = Calendar.getInstance();
        // If today is day D of year Y, row 0 ends on day D-1 of Y+1 and is still valid. Going back
        // two years and forward two days puts row 1 on day D+1 of Y-1, already past.
        day.add(Calendar.YEAR, 1);
        day.add(Calendar.DATE, -1);
        server.table("localBusinesses").get(0).getAsJsonObject().addProperty("validTill", format.format(day.getTime()));
        day.add(Calendar.YEAR, -2);
        day.add(Calendar.DATE, 2);
        server.table("localBusinesses").get(1).getAsJsonObject().addProperty("validTill", format.format(day.getTime()));

        LocalBusinessRecycle screen = launch(LocalBusinessRecycle.class, fromDashboard(R.id.fabLBusiness, LocalBusinessRecycle.class));
        RecyclerView list = screen.findViewById(R.id.recycleLocalB);
        // Only row 0 is listed, because row 1's validTill is in the past.
        idleUntil(() -> holds(list, 1));
        assertEquals("Corner Bakery", text(row(list, 0), R.id.txtLBName));
        assertEquals("09:00 AM TO 06:00 PM", text(row(list, 0), R.id.workingHoursLB));

        row(list, 0).performClick();
        BusinessDetails details = launch(BusinessDetails.class, waitForStarted(BusinessDetails.class));
        assertEquals("Corner Bakery", text(details.getWindow().getDecorView(), R.id.nameBusinessDetail));
        assertEquals("09:00 AM TO 06:00 PM", text(details.getWindow().getDecorView(), R.id.workingDetailB));
        details.findViewById(R.id.contactDetailB).performClick();
        // The dial intent has no component, so it is read straight from nextStarted(). Its data is
        // the business's number as a tel: URI.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550111", dial.getData().toString());
        details.findViewById(R.id.imgDetailB).performClick();
        // The picture click opens FullFeedActivity with the image URL under imurl.
        Intent picture = nextStarted();
        assertEquals(FullFeedActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(server.url() + "/files/media/thumb.png", picture.getStringExtra("imurl"));
    }

    @Test
    public void mapOpensOnlyWhenTheVenueReachesTheInternet() throws Exception {
        LocalBusinessRecycle screen = launch(LocalBusinessRecycle.class, fromDashboard(R.id.fabLBusiness, LocalBusinessRecycle.class));
        RecyclerView list = screen.findViewById(R.id.recycleLocalB);
        idleUntil(() -> holds(list, 1));
        row(list, 0).findViewById(R.id.goToMap).performClick();
        Intent map = waitForStarted(GetAddress.class);
        // The business travels as a Parcelable under lbus, with the localb flag set.
        assertEquals("Corner Bakery", ((ModelLocalBusiness) map.getParcelableExtra("lbus")).getName());
        assertTrue(map.getBooleanExtra("localb", false));

        // Setting isInternet to 0 on the localNetwork row makes the same click show an alert
        // instead. nextStarted() returning null shows that GetAddress was not started.
        server.table("localNetwork").get(0).getAsJsonObject().addProperty("isInternet", 0);
        row(list, 0).findViewById(R.id.goToMap).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("PLEASE_CHECK_INTERNET", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals(null, nextStarted());
    }

    @Test
    public void localDealsListTheValidOnesAndEachShowsItsOfferAndShares() throws Exception {
        LocalDealsRecycle screen = launch(LocalDealsRecycle.class, fromDashboard(R.id.fabLDeals, LocalDealsRecycle.class));
        RecyclerView list = screen.findViewById(R.id.recycleLDeals);
        idleUntil(() -> holds(list, 3));
        // Expected offer text and days for rows 0, 1 and 2, in list order. Each detail screen is
        // launched from the intent its row click started.
        String[] offers = {"20% OF", "BUY_FREE 1 FREE", "Rs. 50 LESS"};
        String[] days = {"7", "1", "30"};
        LocalDealDetail detail = null;
        for (int i = 0; i < 3; i++) {
            row(list, i).performClick();
            detail = launch(LocalDealDetail.class, waitForStarted(LocalDealDetail.class));
            assertEquals(offers[i], text(detail.getWindow().getDecorView(), R.id.OfferDealDetail));
            assertEquals(days[i], text(detail.getWindow().getDecorView(), R.id.daysDealDetails));
        }
        // Only the last detail is checked for its date range and sharing. Its share intent carries
        // the text under sms_body, which must hold the offer, the code and the deal's name.
        assertEquals("1 Jan 2099 TO 31 Jan 2099", text(detail.getWindow().getDecorView(), R.id.dateDealDetail));
        detail.findViewById(R.id.centerEmailShare).performClick();
        String message = nextStarted().getStringExtra("sms_body");
        assertTrue(message, message.contains("Rs. 50 LESS") && message.contains("CAKE50") && message.contains("Cake saver"));
    }

    @Test
    public void leavingTheHotspotClosesTheLocalScreens() throws Exception {
        // Parsed from the server rows with Gson, so the detail screens get the same fields the
        // lists would pass under pojo.
        ModelLocalBusiness business = new Gson().fromJson(server.table("localBusinesses").get(0), ModelLocalBusiness.class);
        PdLocalDeal deal = new Gson().fromJson(server.table("localDeals").get(0), PdLocalDeal.class);
        // Only the dashboard it leaves running matters here. The returned intent is not launched.
        fromDashboard(R.id.fabLBusiness, LocalBusinessRecycle.class);
        List<Activity> screens = openLocalScreens(business, deal);
        app().sendBroadcast(new Intent("ssid"));
        // The first broadcast comes while the server still offers everything. After 20 polls of
        // the looper, no screen may have finished.
        int[] steps = {0};
        idleUntil(() -> ++steps[0] == 20);
        for (Activity screen : screens)
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());

        // The hotspot's server no longer offers anything.
        for (String table : new String[]{"localMedia", "localBusinesses", "localDeals"})
            server.store.add(table, new JsonArray());
        // With all three tables emptied, this broadcast must finish every local screen.
        app().sendBroadcast(new Intent("ssid"));
        idleUntil(() -> screens.stream().allMatch(Activity::isFinishing));

        // No local server at all.
        List<Activity> again = openLocalScreens(business, deal);
        // A second set of screens is open when the local server disappears, and the broadcast must
        // finish them too.
        System.setProperty("bkb.local.host", "0");
        app().sendBroadcast(new Intent("ssid"));
        idleUntil(() -> again.stream().allMatch(Activity::isFinishing));
    }

    /**
     * Opens all four local screens, the two detail screens with their data under pojo. They are
     * returned in a fixed order for the isFinishing checks.
     */
    private static List<Activity> openLocalScreens(ModelLocalBusiness business, PdLocalDeal deal) {
        Intent details = new Intent(app(), BusinessDetails.class).putExtra("pojo", business);
        Intent dealDetail = new Intent(app(), LocalDealDetail.class).putExtra("pojo", deal);
        return Arrays.asList(launch(LocalBusinessRecycle.class, null), launch(LocalDealsRecycle.class, null),
                launch(BusinessDetails.class, details), launch(LocalDealDetail.class, dealDetail));
    }
}
