/*
 * Lists local videos in a RecyclerView, showing title, view count, duration, a relative modified
 * time and a thumbnail loaded with Glide from baseUrl plus the thumbnail path. Tapping a row's
 * play area reports the view through the VideoViewed service and opens VideoPlayer with the whole
 * list, the tapped position and baseUrl. VideoPlayer then steps through that same list. context is
 * taken in createHolder, so binding and clicks can use it once the first holder exists.
 */
package com.dorvero.bkb.LocalContent;

import Utils.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.PojoClasses.PDLocaldata;
import com.dorvero.bkb.R;
import com.dorvero.bkb.Services.VideoViewed;

import java.util.ArrayList;

class LocalVideoAdapter extends RecyclerView.Adapter {

    /**
     * Prepended to thumbnail paths here and passed to VideoPlayer as "urlM", where it is prepended
     * to video paths the same way.
     */
    private String baseUrl;
    private Context context;
    private ArrayList<PDLocaldata> videos;
    LocalVideoAdapter(ArrayList<PDLocaldata> videos, String baseUrl) {
        this.videos = videos;
        this.baseUrl = baseUrl;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public VideoViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Captured here, before any bind, so bindHolder, startViewedService and the play click
        // have a context to use.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_content_view, viewGroup, false);
        return new VideoViewHolder(view);
    }

    /**
     * @param holder Holder to bind
     * @param i      index to bind on holder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((VideoViewHolder) holder, i);
    }

    public void bindHolder(VideoViewHolder holder, int position) {
        PDLocaldata video = videos.get(position);
        holder.titleView.setText(video.getTitle());
        holder.viewsView.setText(video.getViewed() + " "+CommonUtils.getStringOrDefault(context.getResources().getString(R.string.VIEWS), "VIEWS"));
        holder.durationView.setText(video.getDuration());
        holder.dateView.setText(Utils.DateHelper.formatTimeAgo(video.getModifiedAt()) + " "+CommonUtils.getStringOrDefault(context.getResources().getString(R.string.AGO), "AGO"));
        String trim = baseUrl + video.getThumbnail().replace(" ", "%20").trim();
        CommonUtils.logError(trim);
        // DiskCacheStrategy.SOURCE caches the downloaded original rather than resized copies; the
        // placeholder shows until the load finishes.
        Glide.with(context).load(trim.toString().trim()).crossFade().placeholder(R.drawable.thumbs_test).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(holder.thumbnailView);
    }
    /**
     * VideoViewed receives the category id as it is, and the video id and type converted to
     * strings.
     */
    private void startViewedService(PDLocaldata video) {
        Intent pushIntent = new Intent(context, VideoViewed.class);
        pushIntent.putExtra("cId", video.getCatID());
        pushIntent.putExtra("vId", "" + video.getID());
        pushIntent.putExtra("type", "" + video.getType());
        context.startService(pushIntent);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView titleView, viewsView, durationView, dateView;
        private LinearLayout playLayout;
        private AppCompatImageView thumbnailView;

        VideoViewHolder(View itemView) {
            super(itemView);
            titleView = (AppCompatTextView) itemView.findViewById(R.id.videoName);
            viewsView = (AppCompatTextView) itemView.findViewById(R.id.videoView);
            durationView = (AppCompatTextView) itemView.findViewById(R.id.videoDuration);
            dateView = (AppCompatTextView) itemView.findViewById(R.id.videoDate);
            playLayout = (LinearLayout) itemView.findViewById(R.id.playVideo);
            thumbnailView = (AppCompatImageView) itemView.findViewById(R.id.thumbnail);

            playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    PDLocaldata video = videos.get(position);
                    startViewedService(video);
                    Intent intent = new Intent(context, VideoPlayer.class);
                    Bundle bundle = new Bundle();
                    // The keys "url", "pos" and "urlM" inside the "data" bundle are the ones
                    // VideoPlayer.onCreate reads; the whole list is sent so the player can move to
                    // neighbouring videos.
                    bundle.putParcelableArrayList("url", videos);
                    bundle.putInt("pos", position);
                    bundle.putString("urlM", baseUrl);
                    intent.putExtra("data", bundle);
                    context.startActivity(intent);

                }
            });
        }

    }
}
