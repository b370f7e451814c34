/*
 * Shows one local business passed in through the launching Intent under "pojo". It fills text
 * views, a Glide-loaded picture and a formatted working-hours line, and lets the user dial the
 * contact number or open the picture full screen. While the screen is alive it starts
 * WifiDetectorService and listens for broadcasts with action "ssid". Each broadcast re-reads the
 * server address, rebuilds the Retrofit service kept in the static LCActivity.api (shared with
 * LCActivity and LocalBusinessRecycle) and requests local info. The screen closes when the address
 * is "0", when that request fails or when the reply code is not 1001.
 */
package com.dorvero.bkb.LocalContent;

import Utils.CommonUtils;
import Utils.ConnectivityMonitor;
import Utils.DateHelper;
import Utils.DeviceInfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.FullFeedActivity;
import com.dorvero.bkb.PojoClasses.ModelLocalBusiness;
import com.dorvero.bkb.PojoClasses.PhLocalInfo;
import com.dorvero.bkb.R;
import com.dorvero.bkb.Services.WifiDetectorService;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import app.core.PreferenceStore;
import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class BusinessDetails extends AppCompatActivity {

    /**
     * Label views filled by ButterKnife.bind in onCreate through BusinessDetails_ViewBinding; they
     * are null before that call.
     */
    @BindView(R.id.lngAboutBusiness)
    AppCompatTextView lngAboutBusiness;
    @BindView(R.id.lngWorkingHr)
    AppCompatTextView lngWorkingHr;
    @BindView(R.id.lngContact)
    AppCompatTextView lngContact;
    @BindView(R.id.lngClosedON)
    AppCompatTextView lngClosedON;
    @BindView(R.id.lngBusType)
    AppCompatTextView lngBusType;
    @BindView(R.id.lngBusCat)
    AppCompatTextView lngBusCat;
    private AppCompatImageView detailImage;
    private AppCompatImageView closeImage;
    private AppCompatImageView mapImage;
    /**
     * Text views assigned with findViewById in onCreate; localizeLabels sets hints on all of them,
     * so it must run after those lookups.
     */
    private AppCompatTextView addressText;
    private AppCompatTextView descriptionText;
    private AppCompatTextView workingHoursText;
    private AppCompatTextView contactText;
    private AppCompatTextView closingText;
    private AppCompatTextView typeText;
    private AppCompatTextView categoryText;
    private AppCompatTextView nameText;
    /**
     * Parcelable read from the "pojo" extra; the image click listener reads its image URL again
     * later.
     */
    private ModelLocalBusiness business;
    private Activity activity;
    private ConnectivityMonitor networkChecker;
    private boolean isConnected;
    private DeviceInfo deviceInfo;
    private String sessionId;
    private PreferenceStore preferences;
    /**
     * Scheme prefix only; refreshData appends the server address to it for each rebuilt endpoint
     * and leaves this field unchanged.
     */
    private String baseUrl = "http://";

    private void initApi(String url) {

        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setConnectTimeout(20, TimeUnit.SECONDS);

        LCActivity.api = new RestAdapter.Builder()
                .setClient(new OkClient(client))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(url + "/API")
                .build()
                .create(DalsavexService.class);

    }

    /**
     * Returns the shared LCActivity.api, which stays null until some initApi has run.
     */
    public static DalsavexService getApi() {
        return LCActivity.api;
    }

    /**
     * Each label and hint passes a string resource to CommonUtils.getStringOrDefault with the
     * resource's key name as the second argument; hints show only while the matching view has no
     * text, e.g. when the working hours could not be split.
     */
    private void localizeLabels() {
        lngAboutBusiness.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ABOUT_BUSINESS), "ABOUT_BUSINESS"));
        lngBusCat.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_CATEGORY), "BUSINESS_CATEGORY"));
        lngBusType.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_TYPE), "BUSINESS_TYPE"));
        lngClosedON.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSED_ON_SMALL), "CLOSED_ON_SMALL"));
        lngContact.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CONTACT), "CONTACT"));
        lngWorkingHr.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WORKING_HOURS), "WORKING_HOURS"));

        typeText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_TYPE), "BUSINESS_TYPE"));
        categoryText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CATEGORY), "CATEGORY"));
        nameText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NAME), "NAME"));
        addressText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADDRESS), "ADDRESS"));
        descriptionText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DESCRIPTION), "DESCRIPTION"));
        workingHoursText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WORKING_HOURS), "WORKING_HOURS"));
        contactText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CONTACT_NUMBER), "CONTACT_NUMBER"));
        closingText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSED_ON_SMALL), "CLOSED_ON_SMALL"));

    }

    /**
     * Runs refreshData for every broadcast with action "ssid"; registered in onCreate and
     * unregistered in onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    };

    /**
     * Re-reads the server address on each call instead of caching it; the case-insensitive "0"
     * check closes the screen instead of building a client for that value.
     */
    private void refreshData() {
        sessionId = deviceInfo.getServerAddress();
        if (!sessionId.equalsIgnoreCase("0")) {
            initApi(baseUrl + sessionId);
            fetchLocalInfo();
        } else {
            finish();
        }
    }

    /**
     * Sends the stored "p_number" preference to getLocalInfo through the client built just before;
     * a reply code other than 1001 or a network error finishes the activity.
     */
    private void fetchLocalInfo() {

        getApi().getLocalInfo(preferences.getString("p_number"), new Callback<PhLocalInfo>() {
            @Override
            public void success(PhLocalInfo phLocalInfo, Response response) {
                if (phLocalInfo.getCode() == 1001) {
                    phLocalInfo.getData();
                } else {
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                finish();
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is needed; the "tel:" prefix turns the string into a dialable URI.
     */
    public void dialPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbusinessdetail);

        // Binding must come before localizeLabels, which writes to the six bound label fields.
        ButterKnife.bind(this);
        activity = this;
        preferences = new PreferenceStore(activity);
        deviceInfo = new DeviceInfo(activity);

        registerReceiver(receiver, new IntentFilter("ssid"));

        startService(new Intent(activity, WifiDetectorService.class));

        networkChecker = new ConnectivityMonitor(activity);

        detailImage = (AppCompatImageView) findViewById(R.id.imgDetailB);
        closeImage = (AppCompatImageView) findViewById(R.id.imgClose);
        addressText = (AppCompatTextView) findViewById(R.id.addressDetailB);
        descriptionText = (AppCompatTextView) findViewById(R.id.descDetailB);
        workingHoursText = (AppCompatTextView) findViewById(R.id.workingDetailB);
        contactText = (AppCompatTextView) findViewById(R.id.contactDetailB);
        closingText = (AppCompatTextView) findViewById(R.id.closedATDetailB);
        typeText = (AppCompatTextView) findViewById(R.id.typeDetailB);
        categoryText = (AppCompatTextView) findViewById(R.id.catgryDetailB);
        nameText = (AppCompatTextView) findViewById(R.id.nameBusinessDetail);
        mapImage = (AppCompatImageView) findViewById(R.id.goToMap);
        localizeLabels();

        Intent fromIntent = getIntent();

        if (fromIntent != null) {

            business = fromIntent.getParcelableExtra("pojo");
            // Every value here except the contact number is trimmed; the contact text is trimmed
            // later, when its click listener calls dialPhone.
            addressText.setText(business.getAddress().trim());
            descriptionText.setText(business.getDescription().trim());
            closingText.setText(business.getClosingOn().trim());
            typeText.setText(business.getBusinessTypeName().trim());
            categoryText.setText(business.getCategoryName().trim());
            nameText.setText(business.getName().trim());
            contactText.setText(business.getContactNumber());
            // Connectivity is checked only once here; with no connection the picture is never
            // loaded and no load is retried.
            isConnected = networkChecker.isConnected();
            if (isConnected) {
                Glide.with(this).load(business.getImageURL()).placeholder(R.drawable.deatils).into(detailImage);
            }
            // working hours arrive as "start,end"
            String timinings[] = business.getWorkingHours().split(",");
            // E.g. "9,18" gives "9:00" and "18:00", each formatted by DateHelper.formatTimeOnly
            // and joined by the localized TO word. A value with no comma leaves the text empty so
            // the hint shows, and any parts after the second are ignored.
            if (timinings.length > 1) {
                workingHoursText.setText(DateHelper.formatTimeOnly(timinings[0] + ":00") + " " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO), "TO") + " " + DateHelper.formatTimeOnly(timinings[1] + ":00").trim());
            }
        }

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mapImage.setVisibility(View.GONE);

        contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone(contactText.getText().toString().trim());
            }
        });

        // Opens the picture full screen in FullFeedActivity, passing the URL under "imurl" and
        // true under "bus".
        detailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetails.this, FullFeedActivity.class);
                intent.putExtra("imurl", business.getImageURL());
                intent.putExtra("bus", true);
                startActivity(intent);

            }
        });

    }

    /**
     * stopService stops the one WifiDetectorService however many screens started it, so it stops
     * even if LocalBusinessRecycle, which also starts it, is still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        stopService(new Intent(this, WifiDetectorService.class));
    }

    /**
     * CommonUtils.initialized is set before super.onResume and cleared before super.onStop, so it
     * is true only between those two callbacks.
     */
    @Override
    protected void onResume() {
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
