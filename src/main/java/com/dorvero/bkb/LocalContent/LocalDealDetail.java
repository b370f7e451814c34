/*
 * Shows one local deal that arrives in the launching intent, and lets the user call the business,
 * open it on a map or share the deal. onCreate fills the text views from the PdLocalDeal, works
 * out the number of days in the sale, and writes the offer text according to its unit. It also
 * registers a receiver for "ssid" broadcasts and starts WifiDetectorService. On each broadcast
 * checkDealStatus reads the server address, rebuilds the shared Retrofit service in LCActivity.api
 * and asks for local info. The screen closes when the address is "0", the reply code is not 1001
 * or the request fails.
 */
package com.dorvero.bkb.LocalContent;

import Utils.CommonUtils;
import Utils.DateHelper;
import Utils.DeviceInfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import app.core.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvero.bkb.GetAddress;
import com.dorvero.bkb.PojoClasses.PdLocalDeal;
import com.dorvero.bkb.PojoClasses.PhLocalInfo;
import com.dorvero.bkb.R;
import com.dorvero.bkb.Services.WifiDetectorService;
import com.squareup.okhttp.OkHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class LocalDealDetail extends AppCompatActivity {

    /**
     * Set to this in onCreate and used to reach resources, so it is only valid from onCreate on.
     */
    private Activity activity;
    /**
     * This field and lngDaysSale are filled by ButterKnife.bind in onCreate. All other views are
     * looked up by hand with findViewById.
     */
    @BindView (R.id.lngCoupon)
    AppCompatTextView lngCoupon;
    @BindView (R.id.lngDaysSale)
    AppCompatTextView lngDaysSale;
    private PreferenceStore localStorage;
    private DeviceInfo deviceInfo;

    /**
     * Holds the latest raw value from DeviceInfo.getServerAddress. It is compared with "0" before
     * use.
     */
    private String status;

    private LinearLayout whatsappLayout;
    private LinearLayout emailShareLayout;
    /**
     * The deal passed in under "pojo". It is handed on unchanged to the map screen.
     */
    private PdLocalDeal deal;
    private AppCompatImageView backButton;
    private AppCompatImageView mapButton;
    private AppCompatTextView dealName;
    private AppCompatTextView dealDescription;
    private AppCompatTextView dateView;
    private AppCompatTextView timeView;
    private AppCompatTextView contactView;
    private AppCompatTextView addressView;
    private AppCompatTextView offerView;
    private AppCompatTextView closingView;
    private AppCompatTextView couponView;
    private AppCompatTextView daysView;
    private AppCompatTextView businessName;
    /**
     * Put in front of the server address to form the Retrofit endpoint.
     */
    private String httpPrefix = "http://";

    private void initApi(String url) {
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setReadTimeout(20, TimeUnit.SECONDS);
        httpClient.setConnectTimeout(20, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(httpClient))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(url + "/API").build();

        LCActivity.api = restAdapter.create(DalsavexService.class);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private void dialNumber(String number) {

        Intent intent = new Intent(Intent.ACTION_DIAL); // action for what intent called for
        intent.setData(Uri.parse("tel:" + number)); // datat to fire with intent
        startActivity(intent);

    }

    /**
     * Returns whatever was last stored in LCActivity.api, for example by initApi.
     */
    public static DalsavexService getApi() {
        return LCActivity.api;
    }

    // Re-checks the local server whenever the Wi-Fi detector reports an SSID change
    BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDealStatus();
        }
    };

    /**
     * Runs on every onResume, so the labels are read again each time the screen comes back. Each
     * string is passed to CommonUtils.getStringOrDefault together with its key name as the second
     * argument.
     */
    private void applyLabels() {
        dealDescription.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DEAL_DESCRIPTION), "DEAL_DESCRIPTION"));
        dealName.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DEAL_NAME), "DEAL_NAME"));
        dateView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DATE), "DATE"));
        timeView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TIME), "TIME"));
        closingView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSED), "CLOSED"));
        addressView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADDRESS), "ADDRESS"));
        dateView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DATE), "DATE"));
        // lngCoupon and lngDaysSale come from ButterKnife. This works because onResume runs after
        // the bind in onCreate.
        lngCoupon.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.COUPON), "COUPON"));
        // The two labels are joined with a newline so they appear on two lines in one view.
        lngDaysSale.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DAYS), "DAYS") + "\n" + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SALE), "SALE"));
    }

    private void shareOnWhatsapp() {

        // setPackage limits the share to WhatsApp. If WhatsApp is not installed, startActivity
        // throws ActivityNotFoundException, which is caught below and shown as a toast.
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, buildShareMessage());
        whatsappIntent.setPackage("com.whatsapp");
        try {
            whatsappIntent.setType("text/plain");
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WHATSAPP_NOT_INSTALLED), "WHATSAPP_NOT_INSTALLED"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the share text from what the views currently show, not from the deal object. It
     * therefore repeats the formatted offer, date range and day count, and it must only run after
     * onCreate has filled the views. Localized pieces are joined in a fixed order, and the text
     * ends with a Play Store link.
     */
    private String buildShareMessage() {
        String offer = offerView.getText().toString().trim();
        String dealN = dealName.getText().toString().trim();
        String business = businessName.getText().toString().trim();
        String address = addressView.getText().toString().trim();
        String days = daysView.getText().toString().trim();
        String date = dateView.getText().toString().trim();
        String coupon = couponView.getText().toString().trim();


        return CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WOW_GREAT_DEAL), "WOW_GREAT_DEAL") + offer + "' " +
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ON), "ON") + dealN +
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.USING_CODE), "USING_CODE") + " " + coupon +
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OFFERED_BY), "OFFERED_BY") + business + "' (" + address + " ) " +
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WHILE_USING), "WHILE_USING") + getResources().getString(R.string.app_name) +
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.AP), "AP") +
                "\n" + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.REMEMBER), "REMEMBER") + days + " " +
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DAYS_FROM), "DAYS_FROM") + " " + date +
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SHARE_WITH_BUDDIES), "SHARE_WITH_BUDDIES") + "!\n" +
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FOR_COUPON_SALES), "FOR_COUPON_SALES") + getResources().getString(R.string.app_name) + " " +
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.APP_CONNECT_TO), "APP_CONNECT_TO") + " " + getResources().getString(R.string.app_name) +
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HOTSPOT_NEAR_YOU), "HOTSPOT_NEAR_YOU") + ":" +
                "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
    }


    /**
     * The name says email, but this opens an SMS composer: ACTION_VIEW with the mms-sms type, an
     * empty recipient and the share text as "sms_body". If no app handles it, the exception is
     * only logged.
     */
    private void shareByEmail() {

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.putExtra("address", ""); // phone number to which SMS to be send
        sendIntent.putExtra("sms_body", buildShareMessage());// sms message to be sent

        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Called for each "ssid" broadcast. A server address of "0" closes the screen; any other value
     * rebuilds the API for that address and checks local info.
     */
    private void checkDealStatus() {

        status = deviceInfo.getServerAddress();

        if (!status.equalsIgnoreCase("0")) {
            initApi(httpPrefix + status);
            fetchLocalInfo();
        } else {
            finish();
        }
    }

    /**
     * Sends the phone number stored under "p_number". With a 1001 code the screen stays open. Any
     * other code, or a network failure, closes it. Retrofit 1 delivers these callbacks on the
     * Android main thread, so finish can be called here directly.
     */
    private void fetchLocalInfo() {
        getApi().getLocalInfo(localStorage.getString("p_number"), new Callback<PhLocalInfo>() {
            @Override
            public void success(PhLocalInfo info, Response response) {

                if (info.getCode() == 1001) {
                    info.getData();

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up the views in it.
        setContentView(R.layout.lcdealdetail);
        ButterKnife.bind(this);

        activity = this;
        deviceInfo = new DeviceInfo(activity);
        localStorage = new PreferenceStore(activity);

        // The receiver is registered here and unregistered in onDestroy. Keep the two calls
        // paired, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        registerReceiver(wifiReceiver, new IntentFilter("ssid"));
        startService(new Intent(activity, WifiDetectorService.class));

        backButton = (AppCompatImageView) findViewById(R.id.imgBack);
        dealName = (AppCompatTextView) findViewById(R.id.dealnameDetail);
        dealDescription = (AppCompatTextView) findViewById(R.id.dealDesc);
        dateView = (AppCompatTextView) findViewById(R.id.dateDealDetail);
        timeView = (AppCompatTextView) findViewById(R.id.timeDealDetail);
        contactView = (AppCompatTextView) findViewById(R.id.cntctDealDetail);
        addressView = (AppCompatTextView) findViewById(R.id.addressDealDetail);
        offerView = (AppCompatTextView) findViewById(R.id.OfferDealDetail);
        closingView = (AppCompatTextView) findViewById(R.id.closeDealDetail);
        couponView = (AppCompatTextView) findViewById(R.id.couponCodedealDetail);
        daysView = (AppCompatTextView) findViewById(R.id.daysDealDetails);
        mapButton = (AppCompatImageView) findViewById(R.id.goToMap);
        businessName = (AppCompatTextView) findViewById(R.id.busnameDealDetail);
        whatsappLayout = (LinearLayout) findViewById(R.id.whatsappLayout);
        emailShareLayout = (LinearLayout) findViewById(R.id.centerEmailShare);


        Intent intent = getIntent();

        if (intent != null) {
            // The intent must carry a PdLocalDeal under "pojo", because the lines below use it
            // without a null check.
            deal = intent.getParcelableExtra("pojo");

            dealName.setText(deal.getDealName());
            dealDescription.setText(deal.getDealDescription().trim());
            // Shows the range as start date, the localized "TO", then end date, each formatted by
            // DateHelper.formatDateOnly.
            dateView.setText(DateHelper.formatDateOnly(deal.getStartDate()) + " " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO), "TO") + " " + DateHelper.formatDateOnly(deal.getEndDate()));
            timeView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.AT), "AT") + " " + DateHelper.formatTimeOnly(deal.getStartTime()) + " " +CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO), "TO") + " " + DateHelper.formatTimeOnly(deal.getEndTime()));
            contactView.setText(deal.getContactNumber());
            addressView.setText(deal.getAddress());
            closingView.setText(deal.getClosingOn() + " " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSED), "CLOSED"));

            // Both dates are parsed in UTC so they share one offset and no daylight-saving hour
            // changes the difference. parse(String) ignores any text after the date, such as a
            // time part.
            SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date start = format.parse(deal.getStartDate());

                Date end = format.parse(deal.getEndDate());

                long difference =  end.getTime() - start.getTime();
                // TimeUnit.DAYS.convert cuts off partial days. An end date seven days after the
                // start gives "7", and 6 days 23 hours would give "6".
                String days = String.valueOf(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)).trim();
                daysView.setText(days);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The offer text depends on the unit. For example, PERCENTAGE with a value of 20 shows
            // "20% " plus the localized "OF". A unit other than the three checked here leaves
            // offerView unchanged.
            if (deal.getOfferValueUnit().equals("PERCENTAGE")) {
                offerView.setText(deal.getOfferValue() + "% " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OF), "OF"));
            } else if (deal.getOfferValueUnit().equals("ITEM")) {
                offerView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUY_FREE), "BUY_FREE") + " " + deal.getOfferValue() + " " +CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FREE), "FREE"));
            } else if (deal.getOfferValueUnit().equals("AMOUNT")) {
                // The currency prefix here is a fixed string and is not taken from resources.
                offerView.setText("Rs. " + deal.getOfferValue() + " " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LESS), "LESS"));
            }

            couponView.setText(deal.getCouponCode().trim());
            businessName.setText(deal.getName());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens GetAddress with the deal and two flags, localdeal and isMap, both set to
                // true.
                Intent intent = new Intent(LocalDealDetail.this, GetAddress.class);
                intent.putExtra("lcdeal", deal);
                intent.putExtra("localdeal", true);
                intent.putExtra("isMap", true);
                startActivity(intent);

            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnWhatsapp();
            }
        });

        emailShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByEmail();
            }
        });
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the text the view shows, which is the contact number set in onCreate.
                dialNumber(contactView.getText().toString().trim());
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate did: it unregisters the receiver and stops the Wi-Fi detector
        // service.
        unregisterReceiver(wifiReceiver);
        stopService(new Intent(this, WifiDetectorService.class));
    }

    @Override
    protected void onResume() {
        // The static flag is set before super.onResume and cleared in onStop, so it is true only
        // while the screen is in the foreground. LocalDealsRecycle writes the same flag in the
        // same way.
        CommonUtils.initialized = true;
        applyLabels();
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
