/*
 * Shows a support web page in a WebView, with a feedback button that opens the Feedback screen.
 * Loading works as in StatisticUser: each load shows a new progress dialog, which is hidden when
 * the page finishes. A main-document error swaps the WebView for a retry button that reloads, and
 * link navigation inside the page is cancelled. CommonUtils.initialized is true between onResume
 * and onStop.
 */
package com.dorvero.bkb;

import Progressbar.ProgressDialog2;
import Utils.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class Support extends AppCompatActivity {
    private Activity activity;
    private AppCompatTextView feedbackButton;
    private WebView webView;
    private ProgressDialog2 progressHelper;
    private AppCompatTextView retryButton;
    private TextView titleText;

    /**
     * false hides the WebView, shows and labels the retry button and sets its click to reload;
     * true just restores the WebView.
     */
    private void setContentVisible(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            retryButton.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TRY_AGAIN),"TRY_AGAIN"));
            webView.setVisibility(View.GONE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadSupportPage();
                }
            });
        }
    }

    /**
     * A new ProgressDialog2 is created and shown per call, including each retry, and
     * onPageFinished hides whichever one the field holds when the page finishes.
     */
    private void loadSupportPage() {
        retryButton.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(GlobleApplication.apiHostUrl("https://api.example/API/REST/api/www/support.html"));
        WebSettings webSettings = webView.getSettings();
        this.progressHelper = new ProgressDialog2(this);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        this.progressHelper.show(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_layout);
        this.activity = this;
        this.feedbackButton = (AppCompatTextView) findViewById(R.id.feedbackbutton);
        this.webView = (WebView) findViewById(R.id.myweb);
        this.retryButton = (AppCompatTextView) findViewById(R.id.retryWeb);
        // The cast is to AppCompatTextView although the field is typed TextView, so lngSupport in
        // the layout must be one.
        this.titleText = (AppCompatTextView) findViewById(R.id.lngSupport);
        this.titleText.setText(CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.SUPPORT), "SUPPORT"));
        // The feedback label is upper-cased after the localized lookup, using the default locale.
        this.feedbackButton.setText(CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.FEEDBACK), "FEEDBACK").toUpperCase());
        loadSupportPage();
        // Set after loadSupportPage in the same onCreate pass on the UI thread, so the first
        // load's callbacks still reach it.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Support.this.progressHelper.hide();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Fires for any failed request of the page; only a main document failure
                // replaces the WebView with the retry button.
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    Support.this.setContentVisible(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true with no handling drops the link navigations the page requests,
                // keeping the WebView on the support page.
                return true;
            }
        });
        ((ImageView) findViewById(R.id.backHome)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Support.this.finish();
            }
        });
        this.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Feedback on top; this screen is not finished, so back returns to it.
                startActivity(new Intent(Support.this, Feedback.class));
            }
        });
    }

    @Override
    protected void onResume() {
        // Other screens here set this same static flag on resume and clear it on stop.
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
