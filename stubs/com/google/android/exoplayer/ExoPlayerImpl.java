// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer:r1.5.x), which no registry serves:
// the player that ExoPlayer.Factory makes (see ExoPlayer). Everything runs on the main looper.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements ExoPlayer {
    /**
     * Callbacks run on the main looper from whichever thread the player is made on, unlike the
     * library, which calls back on the creating thread's looper when it has one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = UNKNOWN_TIME;
    private long basePositionMs;
    private long baseRealtimeMs;
    private TrackRenderer[] renderers = new TrackRenderer[0];

    private final Runnable becomeReady = new Runnable() {
        @Override
        public void run() {
            durationMs = durationOf(renderers);
            if (durationMs != UNKNOWN_TIME) {
                basePositionMs = Math.min(basePositionMs, durationMs);
            }
            baseRealtimeMs = SystemClock.elapsedRealtime();
            setState(basePositionMs == durationMs ? STATE_ENDED : STATE_READY);
            scheduleEnd();
        }
    };

    private final Runnable reachEnd = new Runnable() {
        @Override
        public void run() {
            basePositionMs = durationMs;
            setState(STATE_ENDED);
        }
    };

    @Override
    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        stopClock();
        this.renderers = renderers.clone();
        durationMs = UNKNOWN_TIME;
        setState(STATE_PREPARING);
        handler.post(becomeReady);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            rebase();
            this.playWhenReady = playWhenReady;
            scheduleEnd();
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
        // Reported at once and even when the value did not change; the library reports it only for
        // a change, once its playback thread has taken it.
        for (Listener listener : listeners) {
            listener.onPlayWhenReadyCommitted();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        rebase();
        basePositionMs = Math.max(0, durationMs == UNKNOWN_TIME ? positionMs : Math.min(positionMs, durationMs));
        if (state == STATE_ENDED && basePositionMs < durationMs) {
            setState(STATE_READY);
        }
        scheduleEnd();
    }

    @Override
    public void stop() {
        stopClock();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stopClock();
        state = STATE_IDLE;
        listeners.clear();
        renderers = new TrackRenderer[0];
    }

    @Override
    public void sendMessage(final ExoPlayerComponent target, final int messageType, final Object message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                blockingSendMessage(target, messageType, message);
            }
        });
    }

    @Override
    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            stopClock();
            setState(STATE_IDLE);
            for (Listener listener : listeners) {
                listener.onPlayerError(e);
            }
        }
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (!isRunning()) {
            return basePositionMs;
        }
        long position = basePositionMs + SystemClock.elapsedRealtime() - baseRealtimeMs;
        return durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
    }

    @Override
    public int getBufferedPercentage() {
        // Only 100 or 0 here; the library reports how much media is buffered.
        return (state == STATE_READY || state == STATE_ENDED) && durationMs != UNKNOWN_TIME ? 100 : 0;
    }

    private boolean isRunning() {
        return state == STATE_READY && playWhenReady;
    }

    /** Folds the time played so far into basePositionMs, so that the clock can start or stop. */
    private void rebase() {
        basePositionMs = getCurrentPosition();
        baseRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void stopClock() {
        rebase();
        handler.removeCallbacks(becomeReady);
        handler.removeCallbacks(reachEnd);
    }

    private void scheduleEnd() {
        handler.removeCallbacks(reachEnd);
        if (isRunning() && durationMs != UNKNOWN_TIME) {
            handler.postDelayed(reachEnd, durationMs - basePositionMs);
        }
    }

    private void setState(int newState) {
        rebase();
        state = newState;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private static long durationOf(TrackRenderer[] renderers) {
        long longestUs = TrackRenderer.UNKNOWN_TIME_US;
        for (TrackRenderer renderer : renderers) {
            if (renderer == null) {
                continue;
            }
            long us = renderer.getDurationUs();
            if (us == TrackRenderer.UNKNOWN_TIME_US) {
                return UNKNOWN_TIME;
            }
            longestUs = Math.max(longestUs, us);
        }
        return longestUs < 0 ? UNKNOWN_TIME : longestUs / 1000;
    }
}
