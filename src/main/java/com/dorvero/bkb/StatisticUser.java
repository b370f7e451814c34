/*
 * Shows a statistics web page in a WebView, with a progress dialog until the page finishes. If the
 * main document fails to load, the WebView is hidden and a retry button takes its place; tapping
 * it calls loadStatisticsPage again. Link navigation inside the page is cancelled, so the WebView
 * stays on the one page. CommonUtils.initialized is set true in onResume and false in onStop.
 */
package com.dorvero.bkb;

import Progressbar.ProgressDialog2;
import Utils.CommonUtils;

import android.app.Activity;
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

public class StatisticUser extends AppCompatActivity {
    private Activity activity;
    private WebView webView;
    private ProgressDialog2 progressHelper;
    private AppCompatTextView retryButton;
    private TextView titleText;

    /**
     * false swaps the WebView for the retry button, relabels the button and points its click at a
     * fresh load; true just shows the WebView again.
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
                    loadStatisticsPage();
                }
            });
        }
    }

    /**
     * Shows the WebView again, starts the load, then applies JavaScript and zoom settings and
     * shows a new ProgressDialog2. Each call, including each retry, creates and shows its own
     * dialog, and onPageFinished hides whichever one the field holds at that time.
     */
    private void loadStatisticsPage() {
        retryButton.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // The address passes through GlobleApplication.apiHostUrl before loading.
        webView.loadUrl(GlobleApplication.apiHostUrl("https://api.example/API/REST/api/www/statistics.html"));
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
        setContentView(R.layout.statistics_layout);
        this.activity = this;
        ImageView backButton = (ImageView) findViewById(R.id.backHome);
        this.webView = (WebView) findViewById(R.id.myweb);
        this.retryButton = (AppCompatTextView) findViewById(R.id.retryWeb);
        this.titleText = (TextView) findViewById(R.id.lngStatistics);
        this.titleText.setText(CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.STATISTICS), "STATISTICS"));
        loadStatisticsPage();
        // Attached right after the first load starts, still inside onCreate on the UI thread,
        // before that thread can deliver the load's callbacks.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                StatisticUser.this.progressHelper.hide();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Fires for any failed request of the page, not only the main document; only a
                // main document failure replaces the WebView with the retry button.
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    StatisticUser.this.setContentVisible(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the host handled the navigation; nothing is
                // done with the url, so links do not open.
                return true;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUser.this.finish();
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
