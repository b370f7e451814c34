package playback;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;
import java.util.Locale;

/**
 * Renderers for a SmoothStreaming stream: the length comes from the manifest's Duration in
 * TimeScale units (a live manifest has none) and the picture size from its largest QualityLevel.
 */
public class SmoothStreamingRendererBuilder extends AsyncRendererBuilder {

    private static final long DEFAULT_TIME_SCALE = 10000000L;

    private final String url;
    // The license server's client for protected streams. The stand-in player decrypts nothing, so
    // it opens no DRM session that would call it.
    private final MediaDrmCallback drmCallback;

    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url,
                                          MediaDrmCallback drmCallback) {
        super(context, userAgent);
        // The manifest sits under the stream's URL, as ".../Manifest".
        this.url = url.toLowerCase(Locale.US).endsWith("/manifest") ? url : url + "/Manifest";
        this.drmCallback = drmCallback;
    }

    @Override
    protected TrackRenderer[] buildRenderersInBackground() throws Exception {
        String manifest = readText(Uri.parse(url));
        if (tags(manifest, "SmoothStreamingMedia").isEmpty()) {
            throw new IOException("Not a SmoothStreaming manifest: " + url);
        }
        // Protected content needs MediaDrm, which came with API 18.
        if (!tags(manifest, "Protection").isEmpty() && Util.SDK_INT < 18) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        String media = tags(manifest, "SmoothStreamingMedia").get(0);
        String timeScale = attribute(media, "TimeScale");
        String duration = attribute(media, "Duration");
        long durationUs = TrackRenderer.UNKNOWN_TIME_US;
        if (duration != null && !"TRUE".equalsIgnoreCase(attribute(media, "IsLive"))
                && Long.parseLong(duration) > 0) {
            long scale = timeScale == null ? DEFAULT_TIME_SCALE : Long.parseLong(timeScale);
            durationUs = Long.parseLong(duration) * 1000000L / scale;
        }
        int width = 0;
        int height = 0;
        for (String qualityLevel : tags(manifest, "QualityLevel")) {
            int levelWidth = intAttribute(qualityLevel, "MaxWidth");
            if (levelWidth > width) {
                width = levelWidth;
                height = intAttribute(qualityLevel, "MaxHeight");
            }
        }
        return videoRenderers(durationUs, width, height);
    }
}
