/*
 * Plays one entry of a list of local videos in an EasyVideoPlayer and lets the player's callbacks
 * move through that list. onCreate reads the bundle sent by LocalVideoAdapter, sets count and
 * starts at the given position. onSubmit steps forward and onReleased steps back, both wrapping
 * around the list, resetting the player, loading the new source and reporting the view through the
 * VideoViewed service. Several other callbacks are empty.
 */
package com.dorvero.bkb.LocalContent;

import MyPlayer.EasyVideoCallback;
import MyPlayer.EasyVideoPlayer;

import Utils.CommonUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorvero.bkb.PojoClasses.PDLocaldata;
import com.dorvero.bkb.R;
import com.dorvero.bkb.Services.VideoViewed;

import java.util.ArrayList;

public class VideoPlayer extends AppCompatActivity implements EasyVideoCallback {

    private EasyVideoPlayer player;
    private ArrayList<PDLocaldata> videos;
    int position = 0;
    /**
     * Used only until onCreate, which replaces it with the "urlM" value from the bundle.
     */
    private String baseUrl = "http://" + System.getProperty("bkb.local.host", "203.0.113.10") + "/";
    int count = 0;
    private String buildUrl(String url) {
        return (baseUrl + url.replace(" ", "%20")).trim();
    }
    /**
     * Sends type as it is plus an isError flag; both calls in this class pass false.
     */
    private void notifyViewed(PDLocaldata mVideo, boolean isError) {
        Intent pushIntent = new Intent(this, VideoViewed.class);
        pushIntent.putExtra("cId", mVideo.getCatID());
        pushIntent.putExtra("vId", "" + mVideo.getID());
        pushIntent.putExtra("isError", isError);
        pushIntent.putExtra("type", mVideo.getType());
        startService(pushIntent);
    }
    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
        CommonUtils.logError(" onStarted ");
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
        CommonUtils.logError(" onPaused ");
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri mUri) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri mUri) {
        // Does nothing for an empty list; otherwise wraps forward, e.g. with count 3, position 2
        // becomes 0 and position 0 becomes 1.
        if (count > 0) {
            if (position + 1 == count) {
                position = 0;
            }
            else {
                position++;
            }
            player.reset();
            player.setSource(Uri.parse(buildUrl(videos.get(position).getLocalLocation())));
            notifyViewed(videos.get(position), false);
        }
    }

    @Override
    public void onStopped(EasyVideoPlayer player) {

    }

    @Override
    public void onReleased(EasyVideoPlayer player) {
        if (count > 0) {
            // Wraps backward: with count 3, position 0 becomes 3 and then 2, the last video; any
            // other position just decrements.
            if (position == 0) {
                position = count;
            }
            position--;
            player.reset();
            player.setSource(Uri.parse(buildUrl(videos.get(position).getLocalLocation())));
            notifyViewed(videos.get(position), false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myplayer);
        player = (EasyVideoPlayer) findViewById(R.id.player);
        player.setHideControlsOnPlay(true);
        // The "data" bundle must be present; its values replace baseUrl and position, and count
        // fixes the list size used for wrapping in onSubmit and onReleased.
        Bundle bundle = getIntent().getBundleExtra("data");
        videos = bundle.getParcelableArrayList("url");
        baseUrl = bundle.getString("urlM");
        position = bundle.getInt("pos",0);
        count = videos.size();
        player.setCallback(this);
        Uri uri = Uri.parse(buildUrl(videos.get(position).getLocalLocation()));
        // The only source set here; later sources are set by onSubmit and onReleased after a
        // reset.
        player.setSource(uri);
    }
    @Override
    public void onPause() {
        super.onPause();

        // Make sure the player stops playing when the activity is paused.
        player.pause();
    }
}
