/*
 * Opens the web address passed as the "url" extra in an in-app WebView, with zoom controls, a wide
 * viewport and JavaScript turned on. A status label reads LOADING until the page finishes, then
 * EXIT, and tapping it closes the screen at any time. A missing or empty address, or a load error
 * on the main frame, closes the screen with a WEBSITE_NOT_AVAILABLE toast. CommonUtils.initialized
 * is true while the screen is resumed and turns false once the screen stops.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class MyWebActivity extends AppCompatActivity {
    private Activity activity;
    private WebView webView;
    private String url;
    private AppCompatTextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adview_layout);
        activity=this;
        webView = (WebView)findViewById(R.id.myweb);
        statusText = (AppCompatTextView)findViewById(R.id.AdskipTime);
        statusText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LOADING),"LOADING"));
        url=getIntent().getStringExtra("url");
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // finish() does not return, so for an empty address the client and click listener below
        // are still attached to the hidden view.
        if (url!=null&&!url.isEmpty()){
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }else {
            webView.setVisibility(View.GONE);
            Toast.makeText(MyWebActivity.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WEBSITE_NOT_AVAILABLE),"WEBSITE_NOT_AVAILABLE"),Toast.LENGTH_SHORT).show();
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                statusText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.EXIT),"EXIT"));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for images, scripts and other sub-resources only reach the default
                // handling; only a failed page load closes the screen.
                if (request.isForMainFrame()) {
                    finish();
                    Toast.makeText(MyWebActivity.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WEBSITE_NOT_AVAILABLE),"WEBSITE_NOT_AVAILABLE"), Toast.LENGTH_SHORT).show();
                }
                super.onReceivedError(view, request, error);

            }
        });

        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        CommonUtils.initialized=true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized=false;
        super.onStop();
    }
}
