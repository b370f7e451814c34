/*
 * Shows a web page whose address and title come from the starting intent's url and title extras.
 * The page opens zoomed out to the screen width with pinch zoom controls, and a progress bar stays
 * visible until the page finishes loading. CommonUtils.initialized is true between onResume and
 * onStop, as on the other screens that toggle it.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class MyAccountWeb extends AppCompatActivity {
    //region Variable Declaration
    private WebView webView;
    private AppCompatTextView titleView;
    private ProgressBar progressBar;
    //endregion

    //region O n   C r e a t e
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_url_layout);
        webView = (WebView) findViewById(R.id.mywebAccount);
        progressBar = (ProgressBar) findViewById(R.id.AccProgressbar);
        titleView = (AppCompatTextView) findViewById(R.id.accTitle);
        // get the link and display it.
        String link = getIntent().getStringExtra("url");
        titleView.setText(getIntent().getStringExtra("title"));
        progressBar.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        // FAR zoom, a wide viewport and overview mode together make the page open showing its full
        // width.
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(link);
        // handel progress visibility

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation the page itself starts, so link taps
                // keep the view on the first page.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden after a load finishes, and nothing on this screen shows it
                // again.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }
    //endregion

    //region O n   R e s u m e
    @Override
    protected void onResume() {
        CommonUtils.initialized = true;
        super.onResume();
    }
    //endregion

    //region O n   S t o p
    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
    //endregion
}
