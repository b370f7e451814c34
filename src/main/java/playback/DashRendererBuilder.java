package playback;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;

/**
 * Renderers for a DASH stream: the length comes from the MPD's mediaPresentationDuration (a live
 * MPD has none) and the picture size from its largest video Representation.
 */
public class DashRendererBuilder extends AsyncRendererBuilder {

    private final String url;
    // The license server's client for protected streams. The stand-in player decrypts nothing, so
    // it opens no DRM session that would call it.
    private final MediaDrmCallback drmCallback;

    public DashRendererBuilder(Context context, String userAgent, String url, MediaDrmCallback drmCallback) {
        super(context, userAgent);
        this.url = url;
        this.drmCallback = drmCallback;
    }

    @Override
    protected TrackRenderer[] buildRenderersInBackground() throws Exception {
        String manifest = readText(Uri.parse(url));
        if (tags(manifest, "MPD").isEmpty()) {
            throw new IOException("Not a DASH manifest: " + url);
        }
        // Protected content needs MediaDrm, which came with API 18.
        if (!tags(manifest, "ContentProtection").isEmpty() && Util.SDK_INT < 18) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        String mpd = tags(manifest, "MPD").get(0);
        String duration = attribute(mpd, "mediaPresentationDuration");
        long durationUs = duration == null || "dynamic".equals(attribute(mpd, "type"))
                ? TrackRenderer.UNKNOWN_TIME_US : Util.parseXsDuration(duration) * 1000;
        int width = 0;
        int height = 0;
        for (String representation : tags(manifest, "Representation")) {
            int representationWidth = intAttribute(representation, "width");
            if (representationWidth > width) {
                width = representationWidth;
                height = intAttribute(representation, "height");
            }
        }
        return videoRenderers(durationUs, width, height);
    }
}
