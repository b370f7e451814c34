// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer:r1.5.x), which no registry serves:
// the base of the MediaCodec renderers, here only for the error it reports when no decoder can be made.
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {
    public static class DecoderInitializationException extends Exception {
        /** The MIME type the decoder was wanted for. */
        public final String mimeType;
        /** Whether a decoder for protected content was needed. */
        public final boolean secureDecoderRequired;
        /** The decoder that failed to start, or null when none was found. */
        public final String decoderName;

        public DecoderInitializationException(String mimeType, Throwable cause, boolean secureDecoderRequired,
                                              String decoderName) {
            super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
