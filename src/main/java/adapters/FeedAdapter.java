/*
 * Renders FeedItem records in a RecyclerView: sender type, relative send time, message text, an
 * optional link and direction icon, and one media slot that shows an image, a video or a GIF
 * depending on the message type. getItemViewType returns the position, so each position is its own
 * view type. bindFeedView sets the views and click listeners and, for every third position,
 * requests an ad banner. removeAt deletes an item from the LocalStore database and from the list;
 * SwipeDeleteCallback calls it when a row is swiped. The context and list come from the caller and
 * are held by reference.
 */
package adapters;

import de.hdodenhof.circleimageview.CircleImageView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.FullFeedActivity;
import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.R;
import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import app.database.FeedItem;
import app.database.LocalStore;

import Utils.DateHelper;

/**
 * Adapter for displaying feed items in RecyclerView
 * Supports image, video, GIF, and text messages with swipe-to-delete functionality
 */
public class FeedAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<FeedItem> feedItems;
    /**
     * One DateHelper instance, created with the adapter, formats every row's send time.
     */
    private DateHelper dateUtils;

    public FeedAdapter(Context context, ArrayList<FeedItem> feedItems) {
        this.feedItems = feedItems;
        this.context = context;
        this.dateUtils = new DateHelper();
    }

    // Returns true if string is not null, empty, or "NULL"
    private boolean hasText(String value) {
        return value != null && !value.isEmpty() && !value.equals("NULL");
    }

    @Override
    public int getItemCount() {
        return feedItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row a distinct view type, so onCreateViewHolder runs
        // for each new position and a holder goes back only to the position it was created for.
        return position;
    }

    public FeedViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_item_view, parent, false);
        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindFeedView((FeedViewHolder) viewHolder, position);
    }

    /**
     * Visibility is set explicitly for most views on each bind, but textView is only ever made
     * visible here, never hidden.
     */
    public void bindFeedView(final FeedViewHolder holder, final int position) {
        final FeedItem feedItem = feedItems.get(position);

        holder.senderTypeView.setText(feedItem.getSenderType());
        holder.textView.setText(feedItem.getMessage());
        // The time is formatted relative to the moment of binding, so the text does not change
        // until the row is bound again.
        holder.sendTimeView.setText(dateUtils.formatRelativeTime(feedItem.getSendTime()));

        // Show direction icon if available
        if (hasText(feedItem.getLocation())) {
            // This visibility is switched on here and back off when the item has no location.
            holder.directionView.setVisibility(View.VISIBLE);
        } else {
            holder.directionView.setVisibility(View.GONE);
        }

        // Show text message if available
        if (hasText(feedItem.getMessage())) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(feedItem.getMessage());
        }

        // Show URL if available
        if (hasText(feedItem.getUrl())) {
            holder.urlView.setVisibility(View.VISIBLE);
            holder.urlView.setText(feedItem.getUrl());
        } else {
            holder.urlView.setVisibility(View.GONE);
        }

        // Handle different message types: image, video, GIF, or plain text
        int messageType = feedItem.getMessageType();
        holder.rootLayout.setVisibility(View.VISIBLE);

        if (messageType == 2) { // Image message
            holder.imageView.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.GONE);

            // Loads from GlobleApplication.mediaUrl of the stored path and shows a loading
            // drawable until the image arrives.
            Glide.with(context)
                    .load(GlobleApplication.mediaUrl(feedItem.getImagePath()))
                    .placeholder(R.drawable.ic_loading_feed)
                    .centerCrop()
                    .into(holder.imageView);

            int currentPosition = getItemViewType(position);
            // currentPosition equals position, because getItemViewType returns its argument; a
            // null image path hides imageView after the load has already been requested.
            if (feedItems.get(currentPosition).getImagePath() == null) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                Glide.with(context)
                        .load(GlobleApplication.mediaUrl(feedItem.getImagePath()));
            }
        } else if (messageType == 4) { // Video message
            holder.imageView.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.VISIBLE);
            holder.gifView.setVisibility(View.GONE);

            // The video path is appended to the same base address used for images and GIFs.
            String videoUrl = GlobleApplication.mediaUrl(feedItem.getVideoPath());
            Uri videoUri = Uri.parse(videoUrl);

            holder.videoView.setVideoURI(videoUri);
            // Playback starts as soon as the row is bound, with a new MediaController attached for
            // user control.
            holder.videoView.setMediaController(new MediaController(context));
            holder.videoView.requestFocus();
            holder.videoView.start();
        } else if (messageType == 3) { // GIF message
            holder.imageView.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.VISIBLE);

            // asGif makes Glide decode the file as an animated GIF into the GifImageView.
            Glide.with(context)
                    .load(GlobleApplication.mediaUrl(feedItem.getGifPath()))
                    .asGif()
                    .placeholder(R.drawable.ic_loading_feed)
                    .centerCrop()
                    .into(holder.gifView);
        } else { // Plain text message
            // Types other than 2, 3 and 4 hide the whole rootLayout; it is made visible again
            // before the type check on the next bind.
            holder.rootLayout.setVisibility(View.GONE);
        }

        // Open URL in browser
        holder.urlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read back from urlView at tap time, so it reflects the text set by
                // the latest bind.
                String url = holder.urlView.getText().toString().trim();

                if (url.length() > 2) {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }

                    // A failure to start a viewer, such as no app handling the URI, is caught
                    // here, and the tap then does nothing.
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(browserIntent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Open full-size image
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FullFeedActivity.class);
                // The raw image path is passed under "imurl", not the mediaUrl form used for
                // loading.
                intent.putExtra("imurl", feedItem.getImagePath());
                context.startActivity(intent);
            }
        });

        // Load ad banner every 3rd item
        if (position % 3 == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("E4ED93F53374A807C60D50096AE952A9")
                    .build();
            holder.adView.loadAd(adRequest);
            holder.adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    holder.adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    // Remove notification at specified position
    public void removeAt(int position) {
        // The item is first deleted from the database by id in "single" mode and only then removed
        // from the list, so an exception in the database step leaves the list unchanged.
        FeedItem item = feedItems.get(position);

        // A new LocalStore is opened and closed for each removal.
        LocalStore localStore = new LocalStore(context);
        localStore.open();
        localStore.deleteNotifications(item.getId(), "single");
        localStore.closeDatabase();

        feedItems.remove(position);
        // notifyItemRemoved animates the removal, and notifyDataSetChanged then rebinds the
        // visible rows; this matters because listeners, view types and the every-third ad rule are
        // all keyed by position.
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    class FeedViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView urlView;
        private AppCompatTextView senderTypeView;
        private AppCompatTextView sendTimeView;
        private AppCompatTextView textView;
        private AppCompatImageView imageView;
        private AppCompatImageView directionView;
        private RelativeLayout rootLayout;
        private com.google.android.gms.ads.AdView adView;
        private VideoView videoView;
        private CircleImageView userPicView;
        private GifImageView gifView;

        /**
         * The constructor only looks up views; click listeners are attached on each bind in
         * bindFeedView.
         */
        public FeedViewHolder(View itemView) {
            super(itemView);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.feed_rel2);
            senderTypeView = (AppCompatTextView) itemView.findViewById(R.id.feed_sendertype);
            sendTimeView = (AppCompatTextView) itemView.findViewById(R.id.feed_sendtime);
            textView = (AppCompatTextView) itemView.findViewById(R.id.feed_textmsg);
            urlView = (AppCompatTextView) itemView.findViewById(R.id.feed_url);
            userPicView = (CircleImageView) itemView.findViewById(R.id.feed_user_pic);
            directionView = (AppCompatImageView) itemView.findViewById(R.id.feed_get_dirction);
            gifView = (GifImageView) itemView.findViewById(R.id.gifImageView);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.feedImage);
            videoView = (VideoView) itemView.findViewById(R.id.feedVideo);
            adView = (com.google.android.gms.ads.AdView) itemView.findViewById(R.id.adView);
        }
    }
}
