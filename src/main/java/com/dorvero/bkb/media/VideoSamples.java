package com.dorvero.bkb.media;

/**
 * The streams that PlayerActivity is started with.
 */
public class VideoSamples {

    private VideoSamples() {
    }

    /**
     * A video ad as PlayerActivity's intent carries it: the stream's URL as the data, and the
     * content id, content type (0 DASH, 1 SmoothStreaming, 2 HLS, 3 a plain media file) and DRM
     * provider as extras. An ad's content id is its log key, and it has no DRM provider.
     */
    public static class VideoAdParams {

        public final String contentId;
        public final String provider;
        public final String url;
        public final int contentType;

        public VideoAdParams(String contentId, String url, int contentType) {
            this.contentId = contentId;
            this.provider = "";
            this.url = url;
            this.contentType = contentType;
        }
    }
}
