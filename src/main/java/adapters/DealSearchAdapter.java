/*
 * Fills a RecyclerView list of deals found by a search. createHolder inflates srchdealitem, and
 * bindHolder copies one PdSearchDeal into it, building the date range, time range and offer text
 * from localized strings. Tapping the contact number opens the phone dialer, and tapping elsewhere
 * on the row opens SrchDealDetail with that deal.
 */
package adapters;

import Utils.CommonUtils;
import Utils.DateHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.PojoClasses.PdSearchDeal;
import com.dorvero.bkb.R;
import com.dorvero.bkb.SrchDealDetail;

import java.util.List;

public class DealSearchAdapter extends RecyclerView.Adapter {

    /**
     * Held as given; the item count follows its size.
     */
    private List<PdSearchDeal> deals;
    private Activity activity;

    public DealSearchAdapter(List<PdSearchDeal> deals, Activity activity) {

        this.deals = deals;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }


    public DealSearchAdapter.DealViewHolder createHolder(ViewGroup recyclerViewGroup, int viewType) {
        View view = LayoutInflater.from(recyclerViewGroup.getContext()).inflate(R.layout.srchdealitem, recyclerViewGroup, false);
        DealSearchAdapter.DealViewHolder viewHolder = new DealSearchAdapter.DealViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((DealSearchAdapter.DealViewHolder) viewHolder, position);
    }


    /**
     * Binds one recycled row. Every text is set on each call, so nothing is left over from the
     * previous deal.
     */
    public void bindHolder(final DealSearchAdapter.DealViewHolder holder, int position) {
        final PdSearchDeal deal = deals.get(position); /*getting the corresponding model class from adapter*/

        /*Binding Data from model class*/
        holder.dealNameView.setText(deal.getDealName());
        holder.nameView.setText(deal.getName());
        holder.callView.setText(deal.getContactNumber());
        holder.closeView.setText(deal.getClosingOn());
        holder.descView.setText(deal.getDealDescription());
        // The range reads as the formatted start date, a space, the localized TO word, a space and
        // the formatted end date.
        holder.dateView.setText(DateHelper.formatDateOnly(deal.getStartDate()) + " " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO), "TO") + " " + DateHelper.formatDateOnly(deal.getEndDate())); /*Using language helper class to get string and formatting the date provided in string form*/


        /*
        * Offer text and text size depend on the unit of the offer
        * */
        if (deal.getOfferValueUnit().equals("PERCENTAGE")) {
            // Units are compared case-sensitively. A value of 20 in PERCENTAGE shows "20% OF" at
            // 22sp. An unmatched unit clears the text.
            holder.offerView.setText(deal.getOfferValue() + "% " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OF), "OF"));
            holder.offerView.setTextSize(22);
        } else if (deal.getOfferValueUnit().equals("ITEM")) {
            // An ITEM value of 2 shows the BUY_FREE string, then "2", then the FREE string, at
            // 16sp.
            holder.offerView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUY_FREE), "BUY_FREE") + " " + deal.getOfferValue() + " " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FREE), "FREE"));
            holder.offerView.setTextSize(16);
        } else if (deal.getOfferValueUnit().equals("AMOUNT")) {
            // An AMOUNT value of 50 shows "Rs. 50" followed by the LESS string, at 18sp.
            holder.offerView.setText("Rs. " + deal.getOfferValue() + " " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LESS), "LESS"));
            holder.offerView.setTextSize(18);
        } else {
            // The text size is not reset here, so a recycled row keeps the size of the deal it
            // showed last.
            holder.offerView.setText("");
        }
        holder.timeView.setText(DateHelper.formatTimeOnly(deal.getStartTime()) + " " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO), "TO") + " " + DateHelper.formatTimeOnly(deal.getEndTime()));  /*Using language helper class to get string and formatting the time provided in string form*/

        // The placeholder shows until the deal image has loaded.
        Glide
                .with(activity)
                .load(deal.getImageURL())
                .placeholder(R.drawable.deatils)
                .crossFade()
                .into(holder.dealImage);


        /*Contact number click -> opens the dialer*/
        holder.callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever the view currently shows, trimmed, so the number comes from the
                // bound text and not from the model.
                dial(holder.callView.getText().toString().trim());
            }
        });


    }

    /*
    * Helper mehtod to initiate the dial action
    * @param number  String , number to be dialed
    * */
    private void dial(String number){
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is added as it is after the tel: scheme.
        intent.setData(Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerViewGroup, int viewType) {
        return createHolder(recyclerViewGroup, viewType);
    }

    /*Initializing UI components*/

    public class DealViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatTextView nameView, callView, dealNameView, descView, dateView, timeView, closeView, offerView;
        private AppCompatImageView dealImage;

        /**
         * Looks up the row views once. The whole row is its own click listener.
         */
        public DealViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.nameSrchBDeal);
            dealNameView = (AppCompatTextView) itemView.findViewById(R.id.DealNameSrch);
            callView = (AppCompatTextView) itemView.findViewById(R.id.callsrchDeal);
            closeView = (AppCompatTextView) itemView.findViewById(R.id.closeSrchDeal);
            dealImage = (AppCompatImageView) itemView.findViewById(R.id.imgSrchDeal);
            descView = (AppCompatTextView) itemView.findViewById(R.id.descSrchDeal);
            timeView = (AppCompatTextView) itemView.findViewById(R.id.timeSrchDeal);
            dateView = (AppCompatTextView) itemView.findViewById(R.id.dateSrchDeal);
            offerView = (AppCompatTextView) itemView.findViewById(R.id.offersearchDeal);
        }

        @Override
        public void onClick(View view) {
            // Reads the position when the click happens and passes the deal to SrchDealDetail
            // under "pojo".
            int position = getAdapterPosition();
            PdSearchDeal deal = deals.get(position);
            Intent intent = new Intent(activity, SrchDealDetail.class);
            intent.putExtra("pojo", deal);
            activity.startActivity(intent);

        }
    }
}
