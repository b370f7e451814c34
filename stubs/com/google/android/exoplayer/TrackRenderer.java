// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer:r1.5.x), which no registry serves:
// a track of the media. The stand-in ExoPlayer decodes and draws nothing; it asks each renderer, on the main
// looper when prepared, how long its track is, and plays for the longest. Messages sent to a renderer through
// ExoPlayer.sendMessage arrive in handleMessage.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
    /** The track's duration is not known; the player then plays on until stopped. */
    public static final long UNKNOWN_TIME_US = -1;
    /** The track lasts as long as the longest other track. */
    public static final long MATCH_LONGEST_US = -2;

    /** The track's duration in microseconds, or UNKNOWN_TIME_US or MATCH_LONGEST_US. */
    protected abstract long getDurationUs();

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
