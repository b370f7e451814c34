/*
 * Activity that checks the device's stored ad key with the ad service and, when the key is
 * accepted, fetches an ad for the saved zone and shows it. onCreate registers two broadcast
 * receivers and calls checkAdKey. A 1001 reply stores the returned key and calls fetchAd, which
 * opens PlayerActivity for video ads or calls showAd for HTML and image ads. showAd builds a
 * full-screen, non-cancelable dialog whose CountDownAdTimer starts once the content has loaded; on
 * finish or skip it dismisses the dialog and starts ClaimAdService. A repeating runnable checks
 * the network every ten seconds and closes the dialog while none is active.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.DeviceInfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvero.bkb.PojoClasses.AdData;
import com.dorvero.bkb.PojoClasses.AdHeader;
import com.dorvero.bkb.PojoClasses.PdCheckKey;
import com.dorvero.bkb.PojoClasses.PhCheckKey;
import com.dorvero.bkb.media.VideoSamples.VideoAdParams;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fields below are shared by the callbacks: showAd sets adDialog, and the timer, the skip
 * listener and dismissAdDialog read it.
 */
public class ShowAdDefault_class extends AppCompatActivity  {

    private Activity activity;
    private String adId,logKey;
    /**
     * Ad length in seconds, parsed from the ad data; startClaimService reports the watched time
     * from it.
     */
    private int adDuration = 0;
    /**
     * Stays null until a dialog is shown; the catch in dismissAdDialog covers calls made before
     * then.
     */
    AlertDialog adDialog = null;
    private DeviceInfo deviceInfo;
    private PreferenceStore prefs;
    /**
     * Zone sent with each ad request.
     */
    private String zoneId;

        /**
         * Shows the message returned by a successful key check.
         */
        @BindView(R.id.txtMsgSHowAD)
        TView txtMsgSHowAD;

      @BindView(R.id.lngBKB)
    TextView lngBKB;
    /**
     * Seconds left, written on each tick and read when the claim is sent.
     */
    private int secondsLeft;
    private CountDownTimer adTimer;

    /**
     * Main-thread handler for all delayed checks; onDestroy removes every callback on it.
     */
    private Handler handler = new Handler();
    // set while a delayed key check from a ping is pending
    private boolean refreshScheduled;
    /**
     * Each adDisplay broadcast queues its own key check ten seconds later, with no deduplication,
     * so several broadcasts queue several checks.
     */
    BroadcastReceiver adDisplayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAdKey();
                }
            }, 10000);
        }
    };

    /**
     * Coalesces pings: while a check is pending, further pings are ignored. The flag is cleared
     * when the check's reply or failure arrives, not when the runnable runs.
     */
    BroadcastReceiver pingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (!refreshScheduled) {
                refreshScheduled = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkAdKey();
                    }
                }, 30000);
            }
        }
    };

   /**
    * Reposts itself every 10 s, so once started it runs until onDestroy removes it; the catch
    * keeps a failing check from breaking the cycle.
    */
   final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isNetworkAvailable(activity)) {
                    dismissAdDialog();
                }
            } catch (Exception e) {
                // ignore
            }
            handler.postDelayed(checkRunnable, 10000);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_showadv);
        ButterKnife.bind(this);
        activity=this;
        deviceInfo=new DeviceInfo(activity);
        prefs=new PreferenceStore(activity);
        // Registered here and unregistered in onDestroy, so the receivers live exactly as long as
        // the activity.
        registerReceiver(adDisplayReceiver, new IntentFilter("adDisplay"));
        registerReceiver(pingReceiver, new IntentFilter("ping"));
        lngBKB.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BKB), "BKB"));
        // An empty stored zone becomes "0": with no saved zoneid, getAd is sent zone "0".
        zoneId = prefs.getString("zoneid").equalsIgnoreCase("") ? "0" : prefs.getString("zoneid");
        // First key check; later ones come only from the adDisplay and ping broadcasts.
        checkAdKey();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(adDisplayReceiver);
        unregisterReceiver(pingReceiver);
        // Passing null removes every pending callback, including the self-reposting checkRunnable
        // and the delayed key checks, so none run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (adTimer != null)
            adTimer.cancel();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the network-watch cycle.
        handler.postDelayed(checkRunnable, 10000);
    }

    /**
     * adType 0 shows the ad URL as an image and 1 loads it in a WebView; any other value builds
     * the dialog but never shows it.
     */
    private void showAd(int adType, final AdData adData) {
        adId = adData.getLogKey();
        logKey = adData.getLogKey();
        // Throws NumberFormatException if the duration is not an integer string; the catch in
        // fetchAd's callback swallows it.
        adDuration = Integer.parseInt(adData.getDuration());
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogBuilder.setCustomTitle((View) null);
        dialogBuilder.setCancelable(false);
        View parentView = LayoutInflater.from(activity).inflate(R.layout.dialog_ad, null);
        dialogBuilder.setView(parentView);
        final Button skipButton = (Button) parentView.findViewById(R.id.skipText);
        final AppCompatTextView callView = (AppCompatTextView) parentView.findViewById(R.id.call);
        final AppCompatTextView visitSiteView = (AppCompatTextView) parentView.findViewById(R.id.visitSite);
        callView.setVisibility(View.GONE);
        visitSiteView.setVisibility(View.GONE);
        skipButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LOADING), "LOADING"));
        // Ticks once a second for adDuration seconds: a duration of "30" gives 30000 ms. The timer
        // is kept in adTimer so that onDestroy can cancel it.
        final CountDownAdTimer countDownTimer = new CountDownAdTimer(adDuration * 1000, 1000,  Integer.parseInt(adData.getDuration()), skipButton, adDialog);
        adTimer = countDownTimer;
        // Skip stays disabled until onTick enables it.
        skipButton.setEnabled(false);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first stops onFinish from dismissing the dialog again and sending a
                // second claim.
                countDownTimer.cancel();
                adDialog.dismiss();
                startClaimService();
            }
        });

        // Image ads show the dialog at once and start counting when Glide finishes, whether the
        // load succeeded or failed, so a broken image still ends the ad.
        if (adType == 0) {
            final ImageView adView = (ImageView) parentView.findViewById(R.id.adImage);
            adView.setVisibility(View.VISIBLE);
            adDialog = dialogBuilder.show();
            Glide.with(activity).load(adData.getAdUrl()).listener(new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    countDownTimer.start();
                    // Returning false lets Glide go on with its default handling of the image.
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    countDownTimer.start();
                    return false;
                }
            }).into(adView);
        } else if (adType == 1) {
            WebView webView = (WebView) parentView.findViewById(R.id.adWeb);
            webView.setVisibility(View.VISIBLE);
            // These settings zoom out so the whole page fits the view.
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.loadUrl(adData.getAdUrl());
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keeps followed links inside this WebView rather than passing them to another
                    // app.
                    view.loadUrl(url);
                    return true;
                }

                private boolean shown;

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs after every finished page load, including links followed above, but
                    // builds the dialog and starts the countdown only the first time.
                    if (shown)
                        return;
                    shown = true;
                    // HTML ads show the dialog only after the first page has loaded, so the
                    // countdown never runs over a blank page.
                    adDialog = dialogBuilder.show();
                    countDownTimer.start();
                }

            });
        }
    }

    /**
     * Counts the ad down, and when it ends closes the dialog and sends the claim.
     */
    private class CountDownAdTimer extends CountDownTimer {
        int durationSeconds, offsetSeconds;
        Button button;

        public CountDownAdTimer(long durationMs, long intervalMs, int durationSeconds, Button button, final AlertDialog dialog) {
            super(durationMs, intervalMs);
            this.durationSeconds = durationSeconds;
            // adDuration minus the given seconds; showAd passes the same parsed duration for both,
            // so the offset is 0 there.
            this.offsetSeconds = adDuration - this.durationSeconds;
            this.button = button;
        }

        @Override
        public void onFinish() {
            // When the time runs out, the dialog closes and the claim is sent without the user
            // pressing skip.
            button.setVisibility(View.GONE);
            adDialog.dismiss();
            startClaimService();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The whole seconds left: 75000 ms left gives 75.
            secondsLeft = (int) (millisUntilFinished / 1000);
            // Shows seconds left less the offset: with offset 0 and 12000 ms left it reads 12.
            button.setText("" + (secondsLeft - offsetSeconds));
            // Skip is shown as enabled only once fewer seconds remain than the offset.
            if (offsetSeconds > secondsLeft) {
                button.setVisibility(View.GONE);
                button.setEnabled(true);
            }
        }
    }
    /**
     * Requests one ad for zoneId. A reply goes to onAdHeader; a failure shows a network-error
     * toast and closes any open dialog.
     */
    private void fetchAd(String zoneId) {
        GlobleApplication.getInstance();
        GlobleApplication.getAdNetService().getAd("YOUR_API_KEY", "INNER", zoneId, "INNER",new Callback() {
            @Override
            public void success(Object header, Response response) {
                onAdHeader((AdHeader) header, response);
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                Toast.makeText(activity,CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
                dismissAdDialog();
            }
            public void onAdHeader(AdHeader header, Response response) {
                try {
                    // 1001 marks a served ad; any other code shows the server's message. Unknown
                    // ad types are ignored.
                    if (header.getCode() == 1001) {
                        AdData adData = header.getData();
                        String adType = adData.getAdType();
                        if (adType.equals("VIDEO")) {
                            // Video ads leave this activity for PlayerActivity, which gets the log
                            // key, the minimum duration and the full duration as extras.
                            VideoAdParams params = new VideoAdParams(adData.getLogKey(), adData.getAdUrl(), 3);
                            Intent intent = new Intent(activity, PlayerActivity.class).setData(Uri.parse(params.url)).putExtra("content_id", params.contentId)
                                    .putExtra("content_type", params.contentType).putExtra("provider", params.provider).putExtra("ad_id", adData.getLogKey())
                                    .putExtra("ad_min_duration", adData.getMinDuration()).putExtra("display", true).putExtra("ad_duration", adData.getDuration());
                            startActivity(intent);
                        } else if (adType.equals("HTML")) {
                            showAd(1, adData);
                        } else if (adType.equals("IMAGE")) {
                            showAd(0, adData);
                        }
                    }
                    else{
                        Toast.makeText(activity,""+header.getMessage(), Toast.LENGTH_SHORT).show();
                        dismissAdDialog();
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Validates the stored adkey for this device: 1001 stores the first returned key and fetches
     * an ad, 2001 clears the stored values, and any other code is shown as a toast. Replies and
     * failures both reset refreshScheduled so that the next ping can schedule again.
     */
    private void checkAdKey() {
            GlobleApplication.getAdNetService().checkKey(deviceInfo.getDeviceId(), prefs.getString("adkey"), "DEVICE", new Callback() {
                @Override
                public void success(Object checkKey, Response response) {
                    onKeyCheck((PhCheckKey) checkKey, response);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    refreshScheduled = false;
                }

                public void onKeyCheck(final PhCheckKey checkKey, Response response) {
                    refreshScheduled = false;
                    int code = checkKey.getCode();
                    if (code == 1001) {
                        List<PdCheckKey> checkKeyData = checkKey.getData();
                        txtMsgSHowAD.setText(checkKey.getMessage());
                        prefs.putString("adkey", checkKeyData.get(0).getApiKey());
                        prefs.putString("devicetype", "DEVICE");
                        fetchAd(zoneId);
                    } else if (code == 2001) {
                        clearKeys();
                    } else
                        Toast.makeText(activity, "" + checkKey.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Empty strings mean no key; the next checkAdKey then sends an empty adkey.
     */
    private void clearKeys() {
        prefs.putString("adkey", "");
        prefs.putString("devicetype", "");
    }

    /**
     * The catch covers a dialog that was never created, so this can be called at any time.
     */
    private void dismissAdDialog() {
        try {
            if (adDialog.isShowing())
                adDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }

    private void startClaimService() {
        Intent intent = new Intent(activity, ClaimAdService.class);
        intent.putExtra("adType", "INNER");
        // Watched time is adDuration minus secondsLeft / 1000 in integer division: with adDuration
        // 30 and secondsLeft 5 the division gives 0, so adTime is "30".
        intent.putExtra("adTime", "" + (adDuration - (secondsLeft / 1000)));
        intent.putExtra("adID", "" + adId);
        intent.putExtra("key", logKey);
        intent.putExtra("adshow", true);
        activity.startService(intent);
    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network it returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
