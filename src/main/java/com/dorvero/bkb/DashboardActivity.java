/*
 * Runs the app's main dashboard: a navigation drawer swaps fragments into the containerFrame view
 * or launches other activities, while the toolbar, notification badge, Wi-Fi icon and profile
 * header reflect values kept in PreferenceStore. onCreate starts several background services and
 * registers four broadcast receivers, and onDestroy unregisters those receivers and stops two of
 * the services. A server address from DeviceInfo is turned into a REST client stored in the static
 * LCActivity.api, and a local-info request on that client decides which floating buttons appear.
 * Preference keys such as "home", "noti_count", "start_coupon" and "ssid" are shared with the
 * receivers and other screens. Interstitial ads are shown at random on stop and after each coupon
 * broadcast, and an app version check runs once per creation.
 */
package com.dorvero.bkb;

import de.hdodenhof.circleimageview.CircleImageView;
import Utils.CommonUtils;
import Utils.DeviceInfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.core.PreferenceStore;
import app.database.LocalStore;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.LocalContent.LCActivity;
import com.dorvero.bkb.LocalContent.LocalBusinessRecycle;
import com.dorvero.bkb.LocalContent.LocalDealsRecycle;
import com.dorvero.bkb.PojoClasses.PdLocalInfo;
import com.dorvero.bkb.PojoClasses.PdUpdate;
import com.dorvero.bkb.PojoClasses.PhLocalInfo;
import com.dorvero.bkb.PojoClasses.PhUpdate;
import com.dorvero.bkb.PojoClasses.SllData;
import com.dorvero.bkb.Project.GetAllProjectClass;
import com.dorvero.bkb.Services.AppHeartBeat;
import com.dorvero.bkb.Services.SetLanguage;
import com.dorvero.bkb.Services.WifiDetectorService;
import com.dorvero.bkb.reciver.IpReporter;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.okhttp.OkHttpClient;

import fragments.BusinessListFragment;
import fragments.FragmentRefer;
import fragments.HomeFragment;
import fragments.MessageFeedFragment;
import fragments.ProfileFragment;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class DashboardActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Activity activity;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private FloatingActionButton fabDeals, fabBusiness;
    private PreferenceStore prefs;
    private InterstitialAd interstitialAd;
    private DeviceInfo deviceInfo;
    /**
     * Static so fragments can reach it through getGlobalProgressBar without holding the activity;
     * it points at the view from the most recent onCreate.
     */
    private static ProgressBar globalProgressBar;
    private FloatingActionMenu fabMenu;
    private AppCompatImageView notifiBell, wifiToggleImage;
    private AppCompatTextView notificationCountText;
    public FloatingActionButton actionVideoButton;
    private LocalStore dbHelper;
    /**
     * Set true by the delayed runnable in scheduleServerRefresh and cleared by ssidReceiver just
     * before it schedules another refresh.
     */
    private boolean homeRefreshPending = false;
    private boolean drawerSetUp;

    WifiManager wifiManager;

    private SwitchCompat autoStartSwitch;

    /**
     * Asks the local server for feature flags and shows or hides the floating menu and its three
     * buttons to match. The call is asynchronous and uses LCActivity.api, so createApi must have
     * run first, as refreshServerInfo does.
     */
    private void loadLocalInfo() {

        getApiService().getLocalInfo(prefs.getString("p_number"), new Callback<PhLocalInfo>() {
            @Override
            public void success(PhLocalInfo phLocalInfo, Response response) {
                try {
                    // The menu is shown only when the code is 1001 and at least one flag equals 1;
                    // each button then follows its own flag. Example: business 1, deals 0, content
                    // 0 leaves the menu visible with only the business button.
                    if (phLocalInfo.getCode() == 1001) {
                        fabMenu.setVisibility(View.VISIBLE);
                        PdLocalInfo data = phLocalInfo.getData();
                        if (data.getIsLocalBusiness() == 1 || data.getIsLocalDeals() == 1 || data.getIsLocalContent() == 1) {
                            if (data.getIsLocalBusiness() == 1) {
                                fabBusiness.setVisibility(View.VISIBLE);
                            } else {
                                fabBusiness.setVisibility(View.GONE);
                            }

                            if (data.getIsLocalDeals() == 1) {
                                fabDeals.setVisibility(View.VISIBLE);
                            } else {
                                fabDeals.setVisibility(View.GONE);
                            }

                            if (data.getIsLocalContent() == 1) {
                                actionVideoButton.setVisibility(View.VISIBLE);
                            } else {
                                actionVideoButton.setVisibility(View.GONE);
                            }

                        } else {
                            fabMenu.setVisibility(View.GONE);
                        }
                    } else {
                        fabMenu.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    fabMenu.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or parsing failure also hides the menu, so it never stays visible from
                // an earlier success after a failed request.
                try {
                    fabMenu.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });

    }


    /**
     * True while the home fragment is shown; onBackPressed reads it to decide between leaving the
     * screen and returning home.
     */
    private boolean onHomeTab = true;

    /**
     * Maps a drawer item id to either a fragment, placed with replace so only one is shown, or an
     * activity intent. Every call first clears onHomeTab and only the home item sets it again, so
     * items that merely launch an activity also count as leaving home and hide the floating menu.
     */
    private void openScreen(int itemId) {
        Fragment curFragment = null;
        Intent intent = null;
        onHomeTab = false;
        switch (itemId) {

            case R.id.nav_business:

                navigationView.getMenu().findItem(itemId).setChecked(true);
                curFragment = new BusinessListFragment();

                break;
            case R.id.nav_refer:
                curFragment = new FragmentRefer();
                navigationView.getMenu().findItem(itemId).setChecked(true);
                break;
            case R.id.nav_home:
                navigationView.getMenu().findItem(itemId).setChecked(true);
                curFragment = new HomeFragment();
                onHomeTab = true;
                // Opening home refetches the server address and local info, because the floating
                // menu is hidden whenever another screen is opened.
                refreshServerInfo();
                break;
            case R.id.findDeals:

                navigationView.getMenu().findItem(itemId).setChecked(true);
                curFragment = new SearchDealsFragment();
                break;
            case R.id.findBusiness:
                Intent i = new Intent(this, SearchBusiness.class);
                startActivity(i);
                overridePendingTransition(R.anim.start, R.anim.end);
                break;
            case R.id.nav_profile:
                navigationView.getMenu().findItem(itemId).setChecked(true);
                curFragment = new ProfileFragment();
                break;
            case R.id.nav_inbox:
                // Opening the inbox resets the stored unread count to zero and refreshes the badge
                // right away.
                prefs.putInt("noti_count", 0);
                refreshNotificationCount();
                navigationView.getMenu().findItem(itemId).setChecked(true);
                curFragment = new MessageFeedFragment();
                break;
            case R.id.nav_aboutus:
                intent = new Intent(this, Aboutus.class);
                break;
            case R.id.nav_projects:
                navigationView.getMenu().findItem(itemId).setChecked(true);
                curFragment = new GetAllProjectClass();
                break;
            case R.id.nav_setting:
                intent = new Intent(this, Settings.class);
                break;
            case R.id.nav_account:
                navigationView.getMenu().findItem(itemId).setChecked(true);
                curFragment = new fragments.FragmentAccount();
                break;
            case R.id.nav_statistics:
                intent = new Intent(this, StatisticUser.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
        if (!onHomeTab) {
            fabMenu.setVisibility(View.GONE);
        }
        if (curFragment != null) {
            // The title check is case-insensitive against "Inbox", and the title comes from
            // updateMenuTitles' localized strings. For the inbox the count comes from the local
            // database, not from the badge preference: with 3 stored notifications the title
            // becomes "Inbox(3)".
            if (!navigationView.getMenu().findItem(itemId).getTitle().toString().equalsIgnoreCase("Inbox")) {
                toolbar.setTitle(navigationView.getMenu().findItem(itemId).getTitle().toString());
            } else {
                toolbar.setTitle(navigationView.getMenu().findItem(itemId).getTitle().toString() + "(" + getInboxCount() + ")");
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.containerFrame, curFragment).setTransition(0).commit();
        }
    }

    /**
     * Builds the update prompt; forcedUpdate is the server's flag, and "1" in any letter case
     * makes cancelling close this activity.
     */
    private void showUpdateDialog(final String forcedUpdate) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(DashboardActivity.this, R.style.MyAlertDialogStyle);
        builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.APPLICATION_UPDATE), "APPLICATION_UPDATE"));
        builder.setMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NEWVERSION_PLAYSTORE), "NEWVERSION_PLAYSTORE"));
        builder.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.UPDATE), "UPDATE"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                final String appPackageName = getPackageName();
                // Tries the store app's market scheme first and falls back to the store's web page
                // when no activity handles that scheme.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        builder.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL_CAP), "CANCEL_CAP"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                if (forcedUpdate.equalsIgnoreCase("1")) {
                    finish();
                } else {
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }

    /**
     * Builds a Retrofit client with 20-second read and connect timeouts and full request logging,
     * then replaces the static LCActivity.api that getApiService returns. The endpoint gets "/API"
     * appended, so a host value h gives urlScheme + h + "/API".
     */
    private void createApi(String endpoint) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(20L, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(20L, TimeUnit.SECONDS);
        RestAdapter dalsavex = new RestAdapter.Builder().setClient(new OkClient(okHttpClient)).setLogLevel(RestAdapter.LogLevel.FULL).setEndpoint(endpoint + "/API").build();
        LCActivity.api = dalsavex.create(DalsavexService.class);
    }

    /**
     * Only the true branch builds a dialog; with false nothing is shown. The dialog is shown
     * before its button listener is attached so that the listener can dismiss the same dialog
     * before starting local media playback.
     */
    private void showWatchDialog(boolean isLocalHost) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (isLocalHost) {
            View txtEntry = inflater.inflate(R.layout.lc_layout, null);
            builder.setView(txtEntry);
            AppCompatButton buttonVideo = (AppCompatButton) txtEntry.findViewById(R.id.buttonWatchNow);
            AppCompatTextView txtWatchMsg = (AppCompatTextView) txtEntry.findViewById(R.id.lngWatchMsg);
            txtWatchMsg.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WATCH_AND_ENJOY_VIDEOSMOVIES), "WATCH_AND_ENJOY_VIDEOSMOVIES"));
            buttonVideo.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WATCH_NOW), "WATCH_NOW"));
            final android.support.v7.app.AlertDialog dialog = builder.show();
            txtEntry.findViewById(R.id.buttonWatchNow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    playLocalMedia();
                }
            });

        }
    }

    public static ProgressBar getGlobalProgressBar() {
        return globalProgressBar;
    }

    /**
     * Returns null until createApi has run at least once.
     */
    public static DalsavexService getApiService() {
        return LCActivity.api;
    }

    /**
     * Always reports the item as handled and closes the drawer after switching screens.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        openScreen(item.getItemId());
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Back first closes an open drawer. On home it sends the task to the background when
     * "start_coupon" is set, otherwise it does the default back handling. On any other screen it
     * returns to home.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (onHomeTab) {
                if (prefs.getBoolean("start_coupon")) {
                    moveTaskToBack(true);
                } else
                    super.onBackPressed();
            } else {
                onHomeTab = true;
                openScreen(R.id.nav_home);
            }
        }
    }

    /**
     * Prefix joined with the device-reported host in refreshServerInfo before createApi adds the
     * API path.
     */
    String urlScheme = "http://";

    /**
     * Sets up services, receivers, ads and views, then the drawer. The order matters: prefs,
     * deviceInfo, dbHelper, the toolbar and the floating buttons must all exist before
     * initNavHeader, because it calls openScreen, which can use each of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        dbHelper = new LocalStore(this);
        deviceInfo = new DeviceInfo(this);
        // Registered before the layout is set; the four receivers registered in this method are
        // unregistered in onDestroy, and each registration needs that matching call.
        registerReceiver(ssidReceiver, new IntentFilter("ssid"));
        Intent i = new Intent(activity, WifiDetectorService.class);
        startService(i);
        setContentView(R.layout.activity_dashboard);
        startService(new Intent(this, GetSSID.class));
        startService(new Intent(this, AppHeartBeat.class));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.full_ad_unit_id));
        // The first interstitial request is made at creation so an ad may already be loaded by the
        // time onStop or couponReceiver wants to show one.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        interstitialAd.loadAd(adRequest);
        globalProgressBar = (ProgressBar) findViewById(R.id.globalProgress);
        (new IpReporter(this)).updateIp();
        registerReceiver(notifReceiver, new IntentFilter("notifi"));
        registerReceiver(couponReceiver, new IntentFilter("coupon"));
        registerReceiver(profileReceiver, new IntentFilter("profile"));
        Intent intent = new Intent(this, ProfileIntentService.class);
        startService(intent);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {

        }
        prefs = new PreferenceStore(this);
        notificationCountText = (AppCompatTextView) findViewById(R.id.notificationCountText);
        notifiBell = (AppCompatImageView) findViewById(R.id.notifiBell);
        autoStartSwitch = (SwitchCompat) findViewById(R.id.autoStartCouponDashboadr);
        wifiToggleImage = (AppCompatImageView) findViewById(R.id.wifiOnoff);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        actionVideoButton = (FloatingActionButton) findViewById(R.id.actionVideo);
        fabBusiness = (FloatingActionButton) findViewById(R.id.fabLBusiness);
        fabDeals = (FloatingActionButton) findViewById(R.id.fabLDeals);
        fabMenu = (FloatingActionMenu) findViewById(R.id.fabMenu);

        autoStartSwitch.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.AUTO_USE), "AUTO_USE") + "\n" + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NEXT_COUPON), "NEXT_COUPON"));
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        initNavHeader();
        drawerSetUp = true;
        // The two overridden callbacks only call super, so the toggle behaves as the default one.
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // The bell clears the unread count before opening the inbox; openScreen clears it again.
        notifiBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putInt("noti_count", 0);
                refreshNotificationCount();
                openScreen(R.id.nav_inbox);
            }
        });
        autoStartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only records the switch state in "isautostart"; this class never reads that key
                // back.
                prefs.putBoolean("isautostart", isChecked);
            }
        });
        // Sets the initial icon; onResume repeats the check because Wi-Fi can change while the
        // screen is hidden.
        if (wifiManager.isWifiEnabled())
            wifiToggleImage.setImageResource(R.drawable.ic_wifi_on);
        else
            wifiToggleImage.setImageResource(R.drawable.ic_wifi_off);

        wifiToggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns Wi-Fi on if it is off and always opens the network list afterwards, even
                // when enabling fails.
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                Intent i = new Intent(activity, AvailableWIFI.class);
                startActivity(i);
            }
        });

        fabBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, LocalBusinessRecycle.class);
                startActivity(i);
            }
        });
        fabDeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, LocalDealsRecycle.class);
                startActivity(i);
            }
        });
        actionVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playLocalMedia();
            }
        });
        // "home" is true from creation until onDestroy; ssidReceiver ignores broadcasts while it
        // is false.
        prefs.putBoolean("home", true);
        refreshServerInfo();
        checkAppVersion();
    }

    /**
     * Last address read from DeviceInfo; "0" or empty counts as no server.
     */
    String serverHost;

    /**
     * Unregisters the four receivers registered in onCreate, stops the heartbeat and Wi-Fi
     * detector services, and clears the "home" flag so later SSID broadcasts are ignored.
     */
    @Override
    protected void onDestroy() {

        unregisterReceiver(notifReceiver);
        unregisterReceiver(profileReceiver);
        unregisterReceiver(couponReceiver);
        unregisterReceiver(ssidReceiver);
        CommonUtils.initialized = false;
        prefs.putBoolean("home", false);
        Intent heartBeatIntent = new Intent(this, AppHeartBeat.class);
        stopService(heartBeatIntent);
        Intent i = new Intent(this, WifiDetectorService.class);
        stopService(i);
        super.onDestroy();
    }

    /**
     * Re-reads the server address on every call, so a change of network picks up a new host. A
     * client is built and local info requested only when the host is non-empty, not "0", and a
     * network is available; otherwise the floating menu is hidden.
     */
    private void refreshServerInfo() {
        serverHost = deviceInfo.getServerAddress();
        if (CommonUtils.isNotEmpty(serverHost) && !serverHost.equalsIgnoreCase("0") && DeviceInfo.isNetworkAvailable(this)) {
            createApi(urlScheme + serverHost);
            loadLocalInfo();
        } else {
            fabMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the saved SSID in the local database, opening and closing it around the single
     * query. Playback starts only when that network has a non-empty content URL; otherwise a toast
     * is shown.
     */
    private void playLocalMedia() {
        dbHelper.open();
        SllData data = dbHelper.findSsid(prefs.getString("ssid"));
        dbHelper.closeDatabase();
        if (data != null && !TextUtils.isEmpty(data.getContentUrl())) {
            Intent intent = new Intent(activity, LCActivity.class);
            intent.putExtra("url", data.getContentUrl());
            intent.putExtra("title", "Local Media");
            startActivity(intent);
        } else {
            Toast.makeText(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ENABLETOCONNECT_LOCALMEDIA), "ENABLETOCONNECT_LOCALMEDIA"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets an already running dashboard jump to the deals screen when a new intent carries the
     * "dealss" flag.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            boolean isDeal = intent.getBooleanExtra("dealss", false);
            if (isDeal) {
                openScreen(R.id.findDeals);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request 1000 both the first and second results must be granted before the location
        // service starts; this reads two entries, so the array must have at least two.
        if (requestCode == 1000) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startService(new Intent(activity, GtLocation.class));
            } else if (requestCode == 1001 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int accessLocation = grantResults[1];
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs on every return to the screen: relabels the drawer, re-enables ads for the next stop,
     * refreshes the badge and checks for deactivation.
     */
    @Override
    protected void onResume() {
        updateMenuTitles();
        // CommonUtils.initialized is true between onResume and onStop here, and is also cleared in
        // onDestroy.
        CommonUtils.initialized = true;
        prefs.putBoolean("isviewad", true);
        refreshNotificationCount();
        checkDeactivation();
        // With the user not verified, shouldShowWatchDialog passes about 21% of the time, but
        // showWatchDialog(false) builds no dialog.
        if (!prefs.getString("userStatus").equals("VERIFIED") && shouldShowWatchDialog()) {
            showWatchDialog(false);
        }
        if (wifiManager.isWifiEnabled()) {
            // The platform reports the SSID in double quotes for UTF-8 names, so "\"Net\"" is
            // saved as "Net", the form playLocalMedia looks up.
            String ssidworh = wifiManager.getConnectionInfo().getSSID();
            if (!TextUtils.isEmpty(ssidworh)) {
                prefs.putString("ssid", ssidworh.replace("\"", ""));
            }
            wifiToggleImage.setImageResource(R.drawable.ic_wifi_on);
        } else
            wifiToggleImage.setImageResource(R.drawable.ic_wifi_off);

        super.onResume();
    }

    /**
     * Returns a value from 1 to 100 inclusive.
     */
    private int randomPercent() {
        return new Random().nextInt(100) + 1;
    }

    @Override
    protected void onStop() {
        // Of the 100 possible values, 33 are divisible by 3, so the ad is attempted on about a
        // third of stops while "isviewad" is true. onResume sets that flag back to true each time.
        if (prefs.getBoolean("isviewad") && randomPercent() % 3 == 0) {
            if (!interstitialAd.isLoaded()) {
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
            interstitialAd.show();
        }
        CommonUtils.initialized = false;
        super.onStop();
    }

    /**
     * Relabels every drawer item from string resources on each resume, which also sets the titles
     * openScreen copies into the toolbar.
     */
    private void updateMenuTitles() {
        navigationView.getMenu().findItem(R.id.nav_home).setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HOME), "HOME"));
        navigationView.getMenu().findItem(R.id.nav_business).setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MY_BUSINESS), "MY_BUSINESS"));
        navigationView.getMenu().findItem(R.id.findDeals).setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FIND_DEALS), "FIND_DEALS"));
        navigationView.getMenu().findItem(R.id.findBusiness).setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FIND_BUSINESS), "FIND_BUSINESS"));
        navigationView.getMenu().findItem(R.id.nav_profile).setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PROFILE), "PROFILE"));
        navigationView.getMenu().findItem(R.id.nav_projects).setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MY_EARNINGS), "MY_EARNINGS"));
        navigationView.getMenu().findItem(R.id.nav_setting).setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SETTINGS), "SETTINGS"));
        navigationView.getMenu().findItem(R.id.nav_aboutus).setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ABOUT_US), "ABOUT_US"));
        navigationView.getMenu().findItem(R.id.nav_inbox).setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.INBOX), "INBOX"));
        navigationView.getMenu().findItem(R.id.nav_refer).setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.REFER_FRIENDS), "REFER_FRIENDS"));
    }

    /**
     * Shows the badge only for a positive stored count and returns that count. It also sets
     * "start_coupon" to false, and since onResume calls this, onBackPressed sees true only if
     * something sets the key after the last resume.
     */
    private int refreshNotificationCount() {
        prefs.putBoolean("start_coupon", false);
        int count = prefs.getInt("noti_count");
        if (count > 0) {
            notificationCountText.setVisibility(View.VISIBLE);
            notificationCountText.setText("" + count);
        } else {
            notificationCountText.setVisibility(View.GONE);
        }
        return count;
    }

    /**
     * Binds the header views, fills them, then opens the first screen: the "dealss" extra wins,
     * then "isA" opens the inbox, otherwise home.
     */
    private void initNavHeader() {
        View headerLayout = navigationView.getHeaderView(0);
        userNameText = (AppCompatTextView) headerLayout.findViewById(R.id.userName);
        userEmailText = (AppCompatTextView) headerLayout.findViewById(R.id.userEmail);
        profileImage = (CircleImageView) headerLayout.findViewById(R.id.user_profilepic);
        profileBackground = (ImageView) headerLayout.findViewById(R.id.imgBackProfile);
        updateUserHeader();
        openScreen(getIntent().getBooleanExtra("dealss", false) ? R.id.findDeals : getIntent().getBooleanExtra("isA", false) ? R.id.nav_inbox : R.id.nav_home);
    }

    /**
     * Reads the count from the database, which is separate from the "noti_count" preference the
     * badge uses.
     */
    private int getInboxCount() {
        dbHelper.open();
        int count = dbHelper.getNotificationCount();
        dbHelper.closeDatabase();
        return count;
    }

    private CircleImageView profileImage;
    private ImageView profileBackground;
    private AppCompatTextView userNameText;
    private AppCompatTextView userEmailText;

    /**
     * A deactivated user gets the unverified dialog and the header is left as it was; otherwise
     * the header is refreshed from preferences.
     */
    private void checkDeactivation() {
        if (prefs.getBoolean("deactivate_user")) {
            Progressbar.ProgressDialog2 p = new Progressbar.ProgressDialog2(this);
            p.showUnverifiedDialog();
        } else {
            updateUserHeader();
        }
    }

    /**
     * A name or email that is a single space or one character long counts as missing, so "A" shows
     * the greeting instead. Both images load the same stored picture path: the round one
     * centre-cropped, the background blurred with radius 30, each with its own placeholder.
     */
    private void updateUserHeader() {
        String name = prefs.getString("userName");
        String email = prefs.getString("userEmail");
        if (!name.equals(" ") && name.length() > 1) {
            userNameText.setText(name);
        } else {
            userNameText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HI), "HI"));
        }
        if (!email.equals(" ") && email.length() > 1) {
            userEmailText.setText(email);
        } else {
            userEmailText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WELCOME_TOBKB), "WELCOME_TOBKB"));
        }
        Glide.with(this).load(GlobleApplication.apiHostUrl("http://api.example/" + prefs.getString("userPic"))).placeholder(R.drawable.ic_profileplaceholder).centerCrop().crossFade().into(profileImage);
        Glide.with(this).load(GlobleApplication.apiHostUrl("http://api.example/" + prefs.getString("userPic"))).placeholder(R.drawable.deatils).crossFade().bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(this, 30)}).into(profileBackground);
    }

    /**
     * Sent when the unread count changes; only the badge is refreshed.
     */
    BroadcastReceiver notifReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNotificationCount();
        }
    };
    /**
     * Fires after a coupon is made: shows a toast, hides the shared progress bar, and tries to
     * show an interstitial, requesting a new ad first if none is loaded.
     */
    BroadcastReceiver couponReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.COUPON_SUCCESSFULLY_CREATED), "COUPON_SUCCESSFULLY_CREATED"), Toast.LENGTH_SHORT).show();
            getGlobalProgressBar().setVisibility(View.GONE);
            if (!interstitialAd.isLoaded()) {
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
            interstitialAd.show();
        }
    };

    /**
     * Refreshes the drawer header after the profile service stores new user details.
     */
    BroadcastReceiver profileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUserHeader();
        }
    };

    /**
     * On each SSID broadcast while the dashboard exists, clears the pending flag so
     * scheduleServerRefresh always posts a refresh.
     */
    BroadcastReceiver ssidReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (prefs.getBoolean("home")) {
                homeRefreshPending = false;
                scheduleServerRefresh();
            }
        }
    };

    /**
     * Delays the refresh by 1000 ms on the main thread so that several broadcasts close together
     * still lead to a refresh after the network has had a second to settle; each posted runnable
     * runs refreshServerInfo once.
     */
    private void scheduleServerRefresh() {
        if (!homeRefreshPending) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeRefreshPending = true;
                    refreshServerInfo();
                }
            }, 1000);
        }
    }

    /**
     * Draws 10 to 90 (81 values); 17 of them are multiples of 5, so this returns true about 21% of
     * the time.
     */
    private boolean shouldShowWatchDialog() {
        return (new Random().nextInt(81) + 10) % 5 == 0;
    }

    /**
     * Uses the app-wide service from GlobleApplication, not the local-server client. On code 1001
     * it reads only the first data entry, starts the language service and always shows the update
     * dialog; any exception, such as an empty list, is swallowed and no dialog appears.
     */
    private void checkAppVersion() {
        DeviceInfo deviceInfo = new DeviceInfo(this);
        GlobleApplication.getApiService().checkVersion(prefs.getString("p_number"), deviceInfo.getDeviceId(), deviceInfo.getVersionCode(), new Callback<PhUpdate>() {
            @Override
            public void success(PhUpdate phUpdate, Response response) {
                try {
                    if (phUpdate.getCode() == 1001) {
                        PdUpdate pdUpdate = phUpdate.getData().get(0);
                        String forcedUpdate = pdUpdate.getForcedUpdate();
                        activity.startService(new Intent(activity, SetLanguage.class));
                        showUpdateDialog(forcedUpdate);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
