/*
 * Plays one video from the launching intent's data URI and, when an ad id is given, runs a
 * per-second countdown that enables a skip label and later claims the ad through ClaimAdService.
 * onCreate reads the intent extras, wires the views and registers receivers. onResume builds the
 * player through initializePlayer, which picks a renderer builder by content type. onPause and
 * onDestroy release it, and releasePlayer keeps the position for the next build. The shared
 * handler drives both the countdown and a ten-second connectivity check, and either one can end
 * the activity with finish().
 */
package com.dorvero.bkb;

import Progressbar.ProgressDialog2;
import Utils.CommonUtils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvero.bkb.media.DashDrmCallback;
import com.dorvero.bkb.media.EventLogger;
import com.dorvero.bkb.media.SmoothStreamingDrmCallback;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer.DecoderInitializationException;
import com.google.android.exoplayer.MediaCodecUtil.DecoderQueryException;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.metadata.GeobMetadata;
import com.google.android.exoplayer.metadata.PrivMetadata;
import com.google.android.exoplayer.metadata.TxxxMetadata;
import com.google.android.exoplayer.text.CaptionStyleCompat;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Map;

import playback.DashRendererBuilder;
import playback.ExtractorRendererBuilder;
import playback.HlsRendererBuilder;
import playback.SmoothStreamingRendererBuilder;
import playback.VideoPlayer;

public class PlayerActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, AudioCapabilitiesReceiver.Listener,
        VideoPlayer.CaptionListener, VideoPlayer.Id3MetadataListener, VideoPlayer.Listener,
        VideoPlayer.RendererBuilder {

    /**
     * One process-wide cookie store, installed as the default CookieHandler in onCreate so the
     * HTTP loads made during playback share cookies.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private AspectRatioFrameLayout videoFrame;
    private SurfaceView surfaceView;
    private View shutter;
    private MediaController mediaController;
    private EventLogger eventLogger;

    private Uri contentUri;
    /**
     * 0 means DASH, 1 SmoothStreaming, 2 HLS and 3 any other container, matching inferContentType
     * and the cases in createRendererBuilder.
     */
    private int contentType;
    private String contentId;
    private String provider;
    private String adId;
    /**
     * Whole seconds, parsed from the "ad_min_duration" extra; timeUpdater compares it with the
     * truncated playback position in seconds.
     */
    private long adMinDuration;
    /**
     * Created on the thread running field initialisers, the UI thread here, so timeUpdater and
     * connectionChecker run where they may touch views and call finish().
     */
    Handler handler = new Handler();


    private AudioCapabilitiesReceiver playerHelper;
    private ProgressDialog2 progressHelper;

    private VideoPlayer player;
    private boolean needsPrepare;
    private boolean backgroundPlayback;
    private boolean skipEnabled = false;
    /**
     * Playback position in milliseconds, saved by releasePlayer and applied with seekTo when the
     * next player is built.
     */
    private long resumePosition;
    private TextView seekingTimeView;
    /**
     * Read from the "display" extra; when true the countdown never shows the skip label and the
     * claim intent carries "adshow".
     */
    private boolean showAd;
    private Activity activity;

    /**
     * Reschedules itself every second while a player exists and writes the remaining time into
     * seekingTimeView. When the player is null it removes its pending callbacks and stops.
     */
    Runnable timeUpdater = new Runnable() {

        @Override
        public void run() {

            if (player == null) {
                handler.removeCallbacks(timeUpdater);
            } else {
                try {

                    // Remaining time in whole seconds: with duration 95000 ms and position 20000
                    // ms, total is 75, which shows as "01:15".
                    long total = player.getDuration() - player.getCurrentPosition();
                    total = total / 1000;
                    CommonUtils.logError(total);
                    if (skipEnabled) {
                        handler.postDelayed(timeUpdater, 1000);
                        if (!showAd) {
                            seekingTimeView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SKIP), "SKIP"));
                        }
                    } else {
                        handler.postDelayed(timeUpdater, 1000);
                        long ss = total % 60;
                        long mm = (total / 60) % 60;
                        // Hours wrap at 24. A remaining 3725 s gives hr 1, mm 2, ss 5 and shows as
                        // "1:02:05".
                        long hr = (total / 3600) % 24;
                        if (hr > 0) {
                            seekingTimeView.setText(String.format("%d:%02d:%02d", hr, mm, ss));
                        } else {
                            seekingTimeView.setText(String.format("%02d:%02d", mm, ss));
                        }
                    }

                    // Compares whole seconds, so skip becomes available on the first tick where the
                    // truncated position reaches adMinDuration. When showAd is true, this path
                    // never sets skipEnabled.
                    if (!showAd && !skipEnabled && adMinDuration <= player.getCurrentPosition() / 1000) {
                        if (!showAd) {
                            seekingTimeView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SKIP), "SKIP"));
                            skipEnabled = true;
                        }
                        handler.postDelayed(timeUpdater, 1000);
                    } else {
                        // This branch runs when showAd is set, when skip is already on, or when
                        // the minimum time is not yet reached. Once the countdown hits zero the ad
                        // is claimed with the current position.
                        if (total <= 0) {
                            handler.removeCallbacks(timeUpdater);
                            claimCouponAd((int) player.getCurrentPosition());
                        }
                    }

                } catch (Exception ex) {
                }
            }
        }
    };


    /**
     * Registered in onCreate for the "coupon" action; any such broadcast closes the player.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CommonUtils.logError("onReceive::  ");
            finish();
        }
    };

    /**
     * Runs every 10 seconds after onResume, and closes the activity as soon as no network is
     * connected or connecting. It reposts itself even after calling finish, until onDestroy
     * removes it.
     */
    final Runnable connectionChecker = new Runnable() {

        @Override
        public void run() {
            try {
                if (!isNetworkAvailable(PlayerActivity.this)) {
                    CommonUtils.logError("checkConnection");
                    finish();
                }
            } catch (Exception ex) {
            }

            handler.postDelayed(connectionChecker, 10000);
        }
    };

    /**
     * A non-empty fileExtension takes priority over the URI's last path segment. For example
     * "m3u8" becomes ".m3u8" and returns 2, while a URI with no path segment returns 3.
     */
    private static int inferContentType(Uri uri, String fileExtension) {
        String lastPathSegment = !TextUtils.isEmpty(fileExtension) ? "." + fileExtension
                : uri.getLastPathSegment();
        if (lastPathSegment == null) {
            return 3;
        } else if (lastPathSegment.endsWith(".mpd")) {
            return 0;
        } else if (lastPathSegment.endsWith(".ism")) {
            return 1;
        } else if (lastPathSegment.endsWith(".m3u8")) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Sends the watched time to ClaimAdService as whole seconds in a string, so 12345 ms becomes
     * "12", then closes the player.
     */
    private void claimCouponAd(int adTime) {
        Intent intent1 = new Intent(this, ClaimAdService.class);
        intent1.putExtra("adType", "INNER");
        intent1.putExtra("adTime", "" + adTime / 1000);
        intent1.putExtra("key", adId + "");
        if (showAd) {
            intent1.putExtra("adshow", true);
        }
        startService(intent1);
        CommonUtils.logError("claimCouponAdID");
        finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean needsStoragePermission(Uri uri) {
        // Only local file URIs on API 23 and above need the runtime read permission; network
        // streams never trigger a request.
        return Util.SDK_INT >= 23
                && Util.isLocalFileUri(uri)
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Builds the player once per release cycle and seeks to resumePosition before the first
     * prepare. needsPrepare makes prepare run once per build, and again after onError sets it. The
     * surface and playWhenReady are applied on every call.
     */
    private void initializePlayer(boolean playWhenReady) {
        if (player == null) {
            player = new VideoPlayer(createRendererBuilder());
            player.addListener(this);
            player.setCaptionListener(null);
            player.setMetadataListener(this);
            player.seekTo(resumePosition);
            needsPrepare = true;
            // The media controller is bound here, so SeekMediaController's playerControl stays
            // unset until the first player is built.
            mediaController.setMediaPlayer(player.getPlayerControl());
            mediaController.setEnabled(true);
            eventLogger = new EventLogger();
            eventLogger.startSession();
            player.addListener(eventLogger);
            player.setInfoListener(eventLogger);
            player.setInternalErrorListener(eventLogger);

        }
        if (needsPrepare) {
            player.prepare();
            needsPrepare = false;
        }
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean maybeRequestStoragePermission() {
        if (needsStoragePermission(contentUri)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return true;
        } else {
            return false;
        }
    }

    private VideoPlayer.RendererBuilder createRendererBuilder() {
        // "ExoPlayerDemo" is passed to getUserAgent as the application name in the user-agent
        // string sent with media requests.
        String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        switch (contentType) {
            case 0:
                // Only DASH content gets a DRM callback built from the content_id and provider
                // extras.
                return new DashRendererBuilder(this, userAgent, contentUri.toString(),
                        new DashDrmCallback(contentId, provider));
            case 1:
                return new SmoothStreamingRendererBuilder(this, userAgent, contentUri.toString(),
                        new SmoothStreamingDrmCallback());
            case 2:
                return new HlsRendererBuilder(this, userAgent, contentUri.toString());
            case 3:
                return new ExtractorRendererBuilder(this, userAgent, contentUri);
            // Reached only if the "content_type" extra holds a value other than 0 to 3.
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // The position is saved before release so that the next initializePlayer resumes where
            // playback stopped.
            resumePosition = player.getCurrentPosition();
            player.release();
            player = null;
            eventLogger.endSession();
            eventLogger = null;
        }
    }


    private void showControls() {
        // A timeout of 0 keeps the controls visible until they are hidden explicitly.
        mediaController.show(0);
    }

    private void updateCaptionStyle() {
        if (Util.SDK_INT >= 19) {
            getCaptionStyle();
            getCaptionFontScale();
        } else {
            CaptionStyleCompat captionStyle = CaptionStyleCompat.DEFAULT;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private float getCaptionFontScale() {
        CaptioningManager captioningManager =
                (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private CaptionStyleCompat getCaptionStyle() {
        CaptioningManager captioningManager =
                (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        shutter.setVisibility(View.GONE);
        videoFrame.setAspectRatio(
                height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities event) {
        // No player exists between release and the next onResume, so there is nothing to rebuild.
        if (player == null) {
            return;
        }

        // The player is rebuilt for the new audio output while keeping its play state,
        // backgrounded flag and position (through releasePlayer).
        boolean backgrounded = player.getBackgrounded();
        boolean playWhenReady = player.getPlayWhenReady();
        releasePlayer();
        initializePlayer(playWhenReady);
        player.setBackgrounded(backgrounded);
    }

    @Override
    public void buildRenderers(VideoPlayer mediaPlayer) {

    }

    @Override
    public void onError(Exception e) {
        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            UnsupportedDrmException drmException = (UnsupportedDrmException) e;
            // Below API 18 the DRM message is always "not supported". Otherwise a reason value of
            // 1 selects the unsupported-scheme text and anything else the unknown text.
            int messageId = Util.SDK_INT < 18 ? R.string.error_drm_not_supported
                    : drmException.reason == 1 ? R.string.error_drm_unsupported_scheme
                    : R.string.error_drm_unknown;
            errorString = getString(messageId);
        } else if (e instanceof ExoPlaybackException
                && e.getCause() instanceof DecoderInitializationException) {
            DecoderInitializationException decoderException =
                    (DecoderInitializationException) e.getCause();
            // A null decoderName means no decoder was found. The message then depends on whether
            // the query itself failed or a secure decoder was required.
            if (decoderException.decoderName == null) {
                if (decoderException.getCause() instanceof DecoderQueryException) {
                    errorString = getString(R.string.error_querying_decoders);
                } else if (decoderException.secureDecoderRequired) {
                    errorString = getString(R.string.error_no_secure_decoder,
                            decoderException.mimeType);
                } else {
                    errorString = getString(R.string.error_no_decoder,
                            decoderException.mimeType);
                }
            } else {
                errorString = getString(R.string.error_instantiating_decoder,
                        decoderException.decoderName);
            }
        }
        if (errorString != null) {
            Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        }
        // Marks the player for a fresh prepare and shows the controls, whether or not a message
        // was found.
        needsPrepare = true;
        showControls();
    }


    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onId3Metadata(Map<String, Object> metadata) {
        // Each ID3 entry is logged at error level. Known frame types are cast to their metadata
        // class for a detailed line, and others log only their key.
        for (Map.Entry<String, Object> entry : metadata.entrySet()) {
            String details = null;
            if (TxxxMetadata.TYPE.equals(entry.getKey())) {
                TxxxMetadata txxxMetadata = (TxxxMetadata) entry.getValue();
                details = String.format("ID3 TimedMetadata %s: description=%s, value=%s",
                        TxxxMetadata.TYPE, txxxMetadata.description, txxxMetadata.value);
            } else if (PrivMetadata.TYPE.equals(entry.getKey())) {
                PrivMetadata privMetadata = (PrivMetadata) entry.getValue();
                details = String.format("ID3 TimedMetadata %s: owner=%s",
                        PrivMetadata.TYPE, privMetadata.owner);
            } else if (GeobMetadata.TYPE.equals(entry.getKey())) {
                GeobMetadata geobMetadata = (GeobMetadata) entry.getValue();
                details = String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                        GeobMetadata.TYPE,
                        geobMetadata.mimeType,
                        geobMetadata.filename,
                        geobMetadata.description);
            } else {
                details = String.format("ID3 TimedMetadata %s", entry.getKey());
            }
            Log.e("PlayerActivity", details);
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {

    }

    /**
     * Returns false when no network is active; a connecting network counts as available.
     */
    public boolean isNetworkAvailable(Context context) {

        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());

    }

    @Override
    public void cancel() {

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_NOT_FOCUSABLE keeps the window from taking input focus.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setContentView(R.layout.player_activity);
        activity = this;
        registerReceiver(closeReceiver, new IntentFilter("coupon"));

        progressHelper = new ProgressDialog2(this);
        Intent intent = getIntent();
        contentUri = intent.getData();
        // An explicit "content_type" extra wins. Otherwise the type comes from the "type" extra or
        // the URI path.
        contentType = intent.getIntExtra("content_type",
                inferContentType(contentUri, intent.getStringExtra("type")));
        contentId = intent.getStringExtra("content_id");
        provider = intent.getStringExtra("provider");
        showAd = intent.getBooleanExtra("display", false);

        seekingTimeView = (TextView) findViewById(R.id.seekingTime);

        // Taps on the countdown label claim the ad only once the skip label is active.
        seekingTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipEnabled) {
                    claimCouponAd((int) player.getCurrentPosition());
                }
            }
        });

        shutter = findViewById(R.id.shutter);

        videoFrame = (AspectRatioFrameLayout) findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);

        mediaController = new SeekMediaController(this);

        // Installs the shared cookie store only when another handler is the default.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        playerHelper = new AudioCapabilitiesReceiver(this, this);
        playerHelper.register();

        adId = intent.getStringExtra("ad_id");
        // The "ad_min_duration" extra must hold a decimal whole number, or parseLong throws and
        // creation fails.
        adMinDuration = Long.parseLong(intent.getStringExtra("ad_min_duration"));

        // The "ad_id" extra must be present. The value "na", in any case, turns the countdown off;
        // otherwise the first tick runs about three seconds after creation.
        if (!adId.equalsIgnoreCase("na")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(timeUpdater, 1000);
                }
            }, 2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes everything onCreate and onResume registered or posted, then frees the player.
        playerHelper.unregister();
        handler.removeCallbacks(timeUpdater);
        handler.removeCallbacks(connectionChecker);
        unregisterReceiver(closeReceiver);
        releasePlayer();
    }

    @Override
    public void onNewIntent(Intent intent) {
        releasePlayer();
        // A new intent starts from the beginning rather than the old position.
        resumePosition = 0;
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!backgroundPlayback) {
            releasePlayer();
        } else {
            // With background playback the player is kept alive through the pause.
            player.setBackgrounded(false);
        }
        // The shutter covers the surface until onVideoSizeChanged hides it for the next video.
        shutter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as a denial and closes
        // the player.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer(true);
        } else {
            Toast.makeText(getApplicationContext(), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PERMISSION_ERROR), "PERMISSION_ERROR"), Toast.LENGTH_LONG).show();
            CommonUtils.logError("onRequestPermissionsResult");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // CommonUtils.initialized is true only between onResume and onStop.
        CommonUtils.initialized = true;
        updateCaptionStyle();
        if (player == null) {
            if (!maybeRequestStoragePermission()) {
                initializePlayer(true);
            }
        } else {
            player.setBackgrounded(false);
        }
        // Starts the periodic connectivity check; onDestroy removes it.
        handler.postDelayed(connectionChecker, 10000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtils.initialized = false;
        CommonUtils.logError("onStop");
        // Leaving the foreground always ends the activity, so playback never resumes after onStop.
        finish();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // The surface can be created after initializePlayer, so it is attached here as well.
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.clearSurface();
        }
    }


    /**
     * Binds the remote fast-forward and rewind keys to fixed seeks of 15 seconds forward and 5
     * seconds back.
     */
    private static final class SeekMediaController extends MediaController {

        private MediaController.MediaPlayerControl playerControl;

        public SeekMediaController(Context context) {
            super(context);
        }

        @Override
        public void setMediaPlayer(MediaController.MediaPlayerControl playerControl) {
            super.setMediaPlayer(playerControl);
            this.playerControl = playerControl;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            int keyCode = event.getKeyCode();
            if (playerControl.canSeekForward() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    playerControl.seekTo(playerControl.getCurrentPosition() + 15000); // milliseconds
                    show();
                }
                return true;
            } else if (playerControl.canSeekBackward() && keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    playerControl.seekTo(playerControl.getCurrentPosition() - 5000); // milliseconds
                    show();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }


}
