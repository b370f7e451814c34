/*
 * Drives one reusable MediaPlayer through preparation, playback, pause, completion, error and
 * reset, and keeps the control bar in step with it. prepare() creates or resets the player and
 * calls prepareAsync; onPrepared then marks the video prepared and calls start(). The prepared and
 * errored flags decide what start, pause, seeking and the play button may do. Pause, completion,
 * error and reset each cancel the queued counter refresh and let the screen sleep. The surface and
 * the video size arrive through separate callbacks, so attaching the display and sizing the
 * picture work whichever of player, surface or layout comes first.
 */
package MyPlayer;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Plays one video at a time on Android's MediaPlayer, drawn on a SurfaceView, under a bar of
 * controls: previous, play/pause, next, the position, a seek bar and the duration. A tap on the
 * picture shows or hides the bar. The source starts playing as soon as it is prepared.
 * <p>
 * The callback hears: onPreparing when a source is handed over, onPrepared, onStarted, onPaused,
 * onBufferingUpdate, onCompletion and onError from the player; onRetry when play is tapped after
 * an error (the player then prepares the source again); onSubmit when next is tapped; onReleased
 * when previous is tapped, after the player has let go of the current video; onStopped when a
 * prepared video is stopped by reset() or by the view leaving the window.
 */
public class EasyVideoPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener, SeekBar.OnSeekBarChangeListener,
        View.OnClickListener {

    /**
     * Milliseconds between refreshes of the seek bar and position label while playing, so four
     * refreshes a second.
     */
    private static final int UPDATE_INTERVAL = 250;

    /**
     * Created by the first prepare() and reset, not recreated, for each later source; set back to
     * null only by release().
     */
    private MediaPlayer player;
    private SurfaceView surfaceView;
    /**
     * Kept so that a player created after the surface already exists can still be given its
     * display; null between surfaceDestroyed and the next surfaceCreated.
     */
    private SurfaceHolder surfaceHolder;
    private LinearLayout controlsFrame;
    private ImageButton previousButton;
    private ImageButton playPauseButton;
    private ImageButton nextButton;
    private TextView positionLabel;
    private TextView durationLabel;
    private SeekBar seeker;
    private ProgressBar progressBar;

    private EasyVideoCallback callback;
    private Uri source;
    /**
     * True only from onPrepared until the next prepare, reset or error; start, seeking and the
     * counter refresh all check it before touching the player.
     */
    private boolean prepared;
    /**
     * Set only by raiseError and cleared by prepare or reset; while set, the play button retries
     * instead of playing.
     */
    private boolean errored;
    private boolean hideControlsOnPlay;
    /**
     * Zero until the player reports a size, which keeps fitSurface from doing anything before
     * then.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Bound to the main looper so updateCounters runs on the UI thread, where the views may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Moves the seek bar and the position label along while the video plays.
    private final Runnable updateCounters = new Runnable() {
        @Override
        public void run() {
            // The runnable can still be queued after the player was reset or released, so it stops
            // here instead of reading a position.
            if (player == null || !prepared) return;
            int position = player.getCurrentPosition();
            seeker.setProgress(position);
            positionLabel.setText(ThemeHelper.formatDuration(position, false));
            // Reposts itself only while playing, so the loop ends on its own at pause or
            // completion; start() posts it again.
            if (player.isPlaying()) handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public EasyVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        // Fills the whole view until fitSurface narrows it to the video's aspect ratio.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(this);

        progressBar = new ProgressBar(context);
        // Hidden until prepare() shows it as a loading indicator; onPrepared, raiseError and reset
        // hide it again.
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controlsFrame = new LinearLayout(context);
        controlsFrame.setOrientation(LinearLayout.HORIZONTAL);
        controlsFrame.setGravity(Gravity.CENTER_VERTICAL);
        controlsFrame.setBackgroundColor(ThemeHelper.withAlpha(Color.BLACK, 0.6f));
        int padding = dp(8);
        controlsFrame.setPadding(padding, padding, padding, padding);
        // Taps on the bar stay on the bar instead of hiding it.
        controlsFrame.setClickable(true);

        previousButton = addButton(context, android.R.drawable.ic_media_previous);
        playPauseButton = addButton(context, android.R.drawable.ic_media_play);
        nextButton = addButton(context, android.R.drawable.ic_media_next);

        positionLabel = addLabel(context);
        seeker = new SeekBar(context);
        seeker.setOnSeekBarChangeListener(this);
        // Stays disabled until onPrepared, so the user cannot drag it while there is nothing to
        // seek.
        seeker.setEnabled(false);
        // Width 0 with weight 1 gives the seek bar all the room left between the two labels.
        controlsFrame.addView(seeker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        durationLabel = addLabel(context);

        addView(controlsFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setCounters(0, 0);
    }

    private ImageButton addButton(Context context, int icon) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(this);
        controlsFrame.addView(button, new LinearLayout.LayoutParams(dp(48), dp(48)));
        return button;
    }

    private TextView addLabel(Context context) {
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setPadding(dp(4), 0, dp(4), 0);
        controlsFrame.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return label;
    }

    private int dp(int value) {
        // Converts density-independent units to pixels, truncating; on a display of density 2,
        // dp(48) gives 96.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void setCounters(int position, int duration) {
        // The seek bar's scale is milliseconds, so its progress can be passed straight to seekTo.
        seeker.setMax(duration);
        seeker.setProgress(position);
        positionLabel.setText(ThemeHelper.formatDuration(position, false));
        durationLabel.setText(ThemeHelper.formatDuration(duration, false));
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    /**
     * When true, the controls are hidden each time playback starts; a tap on the picture brings
     * them back.
     */
    public void setHideControlsOnPlay(boolean hide) {
        this.hideControlsOnPlay = hide;
    }

    public Uri getSource() {
        return source;
    }

    /**
     * Drops whatever was loaded and prepares the new source; it starts playing once prepared.
     */
    public void setSource(Uri source) {
        this.source = source;
        prepare();
    }

    private void prepare() {
        // With no source there is nothing to load, so a play tap before setSource does nothing.
        if (source == null) return;
        handler.removeCallbacks(updateCounters);
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnVideoSizeChangedListener(this);
        } else {
            // A reused player must go back to the idle state first, because setDataSource is only
            // allowed there.
            player.reset();
        }
        prepared = false;
        errored = false;
        // The surface may already exist, so the display is attached here; otherwise surfaceCreated
        // does it later.
        if (surfaceHolder != null) player.setDisplay(surfaceHolder);
        setCounters(0, 0);
        seeker.setEnabled(false);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        progressBar.setVisibility(View.VISIBLE);
        if (callback != null) callback.onPreparing(this);
        try {
            player.setDataSource(getContext(), source);
            // Returns at once; onPrepared or onError follows later through the listeners set
            // above.
            player.prepareAsync();
        } catch (Exception e) {
            // Failures from setDataSource or prepareAsync take the same path as errors reported by
            // the player.
            raiseError(e);
        }
    }

    private void raiseError(Exception e) {
        prepared = false;
        errored = true;
        setKeepScreenOn(false);
        handler.removeCallbacks(updateCounters);
        progressBar.setVisibility(View.GONE);
        // The rotate icon marks the play button as a retry button; onClick reads errored to
        // decide.
        playPauseButton.setImageResource(android.R.drawable.ic_menu_rotate);
        // Shown even when hideControlsOnPlay hid them, so the retry button can be reached.
        showControls();
        if (callback != null) callback.onError(this, e);
    }

    public boolean isPlaying() {
        // The player is asked only after the first two checks pass.
        return player != null && prepared && player.isPlaying();
    }

    public void start() {
        if (player == null || !prepared) return;
        player.start();
        setKeepScreenOn(true);
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.post(updateCounters);
        if (hideControlsOnPlay) hideControls();
        if (callback != null) callback.onStarted(this);
    }

    /**
     * Does nothing unless a video is playing.
     */
    public void pause() {
        if (!isPlaying()) return;
        player.pause();
        setKeepScreenOn(false);
        handler.removeCallbacks(updateCounters);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        showControls();
        if (callback != null) callback.onPaused(this);
    }

    /**
     * Stops playback and returns the MediaPlayer to its idle state; the source is kept, so play
     * prepares it again.
     */
    public void reset() {
        // Read before the flag is cleared, so onStopped fires only when a prepared video was
        // stopped, not when resetting during preparation or after an error.
        boolean wasPrepared = prepared;
        handler.removeCallbacks(updateCounters);
        prepared = false;
        errored = false;
        // The player is kept, not released, so a later prepare reuses it.
        if (player != null) player.reset();
        setKeepScreenOn(false);
        progressBar.setVisibility(View.GONE);
        seeker.setEnabled(false);
        setCounters(0, 0);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        showControls();
        if (wasPrepared && callback != null) callback.onStopped(this);
    }

    private void release() {
        // Runs first so the controls and the onStopped callback see the stop while the player
        // still exists.
        reset();
        if (player != null) {
            player.release();
            // Nulled so the next prepare creates a fresh player.
            player = null;
        }
    }

    private void showControls() {
        controlsFrame.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        controlsFrame.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == surfaceView) {
            if (controlsFrame.getVisibility() == View.VISIBLE) hideControls();
            else showControls();
        } else if (view == playPauseButton) {
            // The error branch comes first: an errored player is neither playing nor prepared, so
            // without it the tap would reach the last branch and prepare again without onRetry.
            if (errored) {
                if (callback != null) callback.onRetry(this, source);
                prepare();
            } else if (isPlaying()) {
                pause();
            } else if (prepared) {
                // Also reached after completion, since onCompletion leaves prepared set; start()
                // then plays the video again.
                start();
            } else {
                // Not prepared and no error, as after reset() or while still preparing;
                // preparation starts over from the kept source.
                prepare();
            }
        } else if (view == nextButton) {
            if (callback != null) callback.onSubmit(this, source);
        } else if (view == previousButton) {
            // The current video is let go of first; the callback then picks the previous one.
            reset();
            if (callback != null) callback.onReleased(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        progressBar.setVisibility(View.GONE);
        seeker.setEnabled(true);
        // The duration in milliseconds becomes the seek bar's maximum.
        setCounters(0, mediaPlayer.getDuration());
        if (callback != null) callback.onPrepared(this);
        // Starts right after the onPrepared callback, so the callback always sees the video before
        // it plays.
        start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Scales the percentage to the seek bar's millisecond range; with a maximum of 200000 and
        // 40 percent, the secondary progress is 80000.
        seeker.setSecondaryProgress(seeker.getMax() * percent / 100);
        if (callback != null) callback.onBufferingUpdate(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        setKeepScreenOn(false);
        handler.removeCallbacks(updateCounters);
        // Jumps to the end, because the last timed refresh may have left the bar short of it.
        seeker.setProgress(seeker.getMax());
        positionLabel.setText(ThemeHelper.formatDuration(seeker.getMax(), false));
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        showControls();
        if (callback != null) callback.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Wraps the two codes in an exception so that both error paths reach the callback the same
        // way.
        raiseError(new Exception("MediaPlayer error " + what + " (" + extra + ") playing " + source));
        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // Before layout the view's size is zero and fitSurface skips; onSizeChanged redoes it once
        // the size is known.
        fitSurface(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the other order, where the video size arrived before layout.
        fitSurface(w, h);
    }

    /**
     * Sizes the picture to the largest box of the video's aspect ratio that fits the view.
     */
    private void fitSurface(int viewWidth, int viewHeight) {
        // Waits until both sizes are known, which also keeps the divisions below from dividing by
        // zero.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) return;
        int width = viewWidth;
        // Fits the width first. For a 1920x1080 view and a 640x480 video, the height would be
        // 1920*480/640 = 1440, which exceeds 1080, so the height becomes 1080 and the width
        // 1080*640/480 = 1440.
        int height = viewWidth * videoHeight / videoWidth;
        if (height > viewHeight) {
            height = viewHeight;
            width = viewHeight * videoWidth / videoHeight;
        }
        final LayoutParams params = new LayoutParams(width, height, Gravity.CENTER);
        // Posted, so the new size is applied on a later turn of the message loop, outside
        // whichever callback called fitSurface.
        post(new Runnable() {
            @Override
            public void run() {
                surfaceView.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser leaves out the changes made by updateCounters and setCounters, which would
        // otherwise seek the player to where it already is.
        if (fromUser && player != null && prepared) {
            player.seekTo(progress);
            // Updated at once because the timed refresh runs only while playing.
            positionLabel.setText(ThemeHelper.formatDuration(progress, false));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // If no player exists yet, prepare() attaches the stored holder when it creates one.
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // The surface can no longer be drawn on, so the player is detached from it.
        if (player != null) player.setDisplay(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A later setSource after reattaching creates a new player, since release() left it null.
        release();
        super.onDetachedFromWindow();
    }
}
