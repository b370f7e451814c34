// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer:r1.5.x), which no registry serves:
// the audio encodings and channel count that the device's output (e.g. HDMI) can play.
package com.google.android.exoplayer.audio;

import android.media.AudioFormat;

import java.util.Arrays;

public final class AudioCapabilities {
    private final int[] supportedEncodings;
    private final int maxChannelCount;

    public AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
        if (supportedEncodings != null) {
            supportedEncodings = supportedEncodings.clone();
            Arrays.sort(supportedEncodings);
        } else {
            // Null encodings become PCM 16-bit alone in this stub, whereas ExoPlayer's
            // AudioCapabilities stores an empty encoding list for null.
            supportedEncodings = new int[] {AudioFormat.ENCODING_PCM_16BIT};
        }
        this.supportedEncodings = supportedEncodings;
        this.maxChannelCount = maxChannelCount;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities other = (AudioCapabilities) o;
        return maxChannelCount == other.maxChannelCount && Arrays.equals(supportedEncodings, other.supportedEncodings);
    }

    @Override
    public int hashCode() {
        return maxChannelCount + 31 * Arrays.hashCode(supportedEncodings);
    }
}
