/*
 * Loads an ad page from the serializable "data" extra into a WebView, with the screen sent to the
 * background and its window transparent. The WebViewClient keeps two flags: redirecting marks a
 * navigation that started before the previous page finished, and pageReady marks a page that
 * finished without such a redirect. When a load finishes cleanly, the screen is brought to the
 * front, its layout is shown and a toast appears.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvero.bkb.PojoClasses.AdData;

public class AdView extends AppCompatActivity {
    private WebView webView;
    private RelativeLayout rootLayout;
    /**
     * pageReady starts true. Every page start and every override sets it back to false.
     */
    private boolean redirecting = false, pageReady = true;
    private Activity activity;

    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the task sits behind others while the page loads.
        moveTaskToBack(true);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adview_layout);

        activity = this;

        rootLayout = (RelativeLayout) findViewById(R.id.adView);
        Bundle extras = getIntent().getExtras();
        // There is no null check here, so the extras and the "data" entry must both be present.
        AdData adData = (AdData) extras.getSerializable("data");
        webView = (WebView) findViewById(R.id.myweb);
        webView.loadUrl(adData.getAdUrl());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // A page that finishes after the user has left must not start this screen again.
                if (isFinishing()) return;
                // Trace: page A starts (pageReady false), then a redirect to B arrives before A
                // finishes and sets redirecting true. A's finish takes the else branch and resets
                // redirecting. B's finish then finds redirecting false, sets pageReady and shows
                // the screen.
                if (!redirecting) pageReady = true;
                if (pageReady && !redirecting) {
                    Intent i = new Intent(AdView.this, AdView.class);
                    // REORDER_TO_FRONT brings the running instance forward instead of stacking a
                    // new copy.
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                    rootLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(AdView.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OK_LOAD), "OK_LOAD"), Toast.LENGTH_SHORT).show();
                } else redirecting = false;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageReady = false;
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!pageReady) redirecting = true;
                pageReady = false;
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });

    }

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
