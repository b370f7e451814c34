/*
 * Robolectric tests that drive the app's Wi-Fi and location code through shadowed system services.
 * Each test sets up WifiManager, ConnectivityManager, LocationManager, permissions and
 * preferences, then starts an activity, a service or a broadcast. It then checks the screens,
 * dialogs, stored preferences, notifications and the rows the server field records. Helpers build
 * scan results and saved configurations, put the phone on a Wi-Fi network, and drain and run the
 * services the app asked to start. The main looper is idled or its clock advanced by hand after
 * each click, broadcast or check, so assertions see the work that was posted.
 */
package com.dorvero.bkb;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.dorvero.bkb.PojoClasses.PdpromoDeal;
import com.dorvero.bkb.PojoClasses.SllData;
import com.dorvero.bkb.Services.WifiDetectorService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.core.PreferenceStore;
import app.database.LocalStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wi-Fi and location: nearby networks, the service's hotspots, Wi-Fi and GPS events, signal reports. */
public class WifiTest extends AppTestBase {
    /**
     * Fetched again before every test, so each test reads and writes the store the code under test
     * uses.
     */
    private PreferenceStore prefs;

    /**
     * Runs before each test. It marks the number verified and sets phone number 9990001111 and
     * Android ID a1b2c3d4, which later tests expect back in the device, IP and signal rows.
     */
    @Before
    public void user() {
        prefs = GlobleApplication.getPrefs();
        prefs.putBoolean("v_number", true);
        prefs.putString("p_number", "9990001111");
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    private static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only SSID, capabilities and level (dBm) are set. In these tests "[ESS]" alone is expected to
     * show as an open network, while a WPA2-PSK entry shows as secured.
     */
    private static ScanResult network(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    /**
     * WifiConfiguration keeps SSIDs in quotes, so Home is stored as "Home" with its quotes. The
     * returned id is what the tests later compare with the last enabled network or check is
     * disabled.
     */
    private static int saved(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        return wifi().addNetwork(config);
    }

    /** The phone is on the Wi-Fi network ssid, the active network. */
    private static void onWifi(String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setRssi(-55);
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 23}));
        shadowOf(wifi()).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Grants both fine and coarse location; the boot test relies on both being held.
     */
    private static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The services the app has asked to start since the last call (simple names), after running them. */
    @SuppressWarnings("unchecked")
    private static List<String> startedServices() throws Exception {
        // Collected in start order, so assertions compare whole sequences.
        List<String> started = new ArrayList<>();
        // Pops queued start requests until the queue is empty. A service run in the loop body that
        // starts another one adds it to the same queue, so the loop picks it up too.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            String type = intent.getComponent().getClassName();
            // Keeps the text after the last dot, e.g. com.dorvero.bkb.Services.WifiDetectorService
            // becomes WifiDetectorService. It adds " minAL" when that boolean extra is true, so
            // the extra shows up in the compared list.
            started.add(type.replaceAll(".*\\.", "") + (intent.getBooleanExtra("minAL", false) ? " minAL" : ""));
            // Creates the service with the very intent it was started with and runs onStartCommand
            // (flags 0, start id 1), so the service's own work happens before the test asserts.
            Robolectric.buildService((Class<? extends Service>) Class.forName(type), intent).create().startCommand(0, 1);
        }
        return started;
    }

    /** AvailableWIFI (opened by the intent, or directly) after the user's scan found the results. */
    private AvailableWIFI scannedNetworks(Intent opened, ScanResult... results) throws Exception {
        // Permission and scan results must be in place before launch and before the rescan click,
        // or the screen would scan with nothing to find.
        grantLocation();
        shadowOf(wifi()).setScanResults(Arrays.asList(results));
        AvailableWIFI screen = launch(AvailableWIFI.class, opened);
        screen.findViewById(R.id.wifiAgainScanBtn).performClick();
        // Waits for the adapter, which is only set once the scan results are handled.
        idleUntil(() -> ((RecyclerView) screen.findViewById(R.id.wifiList)).getAdapter() != null);
        return screen;
    }

    /**
     * findViewHolderForAdapterPosition gives null until the row has been laid out and bound, so
     * this polls until it appears.
     */
    private static RecyclerView.ViewHolder row(AvailableWIFI screen, int list, int position) throws Exception {
        RecyclerView view = screen.findViewById(list);
        idleUntil(() -> view.findViewHolderForAdapterPosition(position) != null);
        return view.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click lets the row's dialog be created and shown before the
     * latest dialog is fetched.
     */
    private static AlertDialog tap(RecyclerView.ViewHolder row) {
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void nearbyNetworksAreListedWithTileSignalAndSecurity() throws Exception {
        onWifi("\"Home\"");
        saved("Home");
        saved("Office");
        launch(DashboardActivity.class, null).findViewById(R.id.wifiOnoff).performClick();
        // The dashboard's Wi-Fi button may start other intents first. The loop below pulls started
        // intents until it reaches the one naming AvailableWIFI, and assertNotNull fails if it
        // runs out.
        Intent opened;
        while ((opened = nextStarted()) != null && !opened.getComponent().getClassName().equals(AvailableWIFI.class.getName()));
        assertNotNull(opened);
        // Home and Office are saved and Home is connected. Neighbour is secured and unsaved, and
        // Cafe is open.
        AvailableWIFI screen = scannedNetworks(opened, network("Neighbour", "[WPA2-PSK-CCMP][ESS]", -55),
                network("Cafe", "[ESS]", -75), network("Office", "[WPA2-PSK-CCMP][ESS]", -65), network("Home", "[WPA2-PSK-CCMP][ESS]", -45));
        RecyclerView available = screen.findViewById(R.id.wifiList);
        RecyclerView other = screen.findViewById(R.id.wifiList2);
        // The expected split puts saved or open networks (Home, Cafe, Office) in wifiList and the
        // unsaved secured Neighbour in wifiList2.
        assertEquals(3, available.getAdapter().getItemCount());
        assertEquals(1, other.getAdapter().getItemCount());

        // The connected Home is expected first, followed by Cafe and then Office in scan order,
        // although Office (-65) is stronger than Cafe (-75).
        RecyclerView.ViewHolder home = row(screen, R.id.wifiList, 0);
        assertEquals("Home", text(home, R.id.wifiName));
        assertEquals("CONNECTED", text(home, R.id.wifiTextStatus));
        assertTrue(((ImageView) home.itemView.findViewById(R.id.wififirstLatter)).getDrawable() instanceof TextDrawable);
        // Expected mapping: -45 dBm shows fullwifi, while -65 dBm shows weak2.
        assertEquals(R.drawable.fullwifi, shadowOf(((ImageView) home.itemView.findViewById(R.id.wifiSignal)).getDrawable()).getCreatedFromResId());
        assertEquals("Open Network", text(row(screen, R.id.wifiList, 1), R.id.wifiTextStatus));
        RecyclerView.ViewHolder office = row(screen, R.id.wifiList, 2);
        assertEquals("Office", text(office, R.id.wifiName));
        assertEquals("Secure with WPA_WPA2", text(office, R.id.wifiTextStatus));
        assertEquals(R.drawable.weak2, shadowOf(((ImageView) office.itemView.findViewById(R.id.wifiSignal)).getDrawable()).getCreatedFromResId());
        assertEquals("Neighbour", text(row(screen, R.id.wifiList2, 0), R.id.wifiName));
    }

    /** Types the password into the open password dialog and presses CONNECT. */
    private static void enterPassword(AlertDialog dialog, String password) {
        // Assumes the dialog holds an EditText; find returns null otherwise and setText would then
        // throw.
        find(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order; returns the first EditText met, or null when the subtree
     * has none.
     */
    private static EditText find(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void securedNetworkAsksForItsPasswordAndJoins() throws Exception {
        AvailableWIFI screen = scannedNetworks(null, network("Neighbour", "[WPA2-PSK-CCMP][ESS]", -55));
        RecyclerView.ViewHolder neighbour = row(screen, R.id.wifiList2, 0);

        AlertDialog dialog = tap(neighbour);
        assertEquals("Neighbour", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // A seven-character password is expected to be turned away without saving a network, in
        // line with WPA2's eight-character minimum for passphrases.
        enterPassword(dialog, "seven77");
        assertTrue(wifi().getConfiguredNetworks().isEmpty());

        enterPassword(tap(neighbour), "eight888");
        WifiConfiguration joined = wifi().getConfiguredNetworks().get(0);
        assertEquals("\"Neighbour\"", joined.SSID);
        // The pre-shared key is stored quoted, the form Android uses for an ASCII passphrase.
        assertEquals("\"eight888\"", joined.preSharedKey);
        // getLastEnabledNetwork pairs the network id with the disableOthers flag, so this checks
        // that the new network was enabled and the others disabled.
        assertEquals(joined.networkId, (int) shadowOf(wifi()).getLastEnabledNetwork().first);
        assertTrue(shadowOf(wifi()).getLastEnabledNetwork().second);
    }

    @Test
    public void savedNetworkConnectsAndTheConnectedOneDisconnects() throws Exception {
        onWifi("\"Home\"");
        int home = saved("Home");
        int office = saved("Office");
        AvailableWIFI screen = scannedNetworks(null, network("Home", "[WPA2-PSK-CCMP][ESS]", -45), network("Office", "[WEP][ESS]", -65));

        // Row 1 is Office, saved but not connected, so its dialog offers CONNECT; row 0 is the
        // connected Home and offers DISCONNECT.
        AlertDialog connect = tap(row(screen, R.id.wifiList, 1));
        assertEquals("CONNECT", connect.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        connect.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(office, (int) shadowOf(wifi()).getLastEnabledNetwork().first);

        AlertDialog disconnect = tap(row(screen, R.id.wifiList, 0));
        assertEquals("DISCONNECT", disconnect.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        disconnect.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(wifi()).isNetworkEnabled(home));
    }

    @Test
    public void hotspotsOfTheServiceAreStored() throws Exception {
        // Starts GetSSID directly and waits until both hotspot SSIDs are in the ssidlist set.
        app().startService(new Intent(app(), GetSSID.class));
        idleUntil(() -> prefs.getStringSet("ssidlist").size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("BKB-Cafe", "BKB-Station")), prefs.getStringSet("ssidlist"));
        // Hotspot positions are kept as "lat,lng" strings in a separate set.
        assertTrue(prefs.getStringSet("ssidlatlng").contains("28.6139,77.2090"));
        LocalStore db = new LocalStore(app());
        db.open();
        SllData cafe = db.findSsid("BKB-Cafe");
        db.closeDatabase();
        // The local database returns radius and content flag as strings.
        assertEquals("150", cafe.getRadius());
        assertEquals("1", cafe.getLocalContent());
    }

    @Test
    public void hotspotsAreShownOnTheMapWithTheirRange() throws Exception {
        SSLLocation screen = launch(SSLLocation.class, null);
        // A one-element array lets the map callback's lambda hand the map back out, since a lambda
        // cannot assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Two circles mean both hotspots have been drawn; the expected radii are 150 and 300
        // metres.
        idleUntil(() -> map[0] != null && map[0].getCircles().size() == 2);
        assertEquals("BKB-Cafe", map[0].getMarkers().get(0).getTitle());
        assertEquals(28.6139, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(150, map[0].getCircles().get(0).getRadius(), 1e-9);
        assertEquals(300, map[0].getCircles().get(1).getRadius(), 1e-9);
        assertEquals(2, prefs.getStringSet("ssidlist").size());
    }

    @Test
    public void anUnverifiedNumberGetsNoHotspotsAndIsAskedToVerify() throws Exception {
        // Overrides the number set in @Before, so the verification request is expected to fail.
        prefs.putString("p_number", "9990009999");
        launch(SSLLocation.class, null);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("COULDNOT_VERIFY_THIS_PHONENUMBER",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Failing verification must leave the hotspot list empty.
        assertTrue(prefs.getStringSet("ssidlist").isEmpty());
    }

    @Test
    public void wifiComingOnStoresAndBroadcastsTheSsidAndChecksTheDevice() throws Exception {
        // This flag is what makes AutoCouponStartService start, with its minAL extra, in the list
        // below.
        prefs.putBoolean("isautostartwifi", true);
        onWifi("\"BKB-Cafe\"");
        List<String> heard = new ArrayList<>();
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the stored ssid at the moment the broadcast arrives, so the check shows it
                // was stored before broadcasting.
                heard.add(GlobleApplication.getPrefs().getString("ssid"));
            }
        }, new IntentFilter("ssid"));

        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // Moves the main looper clock on 1.1 s, running anything posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The quotes WifiInfo reports are expected to be stripped from the stored SSID.
        assertEquals("BKB-Cafe", prefs.getString("ssid"));
        assertEquals("BKB-Cafe", heard.get(heard.size() - 1));
        assertTrue(prefs.getBoolean("isautostartwifinotify"));
        assertEquals(Arrays.asList("WifiDetectorService", "GetSSID", "AutoCouponStartService minAL"), startedServices());

        // The device and IP rows are sent asynchronously, so the test polls until both exist for
        // the number set in @Before.
        idleUntil(() -> server.find("devices", "mobileNumber", "9990001111") != null
                && server.find("userIps", "mobileNumber", "9990001111") != null);
        JsonObject device = server.find("devices", "mobileNumber", "9990001111");
        assertEquals("a1b2c3d4", device.get("androidkey").getAsString());
        // macID is expected to hold Build.MODEL, and appversion Build.VERSION.RELEASE.
        assertEquals(Build.MODEL, device.get("macID").getAsString());
        assertEquals(Build.VERSION.RELEASE, device.get("appversion").getAsString());
        JsonObject ip = server.find("userIps", "mobileNumber", "9990001111");
        assertEquals("127_0_0_23", ip.get("ip").getAsString());
        assertEquals("BKB-Cafe", ip.get("ssID").getAsString());
    }

    @Test
    public void wifiOffStartsNothingAndWithoutAutoStartNoCouponStarts() throws Exception {
        // With Wi-Fi off, a state-change broadcast must start no service and leave the stored ssid
        // empty.
        wifi().setWifiEnabled(false);
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(startedServices().isEmpty());
        assertEquals("", prefs.getString("ssid"));

        wifi().setWifiEnabled(true);
        onWifi("\"BKB-Cafe\"");
        // A network-state change with Wi-Fi back on starts the two services.
        // AutoCouponStartService does not follow, because isautostartwifi is never set in this
        // test.
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(Arrays.asList("WifiDetectorService", "GetSSID"), startedServices());
    }

    /** Lets WifiDetectorService's next check (50 minutes on) run. */
    private static void nextCheck() {
        // Each call runs one check; anything else due within those 50 minutes runs as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(50));
    }

    @Test
    public void aPromotionalDealNearbyIsNotifiedOnceADay() throws Exception {
        prefs.putBoolean("isnotipro", true);
        // State, city and zone ids are what the service sends with the promotional-deals request.
        prefs.putString("currentstateid", "7");
        prefs.putString("currentcityid", "70");
        prefs.putString("currentzoneid", "11");
        Robolectric.buildService(WifiDetectorService.class).create().startCommand(0, 1);
        nextCheck();
        idleUntil(() -> shadowOf(notifications()).getNotification(0) != null);
        Notification deal = shadowOf(notifications()).getNotification(0);
        // The deal travels as the Parcelable extra pojodeal in the notification's content intent.
        PdpromoDeal shown = shadowOf(deal.contentIntent).getSavedIntent().getParcelableExtra("pojodeal");
        assertEquals("Two coffees for one", shown.getDealName());

        notifications().cancelAll();
        nextCheck();
        // Two replies show the second check did query again. The sleep and idle give that reply's
        // handling time to reach the main looper before asserting that nothing new was posted the
        // same day.
        idleUntil(() -> replies("/Deals/promotionalDeals") == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications()).getNotification(0));
    }

    @Test
    public void enteringTheRangeOfASavedHotspotNotifiesFreeWifiOnce() throws Exception {
        onWifi("\"Home\"");
        // The saved hotspot list is seeded directly, so only the scan results decide whether a
        // hotspot is in range.
        prefs.putStringSet("ssidlist", new HashSet<>(Arrays.asList("BKB-Cafe", "BKB-Station")));
        shadowOf(wifi()).setScanResults(Arrays.asList(network("Home", "[ESS]", -50)));
        Robolectric.buildService(WifiDetectorService.class).create().startCommand(0, 1);
        nextCheck();
        // Home is not in the list, so the first check must stay silent.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        shadowOf(wifi()).setScanResults(Arrays.asList(network("Home", "[ESS]", -50), network("BKB-Cafe", "[ESS]", -60)));
        nextCheck();
        // The free-Wi-Fi notice uses id 11.
        Notification free = shadowOf(notifications()).getNotification(11);
        assertNotNull(free);
        assertEquals("FREE_WIFI_AVAILABLE", free.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notifications().cancelAll();
        nextCheck();
        // Same scan, cancelled notice: a third check must not notify again.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void onMobileDataTheStoredLocationNearAHotspotNotifies() throws Exception {
        // No onWifi call here, so the phone is not on Wi-Fi and only the stored location is
        // compared with the hotspot's "lat,lng".
        prefs.putStringSet("ssidlatlng", new HashSet<>(Arrays.asList("28.6139,77.2090")));
        // 28.7, 77.3 is about 0.086° north and 0.091° east of the hotspot, roughly 9.6 km by 8.9
        // km, about 13 km away, so no notice is expected.
        prefs.putDouble("lat", 28.7);
        prefs.putDouble("lng", 77.3);
        Robolectric.buildService(WifiDetectorService.class).create().startCommand(0, 1);
        nextCheck();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // 0.0001° off in each axis, about 11 m by 10 m, so the next check is expected to notify.
        prefs.putDouble("lat", 28.6140);
        prefs.putDouble("lng", 77.2091);
        nextCheck();
        assertNotNull(shadowOf(notifications()).getNotification(11));
        notifications().cancelAll();
        nextCheck();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    private static Location fix(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        // The timestamp is set to now; accuracy is in metres and separates the reported 20 m fix
        // from the unreported 800 m one.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void aLocationProviderChangeReportsOneFixWithTheSignal() throws Exception {
        grantLocation();
        onWifi("\"BKB-Cafe\"");
        // Sets the stored ssid directly, which is expected back as ssID in the signal row.
        prefs.putString("ssid", "BKB-Cafe");
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix(28.6139, 77.2090, 20));

        app().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idleUntil(() -> server.table("signals").size() == 1);
        JsonObject signal = server.table("signals").get(0).getAsJsonObject();
        assertEquals("28.6139", signal.get("latitude").getAsString());
        // Expected as 77.209, not 77.2090, because Double's string form drops the trailing zero.
        assertEquals("77.209", signal.get("longitude").getAsString());
        // Derived from the -55 RSSI that onWifi set, on Android's five-step signal scale.
        assertEquals(String.valueOf(WifiManager.calculateSignalLevel(-55, 5)), signal.get("signalLevel").getAsString());
        assertEquals("BKB-Cafe", signal.get("ssID").getAsString());
        assertEquals("a1b2c3d4", signal.get("androidkey").getAsString());
        assertEquals(28.6139, prefs.getDouble("lat"), 1e-4);
    }

    @Test
    public void aRoughFixIsKeptButNotReportedAndStopsTheServiceAndWithoutPermissionNothingStarts() throws Exception {
        // Without location permission, neither a provider change nor boot may start any service.
        app().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startedServices().isEmpty());

        grantLocation();
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // A fix with 800 m accuracy is expected to be stored as the latitude but not sent as a
        // signal, and the service then stops itself.
        shadowOf(locations).simulateLocation(fix(28.5, 77.1, 800));
        GtLocation service = Robolectric.buildService(GtLocation.class).create().startCommand(0, 1).get();
        // Waits until a non-zero latitude has been stored.
        idleUntil(() -> prefs.getDouble("lat") != 0);
        assertEquals(28.5, prefs.getDouble("lat"), 1e-4);
        assertEquals(0, server.table("signals").size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void bootWithBothLocationPermissionsStartsTheLocationReport() throws Exception {
        grantLocation();
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix(28.6139, 77.2090, 20));
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Boot with both permissions starts only GtLocation, which then reports the 20 m fix as
        // one signal row.
        assertEquals(Arrays.asList("GtLocation"), startedServices());
        idleUntil(() -> server.table("signals").size() == 1);
    }
}
