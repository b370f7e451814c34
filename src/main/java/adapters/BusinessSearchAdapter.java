/*
 * Fills a RecyclerView list of businesses found by a search and handles three row actions: opening
 * the detail screen, following or unfollowing, and rating. onCreateViewHolder and onBindViewHolder
 * hand off to createHolder and bindHolder, which inflate srch_busitem and copy one PdsrchBusiness
 * into the holder's views. A follow click flips the button at once through updateUnfollowButton
 * and then sends the request in followBusiness. On success the new follower flag and count are
 * written back into the list entry; on failure updateFollowButton restores the button. Rating goes
 * from the showRateDialog dialog to rateBusiness, and both network calls share one progress dialog
 * and the stored phone number.
 */
package adapters;

import Progressbar.ProgressDialog2;
import de.hdodenhof.circleimageview.CircleImageView;
import Utils.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PdsrchBusiness;
import com.dorvero.bkb.PojoClasses.PojoFollow;
import com.dorvero.bkb.R;
import com.dorvero.bkb.SrchBusDetail;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The list passed in is held by reference, and follow results are written into its entries, so the
 * caller's list also sees the updated follower flags and totals.
 */
public class BusinessSearchAdapter extends RecyclerView.Adapter {

    private List<PdsrchBusiness> businesses;
    /**
     * Scratch reference to the entry just read, shared by bindHolder and showRateDialog; it is
     * overwritten on every bind, so the click listeners read businesses.get(position) instead of
     * this field.
     */
    private PdsrchBusiness selectedBusiness;
    /**
     * Supplies the phone number, the zone id and the last latitude and longitude that are sent
     * with the network calls.
     */
    private app.core.PreferenceStore prefs;
    private Activity activity;
    /**
     * One dialog for both follow and rate requests, shown before each request and hidden in each
     * callback.
     */
    private ProgressDialog2 progress;

    public BusinessSearchAdapter(List<PdsrchBusiness> businesses, Activity activity) {
        this.businesses = businesses;
        this.activity = activity;
        prefs = new app.core.PreferenceStore(activity);
        progress = new ProgressDialog2(activity);
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }



    /**
     * The row is inflated against the parent but not attached, since the RecyclerView attaches it
     * itself; viewType is ignored because all rows share one layout.
     */
    public BusinessSearchAdapter.BusinessViewHolder createHolder(ViewGroup recyclerViewGroup, int viewType) {
        View view = LayoutInflater.from(recyclerViewGroup.getContext()).inflate(R.layout.srch_busitem, recyclerViewGroup, false);
        BusinessSearchAdapter.BusinessViewHolder viewHolder = new BusinessSearchAdapter.BusinessViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from createHolder, so it is always a BusinessViewHolder.
        bindHolder((BusinessSearchAdapter.BusinessViewHolder) viewHolder, position);
    }


    /**
     * Holders are recycled, so every view state set here, including the image, the progress bar
     * and the follow button, must be set on each call or the row would keep what the previous
     * business left. The click listeners capture position as it is at bind time.
     */
    public void bindHolder(final BusinessSearchAdapter.BusinessViewHolder holder, final int position) {

        selectedBusiness = businesses.get(position); /*getting the corresponding model class from adapter*/

        /*Language binding code*/
        holder.rateView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.RATE), "RATE"));
        // Labels are set as hints, which show only while the view's own text is empty.
        holder.lngViewersView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.VIEWERS), "VIEWERS"));
        holder.lngFollowersView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FOLLOWERS), "FOLLOWERS"));


        /*Binding Data from model class*/
        holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // The view must be selected for the marquee ellipsize to scroll a long name.
        holder.nameView.setSelected(true);
        holder.nameView.setText(selectedBusiness.getName());
        holder.addressView.setText(selectedBusiness.getAddress());
        holder.busNameView.setText(selectedBusiness.getCategoryName());
        // Totals arrive as strings in the model and are shown as they are.
        holder.followersView.setText(selectedBusiness.getTotalFollower());
        holder.viewersView.setText(selectedBusiness.getTotalViewers());

        // The progress bar is shown first. It is hidden at once when there is no image URL, or by
        // the listener when the load succeeds or fails.
        holder.followProgress.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(selectedBusiness.getImageURL())) {
            holder.followProgress.setVisibility(View.GONE);
            // Clearing the recycled ImageView cancels any earlier Glide request on it, so a late
            // image from a previous row cannot replace the placeholder.
            Glide.clear(holder.businessImage);
            holder.businessImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimagebus));

        } else {
            Glide
                    .with(activity)
                    .load(selectedBusiness.getImageURL())

                    .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.followProgress.setVisibility(View.GONE);
                            return false;  /*To indicate that Glide should handle setting the resource into the target.*/
                        }

                        @Override
                        public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            holder.followProgress.setVisibility(View.GONE);
                            return false;  /*To indicate that Glide should handle the failure itself.*/
                        }
                    })
                    .centerCrop()
                    .into(holder.businessImage);


        }

        /*Follow layout click -> follows or unfollows the business*/
        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen from the button's current text: the FOLLOW label, in the
                // user's language, sends ADD, and every other label sends REMOVE.
                if (holder.followText.getText().toString().equalsIgnoreCase(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FOLLOW), "FOLLOW"))) {
                    // The button is switched before any reply arrives; followBusiness switches it
                    // back if the request fails or is refused.
                    followBusiness("ADD", businesses.get(position).getBusinessID(), holder.followText, holder.followIcon, holder.followersView, position);
                    updateUnfollowButton("ADD", holder.followText, holder.followIcon);
                } else {
                    followBusiness("REMOVE", businesses.get(position).getBusinessID(), holder.followText, holder.followIcon, holder.followersView, position);
                    updateUnfollowButton("REMOVE", holder.followText, holder.followIcon);
                }

            }
        });

        holder.rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the dialog; the rating is sent later, when the dialog's submit button
                // is pressed.
                showRateDialog(businesses.get(position).getBusinessID(), position);
            }
        });


        // Sets the button from the server's follower flag, where "1" shows UNFOLLOW and "0" shows
        // FOLLOW. This also resets any button state left from the previous business of a recycled
        // holder. Any other flag leaves the button as it was.
        updateFollowButton(businesses.get(position).getIsFollower(), holder.followText, holder.followIcon);

    }

    /*Function to update the follow button text and image from a follow status, also used to revert it when a follow request fails*/
    private void updateFollowButton(String status, TextView followText, AppCompatImageView followIcon) {

        // Four status strings map to two looks: "ADD" and "0" give FOLLOW, "REMOVE" and "1" give
        // UNFOLLOW. When called with an action name after a failed request, it brings back the
        // look from before the click, so a failed ADD returns the button to FOLLOW.
        int textColor = 0;

        if (status.equalsIgnoreCase("ADD")) {
            followText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FOLLOW), "FOLLOW"));
            followIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.follow));
            textColor = activity.getResources().getColor(R.color.primary_text);

        } else if (status.equalsIgnoreCase("REMOVE")) {
            followText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.UNFOLLOW), "UNFOLLOW"));
            followIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.unfollow));
            textColor = activity.getResources().getColor(R.color.red);

        } else if (status.equalsIgnoreCase("0")) {
            followText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FOLLOW), "FOLLOW"));
            followIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.follow));
            textColor = activity.getResources().getColor(R.color.primary_text);

        } else if (status.equalsIgnoreCase("1")) {
            followText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.UNFOLLOW), "UNFOLLOW"));
            followIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.unfollow));
            textColor = activity.getResources().getColor(R.color.red);
        } else {
            // An unknown status leaves the text, icon and colour untouched.
            return;
        }
        followText.setTextColor(textColor);

    }


    /**
     * Builds and shows the rating dialog for the row at position, filled from that business. Only
     * businessId and the chosen rating leave the dialog.
     */
    private void showRateDialog(final String businessId, final int position) {
        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated with no parent because the dialog provides its own container.
            View view = inflater.inflate(R.layout.dialograte, null);
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            builder.setView(view);
            final android.support.v7.app.AlertDialog dialog = builder.show();

           /*The dialog reference is used to dismiss it once the rating is submitted*/

            TextView submit = (TextView) view.findViewById(R.id.submit);
            final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            TextView services = (TextView) view.findViewById(R.id.services);
            TextView busName = (TextView) view.findViewById(R.id.busNameDialog);
            TextView ownrName = (TextView) view.findViewById(R.id.ownrNameDialog);
            ImageView imgBus = (ImageView) view.findViewById(R.id.imgBusDialog);
            CircleImageView ownrImg = (CircleImageView) view.findViewById(R.id.imgownrdialog);

            /*Binding language string*/
            submit.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SUBMIT), "SUBMIT"));
            busName.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_NAME), "BUSINESS_NAME"));
            ownrName.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OWNER_NAME), "OWNER_NAME"));
            services.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SERVICES), "SERVICES"));


            // Reads the entry again by position, which overwrites the shared selectedBusiness.
            selectedBusiness = businesses.get(position);
            services.setText(selectedBusiness.getDescription());
            busName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            busName.setSelected(true);
            busName.setText(selectedBusiness.getName());
            ownrName.setText(selectedBusiness.getOwnerName());

            // Each placeholder is shown while its image loads.
            Glide
                    .with(activity)
                    .load(selectedBusiness.getImageURL())
                    .placeholder(R.drawable.deatils)
                    .crossFade()
                    .into(imgBus);

            Glide
                    .with(activity)
                    .load(selectedBusiness.getOwnerPicUrl())
                    .placeholder(R.drawable.ic_profileplaceholder)
                    .crossFade()
                    .into(ownrImg);


            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rating float is sent as text: four stars give "4.0" and three and a half
                    // give "3.5". The dialog is dismissed right after the request starts, without
                    // waiting for the reply.
                    rateBusiness(businessId, String.valueOf(ratingBar.getRating()));
                    dialog.dismiss();
                }
            });


        } catch (Exception e) {

        }
    }

    /*Api call to rate the selected business*/
    private void rateBusiness(String businessId, String rating) {
        // The progress dialog is hidden as the first step of both callbacks.
        progress.show(false);


        // Sends the stored phone number, the business id and the rating text, and handles the
        // reply in the Retrofit callback.
        GlobleApplication.getAdNetService()
                .rateBus(prefs.getString("p_number"), businessId, rating, new Callback<com.dorvero.bkb.PojoClasses.PojoRating>() {
                    @Override
                    public void success(final com.dorvero.bkb.PojoClasses.PojoRating pojoRating, Response response) {
                        progress.hide();
                        try {
                            // Response code 1001 means success; any other code shows the server's
                            // own message instead.
                            if (pojoRating.getCode() == 1001) {
                                /*Using Language helper class for string*/
                                Toast.makeText(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SUCCESSFULLY_RATED), "SUCCESSFULLY_RATED"), Toast.LENGTH_SHORT).show();
                            } else {
                                // Concatenating with "" turns a null message into the text "null"
                                // instead of passing null.
                                Toast.makeText(activity, "" + pojoRating.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progress.hide();
                        try {

                            // Network and conversion failures show only the generic localized
                            // error.
                            Toast.makeText(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }

                    }
                });


    }


    /*Api call to follow or unfollow a business; the button is reverted when the call fails*/
    private void followBusiness(final String status, String businessId, final TextView followText, final AppCompatImageView followIcon, final TextView followers, final int position) {
        // The click handler has already flipped the button by the time this request starts.
        progress.show(false);

        // A stored zone of "NA", in any letter case, is sent as "0"; any other value is sent
        // unchanged.
        String zoneId = (prefs.getString("zoneid").equalsIgnoreCase("NA")) ? "0" : prefs.getString("zoneid");
        // Latitude and longitude become text by concatenation with "", e.g. 12.97 is sent as
        // "12.97", along with the phone number, business id, zone and action name.
        GlobleApplication.getAdNetService()
                .busFollowers(prefs.getString("p_number"), "" + prefs.getDouble("lat"), "" + prefs.getDouble("lng"), businessId, zoneId, status, new Callback<PojoFollow>() {
                    @Override
                    public void success(com.dorvero.bkb.PojoClasses.PojoFollow pojoFollow, Response response) {
                        progress.hide();
                        // Only code 1001 updates the count and the list entry; other codes restore
                        // the button and show the server message.
                        if (pojoFollow.getCode() == 1001) {
                            /*Updating the shown follower count*/

                            if (status.equalsIgnoreCase("ADD")) {
                                // Counts are worked out from the row's business, which is
                                // updated below. A user flagged "1" already counted, so its total
                                // is shown. Otherwise the total goes up by one, so "41" becomes
                                // "42".
                                setViewText(followers,businesses.get(position).getIsFollower().equalsIgnoreCase("1")?businesses.get(position).getTotalFollower():""+(toInteger(businesses.get(position).getTotalFollower())+1));

                            } else if (status.equalsIgnoreCase("REMOVE")) {
                                // The follower flag is subtracted. With flag "1", "42" becomes
                                // "41". With flag "0", its total is kept.
                                setViewText(followers,""+(toInteger(businesses.get(position).getTotalFollower())-toInteger(businesses.get(position).getIsFollower())));

                            } else {
                                // A status other than ADD or REMOVE leaves both the count and the
                                // entry unchanged.
                                return;
                            }
                            // The row's business keeps the new state, so a row bound again shows it.
                            businesses.get(position).setIsFollower(status.equalsIgnoreCase("ADD") ? "1" : "0");
                            // The new total is read back from the view that was just set, so the
                            // entry and the view hold the same string.
                            businesses.get(position).setTotalFollower(followers.getText().toString());

                        } else {
                            // Restores the look the button had before the click.
                            updateFollowButton(status, followText, followIcon);
                            Toast.makeText(activity, "" + pojoFollow.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progress.hide();
                        // Network failures restore the button in the same way and show a generic
                        // error.
                        updateFollowButton(status, followText, followIcon);
                        Toast.makeText(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"), Toast.LENGTH_SHORT).show();

                    }
                });
    }


    /*Function to update the follow button text and image right after a follow or unfollow click*/
    private void updateUnfollowButton(String status, TextView followText, AppCompatImageView followIcon) {

        // Does the reverse of updateFollowButton: the action just clicked picks the look that
        // follows it, so "ADD" shows UNFOLLOW and "REMOVE" shows FOLLOW. Any other status changes
        // nothing.
        int textColor = 0;

        if (status.equalsIgnoreCase("ADD")) {
            followText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.UNFOLLOW), "UNFOLLOW"));
            followIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.unfollow));
            textColor = activity.getResources().getColor(R.color.red);

        } else if (status.equalsIgnoreCase("REMOVE")) {
            followText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FOLLOW), "FOLLOW"));
            followIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.follow));
            textColor = activity.getResources().getColor(R.color.primary_text);

        } else {
            return;
        }
        followText.setTextColor(textColor);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerViewGroup, int viewType) {
        // Delegates to createHolder, so all rows use one layout.
        return createHolder(recyclerViewGroup, viewType);
    }

    /*Initializing UI components*/
    public class BusinessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView, addressView, busNameView, followersView, viewersView, rateView, lngViewersView, lngFollowersView, followText;
        private ImageView businessImage;
        private LinearLayout rateLayout, followLayout;
        private AppCompatImageView followIcon;
        private ProgressBar followProgress;

        /**
         * Looks up each row view once so that bindHolder can set them without searching. The whole
         * row is also its own click listener.
         */
        public BusinessViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = (TextView) itemView.findViewById(R.id.name);
            addressView = (TextView) itemView.findViewById(R.id.address);
            businessImage = (ImageView) itemView.findViewById(R.id.imgBusiness);
            followIcon = (AppCompatImageView) itemView.findViewById(R.id.imgFollow);
            busNameView = (TextView) itemView.findViewById(R.id.busName);
            followersView = (TextView) itemView.findViewById(R.id.followers);
            viewersView = (TextView) itemView.findViewById(R.id.viewers);
            rateLayout = (LinearLayout) itemView.findViewById(R.id.ratelayout);
            followLayout = (LinearLayout) itemView.findViewById(R.id.followLayout);
            followProgress = (ProgressBar) itemView.findViewById(R.id.progressSrch);

            rateView = (TextView) itemView.findViewById(R.id.rate);
            lngFollowersView = (TextView) itemView.findViewById(R.id.lngFollowers);
            lngViewersView = (TextView) itemView.findViewById(R.id.lngViewers);
            followText=(TextView)itemView.findViewById(R.id.textfollow);

        }

        @Override
        public void onClick(View view) {

            // The position is read when the click happens, not at bind time, so it follows any
            // moves made in the adapter.
            int position = getAdapterPosition();
            PdsrchBusiness business = businesses.get(position);

            Intent intent = new Intent(activity, SrchBusDetail.class);
            // The whole business is passed in the intent under "pojo" for SrchBusDetail.
            intent.putExtra("pojo", business);
            activity.startActivity(intent);

        }
    }

   /*
   * Helper method to make it easy to set the text of textViews
   * */

    private void setViewText(TextView textView,String text){
        textView.setText(text);
    }

    /*
    * Helper method to parse a string in integer
    * */
    private Integer toInteger(String value){
        // Integer.parseInt accepts an optional sign and decimal digits, so "41" gives 41; other
        // text, such as "" or "1.5", throws NumberFormatException.
        return Integer.parseInt(value);
    }

}
