package com.dorvero.bkb;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for each test and points the app's services at it; helpers let the main looper and the app's started services run as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts a stand-in server on a free port and points the app's base URLs at it. */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer(0);
        server.start();
        System.setProperty("bkb.api.url", server.url() + StandInServer.API + "/");
        System.setProperty("bkb.adnet.url", server.url());
        System.setProperty("bkb.local.host", "127.0.0.1:" + server.port());
        System.setProperty("bkb.media.url", server.url() + "/");
        GlobleApplication.initApiService();
        return server;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (its clock too) and the started services until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 30 s of real time, for the stand-in's replies on a busy machine.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Creates and starts each service the app has asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (intent.getComponent() == null)
                continue; // another app's service (e.g. the Facebook SDK's call to Google Play services): none here
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** Starts the app's service for that action as Google Play services does: found through the package manager. */
    protected static void startPlayServicesIntent(Intent intent) {
        ServiceInfo service = app().getPackageManager().resolveService(intent.setPackage(app().getPackageName()), 0).serviceInfo;
        app().startService(intent.setClassName(service.packageName, service.name));
    }

    /** How many replies to that path the app's REST client has logged as received. */
    protected static int replies(String path) {
        int replies = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.startsWith("<--- HTTP 200") && item.msg.contains(path))
                replies++;
        return replies;
    }

    /** The next activity the app has started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks the entry of that label from the pick list the app shows. */
    protected static void pick(View field, String label) throws Exception {
        field.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.listviewa) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listviewa);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.txt_view1);
            if (label.equals(text.getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no " + label + " to pick");
    }

    /** Robolectric has no web engine: each page a WebView is asked for loads at once. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }
    }
}
