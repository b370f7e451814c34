package playback;

import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.PlayerControl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps an ExoPlayer for PlayerActivity. A RendererBuilder makes the renderers for the stream when
 * prepare is called; until they are ready the player reports STATE_PREPARING. Everything runs on
 * the main thread.
 */
public class VideoPlayer implements ExoPlayer.Listener {

    /**
     * Builds the renderers for a stream and hands them to VideoPlayer.onRenderers (or the failure
     * to VideoPlayer.onRenderersError) on the main thread.
     */
    public interface RendererBuilder {
        void buildRenderers(VideoPlayer player);

        /**
         * Drops a build that has not finished yet.
         */
        void cancel();
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /**
     * Told what the renderer builder found out about the stream.
     */
    public interface InfoListener {
        void onMediaInfo(long durationMs, int width, int height);
    }

    /**
     * Told of the errors that the player gets over without stopping for good.
     */
    public interface InternalErrorListener {
        void onRendererInitializationError(Exception e);
    }

    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    public interface Id3MetadataListener {
        void onId3Metadata(Map<String, Object> metadata);
    }

    private static final int RENDERER_BUILDING_STATE_IDLE = 1;
    private static final int RENDERER_BUILDING_STATE_BUILDING = 2;
    private static final int RENDERER_BUILDING_STATE_BUILT = 3;

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final PlayerControl playerControl;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private int rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
    private int lastReportedPlaybackState = ExoPlayer.STATE_IDLE;
    private boolean lastReportedPlayWhenReady;
    private boolean backgrounded;

    private Surface surface;
    private VideoRenderer videoRenderer;

    private InfoListener infoListener;
    private InternalErrorListener internalErrorListener;
    // The renderers made here carry no text or ID3 tracks, so these two are kept but never told.
    private CaptionListener captionListener;
    private Id3MetadataListener id3MetadataListener;

    public VideoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player = ExoPlayer.Factory.newInstance(1);
        player.addListener(this);
        playerControl = new PlayerControl(player);
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setInternalErrorListener(InternalErrorListener listener) {
        internalErrorListener = listener;
    }

    public void setCaptionListener(CaptionListener listener) {
        captionListener = listener;
    }

    public void setMetadataListener(Id3MetadataListener listener) {
        id3MetadataListener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        pushSurface(false);
    }

    /**
     * Takes the surface away from the video renderer before returning, for when it is destroyed.
     */
    public void clearSurface() {
        surface = null;
        pushSurface(true);
    }

    public boolean getBackgrounded() {
        return backgrounded;
    }

    /**
     * A backgrounded player goes on playing without a surface; the next setSurface gives it one
     * again.
     */
    public void setBackgrounded(boolean backgrounded) {
        if (this.backgrounded == backgrounded) {
            return;
        }
        this.backgrounded = backgrounded;
        if (backgrounded) {
            clearSurface();
        }
    }

    /**
     * Starts building the renderers; a build still running is dropped first.
     */
    public void prepare() {
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT) {
            player.stop();
        }
        rendererBuilder.cancel();
        videoRenderer = null;
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILDING;
        maybeReportPlayerState();
        rendererBuilder.buildRenderers(this);
    }

    /**
     * Called by the RendererBuilder, on the main thread, with the stream's renderers.
     */
    void onRenderers(TrackRenderer[] renderers) {
        for (TrackRenderer renderer : renderers) {
            if (renderer instanceof VideoRenderer) {
                videoRenderer = (VideoRenderer) renderer;
            }
        }
        pushSurface(false);
        player.prepare(renderers);
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILT;
        if (videoRenderer != null) {
            if (infoListener != null) {
                infoListener.onMediaInfo(videoRenderer.durationUs == TrackRenderer.UNKNOWN_TIME_US
                        ? ExoPlayer.UNKNOWN_TIME : videoRenderer.durationUs / 1000,
                        videoRenderer.width, videoRenderer.height);
            }
            if (videoRenderer.width > 0 && videoRenderer.height > 0) {
                for (Listener listener : listeners) {
                    listener.onVideoSizeChanged(videoRenderer.width, videoRenderer.height, 0, 1f);
                }
            }
        }
    }

    /**
     * Called by the RendererBuilder, on the main thread, when the renderers cannot be built.
     */
    void onRenderersError(Exception e) {
        if (internalErrorListener != null) {
            internalErrorListener.onRendererInitializationError(e);
        }
        for (Listener listener : listeners) {
            listener.onError(e);
        }
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        maybeReportPlayerState();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void release() {
        rendererBuilder.cancel();
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        surface = null;
        player.release();
    }

    /**
     * In milliseconds, or ExoPlayer.UNKNOWN_TIME before the renderers are ready or for a stream
     * of unknown length.
     */
    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        maybeReportPlayerState();
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        // Do nothing.
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        for (Listener listener : listeners) {
            listener.onError(exception);
        }
    }

    /**
     * While the renderers are being built the player itself is still idle, so that time is
     * reported as preparing.
     */
    private int getPlaybackState() {
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILDING) {
            return ExoPlayer.STATE_PREPARING;
        }
        int playerState = player.getPlaybackState();
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT && playerState == ExoPlayer.STATE_IDLE) {
            return ExoPlayer.STATE_PREPARING;
        }
        return playerState;
    }

    private void maybeReportPlayerState() {
        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState = getPlaybackState();
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            for (Listener listener : listeners) {
                listener.onStateChanged(playWhenReady, playbackState);
            }
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
        }
    }

    private void pushSurface(boolean blockForSurfacePush) {
        if (videoRenderer == null) {
            return;
        }
        if (blockForSurfacePush) {
            player.blockingSendMessage(videoRenderer, VideoRenderer.MSG_SET_SURFACE, surface);
        } else {
            player.sendMessage(videoRenderer, VideoRenderer.MSG_SET_SURFACE, surface);
        }
    }

    /**
     * The video track of a stream whose length and picture size the RendererBuilder has read. It
     * keeps the surface it is sent but draws nothing on it.
     */
    static final class VideoRenderer extends TrackRenderer {

        static final int MSG_SET_SURFACE = 1;

        final long durationUs;
        final int width;
        final int height;
        private Surface surface;

        /**
         * durationUs may be TrackRenderer.UNKNOWN_TIME_US; a width or height of 0 means unknown.
         */
        VideoRenderer(long durationUs, int width, int height) {
            this.durationUs = durationUs;
            this.width = width;
            this.height = height;
        }

        @Override
        protected long getDurationUs() {
            return durationUs;
        }

        @Override
        public void handleMessage(int messageType, Object message) {
            if (messageType == MSG_SET_SURFACE) {
                surface = (Surface) message;
            }
        }
    }
}
