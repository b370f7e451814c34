package playback;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The part the renderer builders share: the stream is read on a worker thread, and the renderers
 * (or the failure) are handed to the player on the main thread, unless the build was cancelled or
 * a newer one started meanwhile.
 */
abstract class AsyncRendererBuilder implements VideoPlayer.RendererBuilder {

    protected final Context context;
    protected final String userAgent;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Object currentBuild;

    AsyncRendererBuilder(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public void buildRenderers(final VideoPlayer player) {
        final Object build = new Object();
        currentBuild = build;
        new Thread("RendererBuilder") {
            @Override
            public void run() {
                try {
                    final TrackRenderer[] renderers = buildRenderersInBackground();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (currentBuild == build) {
                                currentBuild = null;
                                player.onRenderers(renderers);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (currentBuild == build) {
                                currentBuild = null;
                                player.onRenderersError(e);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void cancel() {
        currentBuild = null;
    }

    /**
     * Reads what the renderers need to know about the stream. Runs on the worker thread.
     */
    protected abstract TrackRenderer[] buildRenderersInBackground() throws Exception;

    /**
     * The stream at uri: http and https are fetched with the user agent, anything else (a file
     * or content URI) goes through the ContentResolver.
     */
    protected InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                connection.disconnect();
                throw new IOException("Response code " + responseCode + " for " + uri);
            }
            return connection.getInputStream();
        }
        InputStream inputStream = context.getContentResolver().openInputStream(
                scheme == null ? Uri.fromFile(new File(uri.getPath())) : uri);
        if (inputStream == null) {
            throw new IOException("Cannot open " + uri);
        }
        return inputStream;
    }

    /**
     * The whole text of a manifest or playlist.
     */
    protected String readText(Uri uri) throws IOException {
        InputStream inputStream = open(uri);
        try {
            return new String(Util.toByteArray(inputStream), "UTF-8");
        } finally {
            inputStream.close();
        }
    }

    /**
     * The renderers for a video track of the given length (TrackRenderer.UNKNOWN_TIME_US when not
     * known) and picture size (0 when not known).
     */
    protected static TrackRenderer[] videoRenderers(long durationUs, int width, int height) {
        return new TrackRenderer[] {new VideoPlayer.VideoRenderer(durationUs, width, height)};
    }

    /**
     * The opening tags named tagName in an XML manifest, e.g. every "<Representation ...>".
     */
    protected static List<String> tags(String xml, String tagName) {
        List<String> tags = new ArrayList<>();
        Matcher matcher = Pattern.compile("<" + tagName + "\\b[^>]*>").matcher(xml);
        while (matcher.find()) {
            tags.add(matcher.group());
        }
        return tags;
    }

    /**
     * The value of an attribute of an opening tag, or null when the tag has none.
     */
    protected static String attribute(String tag, String name) {
        Matcher matcher = Pattern.compile("\\s" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(tag);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * An integer attribute, or 0 when it is missing or not a number.
     */
    protected static int intAttribute(String tag, String name) {
        try {
            return Integer.parseInt(attribute(tag, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
