package playback;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.TrackRenderer;

import java.io.IOException;
import java.net.URI;

/**
 * Renderers for an HLS stream. A master playlist leads to its first variant, whose RESOLUTION
 * gives the picture size; the length is the sum of the media playlist's #EXTINF segments, and a
 * playlist without #EXT-X-ENDLIST is live, of unknown length.
 */
public class HlsRendererBuilder extends AsyncRendererBuilder {

    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        super(context, userAgent);
        this.url = url;
    }

    @Override
    protected TrackRenderer[] buildRenderersInBackground() throws Exception {
        String playlistUrl = url;
        String playlist = readText(Uri.parse(playlistUrl));
        if (!playlist.trim().startsWith("#EXTM3U")) {
            throw new IOException("Not an HLS playlist: " + url);
        }
        int width = 0;
        int height = 0;
        if (playlist.contains("#EXT-X-STREAM-INF")) {
            String[] lines = playlist.split("\r?\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                    String resolution = attributeValue(lines[i], "RESOLUTION");
                    if (resolution != null && resolution.contains("x")) {
                        width = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')).trim());
                        height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1).trim());
                    }
                    // The variant's URI is the next line that is not a tag, relative to the master.
                    int uriLine = i + 1;
                    while (uriLine < lines.length && (lines[uriLine].trim().isEmpty() || lines[uriLine].startsWith("#"))) {
                        uriLine++;
                    }
                    if (uriLine == lines.length) {
                        throw new IOException("No variant URI in " + url);
                    }
                    playlistUrl = URI.create(url).resolve(lines[uriLine].trim()).toString();
                    break;
                }
            }
            playlist = readText(Uri.parse(playlistUrl));
        }
        long durationUs = TrackRenderer.UNKNOWN_TIME_US;
        if (playlist.contains("#EXT-X-ENDLIST")) {
            double seconds = 0;
            for (String line : playlist.split("\r?\n")) {
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring("#EXTINF:".length());
                    int comma = value.indexOf(',');
                    seconds += Double.parseDouble((comma < 0 ? value : value.substring(0, comma)).trim());
                }
            }
            durationUs = (long) (seconds * 1000000);
        }
        return videoRenderers(durationUs, width, height);
    }

    /**
     * The value of NAME=value in an #EXT-X-STREAM-INF line, without quotes.
     */
    private static String attributeValue(String line, String name) {
        int start = line.indexOf(name + "=");
        if (start < 0) {
            return null;
        }
        start += name.length() + 1;
        if (line.startsWith("\"", start)) {
            return line.substring(start + 1, line.indexOf('"', start + 1));
        }
        int end = line.indexOf(',', start);
        return end < 0 ? line.substring(start) : line.substring(start, end);
    }
}
