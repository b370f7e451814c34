/*
 * Shows the terms page in a WebView, with a progress dialog while loading and retry text when the
 * main document fails. onCreate binds the views and starts the first load before attaching the
 * WebViewClient. That client hides the dialog on finish, switches to the retry view on a
 * main-frame error and blocks link navigation. Tapping the retry text calls loadPage again.
 * CommonUtils.initialized is true between onResume and onStop.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class TermCondition extends android.support.v7.app.AppCompatActivity {

    WebView webView;
    private TextView termsText;
    private Activity activity;
    private Progressbar.ProgressDialog2 progressHelper;
    private AppCompatTextView retryText;

    /**
     * Passing true shows the page, and false shows the retry text. Each failure installs a new
     * click listener, replacing the previous one, and that listener reloads the page.
     */
    private void showContent(boolean isLoaded) {
        if (isLoaded) {
            retryText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            retryText.setVisibility(View.VISIBLE);
            retryText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TRY_AGAIN), "TRY_AGAIN"));
            webView.setVisibility(View.GONE);

            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPage();
                }
            });
        }
    }

    /**
     * Resets the view to the page state before loading, so a retry hides the retry text. A new
     * progress dialog replaces the field each time, so onPageFinished hides the one from the
     * latest load.
     */
    private void loadPage() {
        retryText.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(GlobleApplication.apiHostUrl("https://api.example/API/REST/api/www/terms.html"));

        WebSettings webSettings = webView.getSettings();
        progressHelper = new Progressbar.ProgressDialog2(TermCondition.this);
        // JavaScript is on and zoom is off for the terms page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        progressHelper.show(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.term_and_condition);
        activity = this;
        webView = (WebView) findViewById(R.id.myweb);
        termsText = (TextView) findViewById(R.id.lngTermCondition);
        retryText = (AppCompatTextView) findViewById(R.id.retryWeb);
        termsText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TERMS_AND_CONDITIONS), "TERMS_AND_CONDITIONS"));

        // progressHelper is created inside loadPage, so it already exists when onPageFinished
        // calls hide().
        loadPage();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                // This runs for the main page load and for loads that go on to fail, so the dialog
                // closes in both cases.
                progressHelper.hide();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload also fires for failed subresources, so only a failing main
                // document swaps the whole page for the retry text.
                super.onReceivedError(view, request, error);

                // A failed subresource leaves the page in place; only a failed main document shows
                // the retry text.
                if (request.isForMainFrame()) {
                    showContent(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation away from the loaded page is blocked
                return true;
            }
        });
        ImageView backHome = (ImageView) findViewById(R.id.backHome);
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume(), so it is already true while the activity
        // resumes.
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        // The flag is cleared when the activity is no longer visible, not when it is destroyed.
        CommonUtils.initialized = false;
        super.onStop();
    }
}
