/*
 * Application object that owns process-wide state: the two Retrofit services, the shared
 * PreferenceStore and a floating bubble that holds a time view and opens SplashActivity when
 * tapped. onCreate must run first, because it stores prefs and the instance before building the
 * services, and initApiService reads the base URLs through that instance. showBubble, hideBubble
 * and the bubble's remove listener share the static bubbleShown flag. createBubble must have run
 * before a bubble can be added.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.FontHelper;

import app.core.PreferenceStore;

import android.content.Intent;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvero.bkb.Services.AppHeartBeat;
import com.dorvero.bkb.bubble.BubbleLayout;
import com.dorvero.bkb.bubble.BubbleManager;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import dalsavex.AdNetService;
import dalsavex.DalsavexService;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class GlobleApplication extends MultiDexApplication {
    //region Variable Declaration
    public static boolean bubbleEnabled = true;
    public static boolean serviceEnabled = true;
    public static boolean permissionRequested = false;
    /**
     * True once the bubble has been added; hideBubble and the remove listener reset it so that
     * showBubble can add the bubble again.
     */
    public static boolean bubbleShown = false;
    /**
     * Public and static, and assigned in onCreate, so readers must not run before the application
     * is created.
     */
    public static PreferenceStore prefs;
    public static boolean visibleFlag = true;
    public static boolean trashFlag = true;
    public static boolean showLocationPrompt = true;
    private static DalsavexService apiService;
    private static AdNetService adNetService;
    private static GlobleApplication instance;
    private static TextView timeView;
    private static View bubbleView;
    private static BubbleManager bubbleManager;
    /**
     * Read only through the static instance field, as the default endpoint when the bkb.api.url
     * system property is unset.
     */
    private String apiBaseUrl = "http://rest.service.example/API/REST/api/";
    private String adNetBaseUrl = "http://ads.service.example";
    private BubbleLayout bubbleLayout = null;
    //endregion

    //region Service
    public static DalsavexService getApiService() {
        return apiService;
    }

    public static PreferenceStore getPrefs() {
        return prefs;
    }

    public static AdNetService getAdNetService() {
        return adNetService;
    }

    /**
     * Builds both REST services against the base URLs, or the servers that the system properties
     * bkb.api.url and bkb.adnet.url name.
     */
    public static void initApiService() {
        // One client with 20-second read and connect timeouts serves both adapters, and log level
        // FULL logs every request and response in full.
        final OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(20L, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(20L, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new OkClient(okHttpClient)).setLogLevel(RestAdapter.LogLevel.FULL).setEndpoint(System.getProperty("bkb.api.url", instance.apiBaseUrl)).build();
        RestAdapter restAdNetAdapter = new RestAdapter.Builder().setClient(new OkClient(okHttpClient)).setLogLevel(RestAdapter.LogLevel.FULL).setEndpoint(System.getProperty("bkb.adnet.url", instance.adNetBaseUrl)).build();
        apiService = restAdapter.create(DalsavexService.class);
        adNetService = restAdNetAdapter.create(AdNetService.class);
    }

    /**
     * A page or picture URL on the api.example host, moved to the host of the bkb.api.url setting
     * when that is set.
     */
    public static String apiHostUrl(String url) {
        // The inner replaceFirst cuts the property down to its scheme, host and first slash, and
        // that prefix replaces a leading http or https api.example prefix. A URL on any other host
        // comes back unchanged, as does every URL when the property is unset.
        String api = System.getProperty("bkb.api.url");
        return api == null ? url : url.replaceFirst("^https?://api\\.example/", api.replaceFirst("^(https?://[^/]+/).*", "$1"));
    }

    /** A path on the inbox's media host: http://media.example/, or the base URL of the bkb.media.url setting. */
    public static String mediaUrl(String path) {
        return System.getProperty("bkb.media.url", "http://media.example/") + path;
    }

    public static GlobleApplication getInstance() {
        return instance;
    }
    //endregion

    //region T i m e R u n n i n g
    public static TextView getTimeView() {
        return timeView;
    }


    public static View getBubbleView() {
        return bubbleView;
    }

    //endregion

    public void showBubble() {

        // Nothing happens unless the btime preference is true.
        if (prefs.getBoolean("btime") == true) {
            CommonUtils.logError("enter @@@@@@@@@@@@@@@@@@");
            if (bubbleManager == null)
                this.createBubble();
            if (!bubbleShown) {
                // The bubble is added at position 60, 20 one second later, and bubbleShown is set
                // only when that runnable runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bubbleManager.addBubble(bubbleLayout, 60, 20);
                        bubbleShown = true;
                    }
                }, 1000);
            }
        }
    }

    public void hideBubble() {
        try {
            if (bubbleLayout != null && bubbleShown) {
                bubbleManager.removeBubble(bubbleLayout);
                bubbleShown = false;
            }
        } catch (Exception ex) {
        }
    }

    public void createBubble() {
        // The trash layout gives the manager a drop target for removing the bubble, and a removal
        // fires the listener below.
        bubbleManager = new BubbleManager.BubbleManagerBuilder(this).setTrashLayout(R.layout.bubble_trash_layout).build();
        bubbleManager.initialize();
        bubbleView = LayoutInflater.from(this).inflate(R.layout.bubble_layout, null);
        bubbleLayout = (BubbleLayout) bubbleView.findViewById(R.id.bubble);
        timeView = (TextView) bubbleLayout.findViewById(R.id.headTime);
        bubbleLayout.setOnBubbleRemoveListener(new BubbleLayout.OnBubbleRemoveListener() {

            @Override
            public void onBubbleRemoved(BubbleLayout paramBubbleLayout) {
                bubbleShown = false;
            }
        });
        bubbleLayout.setOnBubbleClickListener(new BubbleLayout.OnBubbleClickListener() {

            @Override
            public void onBubbleClick(BubbleLayout paramBubbleLayout) {
                Intent intent = new Intent(GlobleApplication.this, SplashActivity.class);
                // The activity is started from the application context rather than an activity,
                // which needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate() {
        this.prefs = new PreferenceStore(this);
        FontHelper.overrideDefaultFont(GlobleApplication.this, "MONOSPACE", "font/bkb.ttf");
        instance = this;
        initApiService();

        super.onCreate();
        // permissionRequested is static, so the bubble is built here at most once per process, and
        // only when the bpermision preference is true.
        if (permissionRequested == false) {
            if (GlobleApplication.prefs.getBoolean("bpermision") == true) {
                createBubble();
                permissionRequested = true;
            }
        }
        // An empty builder installs a VM policy with no checks enabled, replacing the platform
        // default policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public void onTerminate() {
        // Stops the AppHeartBeat service when the application object is torn down.
        stopService(new Intent(getApplicationContext(), AppHeartBeat.class));
        super.onTerminate();
    }

}
