/*
 * Writes one debug or error log line per player callback for a VideoPlayer that it listens to as
 * listener, info listener and internal error listener, tagging most lines with the seconds since
 * startSession. startSession must be called first: sessionStartTimeMs starts at zero, so earlier
 * events would show the whole elapsed realtime since boot.
 */
package com.dorvero.bkb.media;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer.ExoPlayer;

import java.text.NumberFormat;
import java.util.Locale;

import playback.VideoPlayer;

/**
 * Logs a player's events, each with the seconds since startSession.
 */
public class EventLogger implements VideoPlayer.Listener, VideoPlayer.InfoListener,
        VideoPlayer.InternalErrorListener {

    private static final String TAG = "EventLogger";
    private static final NumberFormat TIME_FORMAT;

    static {
        // Locale.US keeps the decimal point a period whatever the device locale, and with exactly
        // two fraction digits 1234 ms prints as 1.23.
        TIME_FORMAT = NumberFormat.getInstance(Locale.US);
        TIME_FORMAT.setMinimumFractionDigits(2);
        TIME_FORMAT.setMaximumFractionDigits(2);
    }

    private long sessionStartTimeMs;

    public void startSession() {
        sessionStartTimeMs = SystemClock.elapsedRealtime();
        Log.d(TAG, "start [0]");
    }

    public void endSession() {
        Log.d(TAG, "end [" + getSessionTimeString() + "]");
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        Log.d(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", "
                + getStateString(state) + "]");
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, "playerFailed [" + getSessionTimeString() + "]", e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        // Unlike the other events, the video size line carries no session time.
        Log.d(TAG, "videoSizeChanged [" + width + ", " + height + ", " + unappliedRotationDegrees
                + ", " + pixelWidthHeightRatio + "]");
    }

    @Override
    public void onMediaInfo(long durationMs, int width, int height) {
        // A duration equal to ExoPlayer.UNKNOWN_TIME prints as ?, so an unknown-length 640x360
        // stream logs mediaInfo [t, ?, 640x360].
        Log.d(TAG, "mediaInfo [" + getSessionTimeString() + ", "
                + (durationMs == ExoPlayer.UNKNOWN_TIME ? "?" : getTimeString(durationMs)) + ", "
                + width + "x" + height + "]");
    }

    @Override
    public void onRendererInitializationError(Exception e) {
        Log.e(TAG, "internalError [" + getSessionTimeString() + ", rendererInitError]", e);
    }

    private String getSessionTimeString() {
        return getTimeString(SystemClock.elapsedRealtime() - sessionStartTimeMs);
    }

    private static String getTimeString(long timeMs) {
        return TIME_FORMAT.format(timeMs / 1000f);
    }

    /**
     * Single letters keep state lines short; a state outside the five ExoPlayer constants prints
     * as ?.
     */
    private static String getStateString(int state) {
        switch (state) {
            case ExoPlayer.STATE_BUFFERING:
                return "B";
            case ExoPlayer.STATE_ENDED:
                return "E";
            case ExoPlayer.STATE_IDLE:
                return "I";
            case ExoPlayer.STATE_PREPARING:
                return "P";
            case ExoPlayer.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }
}
