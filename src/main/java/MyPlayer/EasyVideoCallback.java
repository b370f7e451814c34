/*
 * Callback contract for events of an EasyVideoPlayer: preparing, prepared, start, pause, stop,
 * completion, release, buffering progress, retry and submit requests carrying a source Uri, and
 * errors. Every method except onBufferingUpdate receives the player instance.
 */
package MyPlayer;

import android.net.Uri;

public interface EasyVideoCallback {

    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onBufferingUpdate(int percent);

    void onCompletion(EasyVideoPlayer player);

    void onReleased(EasyVideoPlayer player);

    void onRetry(EasyVideoPlayer player, Uri source);

    void onSubmit(EasyVideoPlayer player, Uri source);

    void onStopped(EasyVideoPlayer player);

    void onError(EasyVideoPlayer player, Exception e);
}
