/*
 * Fills RecyclerView rows with PdgetDeal data: name, description, date and time ranges, an offer
 * line chosen by the offer unit, status, coupon code and an image loaded with Glide.
 * onCreateViewHolder goes through inflateHolder to build a DealViewHolder, whose constructor
 * caches the row's views and also stores its context in the adapter-wide context field.
 * bindDealView reads that field for every string resource and for Glide, so binding relies on a
 * holder having been created first. Tapping a row starts AdDeal with the deal under "pojo", "deal"
 * set to true and "editdeal" set to false.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.AdDeal;
import com.dorvero.bkb.PojoClasses.PdgetDeal;
import com.dorvero.bkb.R;

import java.util.List;

import Utils.CommonUtils;
import Utils.DateHelper;

/**
 * Adapter for displaying list of deals in RecyclerView
 * Shows deal details including status, date/time, offer info, and image
 * Handles click navigation to deal detail view
 */
public class DealsAdapter extends RecyclerView.Adapter {

    private List<PdgetDeal> deals;
    /**
     * Null until the first DealViewHolder is created; every later holder overwrites it with its
     * own view's context.
     */
    private Context context;

    // Constructor initializes adapter with deal list
    public DealsAdapter(List<PdgetDeal> deals) {
        this.deals = deals;
        this.context = null;
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    public DealViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // All rows share one layout regardless of viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_dealitemnew, parent, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindDealView((DealViewHolder) viewHolder, position);
    }

    /**
     * Sets labels, hints and values on a possibly recycled holder; where a branch below sets
     * nothing, as with an unknown status, the earlier bind's text stays.
     */
    public void bindDealView(DealViewHolder holder, int position) {
        PdgetDeal deal = deals.get(position);

        // Set localized labels
        holder.couponLabelView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.COUPON_CODE), "COUPON_CODE") + " -");
        // Hints show only while the field's text is empty, so they stand in as labels for blank
        // values.
        holder.statusView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.STATUS), "STATUS"));
        holder.dateView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DATE), "DATE"));
        holder.timeView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TIME), "TIME"));
        holder.nameView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.NAME), "NAME"));
        holder.descView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DESCRIPTION), "DESCRIPTION"));

        // Set deal details
        holder.nameView.setText(deal.getDealName());
        holder.descView.setText(deal.getDealDescription());
        // The date range is start, the TO label and end, each date formatted by formatDateOnly and
        // joined by single spaces.
        holder.dateView.setText(DateHelper.formatDateOnly(deal.getStartDate()) + " " +
                CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TO), "TO") + " " +
                DateHelper.formatDateOnly(deal.getEndDate()));

        // Set offer text based on offer type
        if (deal.getOfferValueUnit().equals("PERCENTAGE")) {
            // Unit matching is exact and case-sensitive. A unit other than these three clears
            // offerView. For example, a value of 10 here gives "10% " followed by the OF
            // label.
            holder.offerView.setText(deal.getOfferValue() + "% " + CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OF), "OF"));
        } else if (deal.getOfferValueUnit().equals("ITEM")) {
            // ITEM gives the BUY_FREE label, the value, then the FREE label, so a value of 1 gives
            // BUY_FREE + " 1 " + FREE.
            holder.offerView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.BUY_FREE), "BUY_FREE") + " " +
                    deal.getOfferValue() + " " + CommonUtils.getStringOrDefault(context.getResources().getString(R.string.FREE), "FREE"));
        } else if (deal.getOfferValueUnit().equals("AMOUNT")) {
            // AMOUNT puts a fixed, non-localized "Rs." in front, so a value of 50 gives "Rs.50 "
            // followed by the LESS label.
            holder.offerView.setText("Rs." + deal.getOfferValue() + " " + CommonUtils.getStringOrDefault(context.getResources().getString(R.string.LESS), "LESS"));
        } else {
            holder.offerView.setText("");
        }

        // The time range follows the same pattern as the date range, but formats start and end
        // time with formatTimeOnly.
        holder.timeView.setText(DateHelper.formatTimeOnly(deal.getStartTime()) + " " +
                CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TO), "TO") + " " +
                DateHelper.formatTimeOnly(deal.getEndTime()));

        // Load deal image using Glide
        Glide.with(context)
                .load(deal.getImageURL())
                .placeholder(R.drawable.deatils)
                .crossFade()
                .into(holder.imageView);

        // Set status text based on status
        if (deal.getStatus().equals("REQUEST")) {
            // Status comparison is exact and case-sensitive; any other value leaves statusView's
            // earlier text, and unlike BusinessAdapter no text color is set.
            holder.statusView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.UNVERIFIED), "UNVERIFIED"));
        } else if (deal.getStatus().equals("ACTIVE")) {
            holder.statusView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.VERIFIED), "VERIFIED"));
        } else if (deal.getStatus().equals("INACTIVE")) {
            holder.statusView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.REJECTED), "REJECTED"));
        }

        // Set coupon code
        holder.couponCodeView.setText(deal.getCouponCode());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    // ViewHolder for deal items, handles click navigation to deal details
    public class DealViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatImageView imageView;
        private AppCompatTextView nameView;
        private AppCompatTextView descView;
        private AppCompatTextView statusView;
        private AppCompatTextView dateView;
        private AppCompatTextView offerView;
        private AppCompatTextView timeView;
        private AppCompatTextView couponCodeView;
        private AppCompatTextView couponLabelView;

        public DealViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            // Sets the adapter's shared context, which both bindDealView and onClick use.
            context = view.getContext();

            nameView = (AppCompatTextView) view.findViewById(R.id.namedealItem);
            dateView = (AppCompatTextView) view.findViewById(R.id.dateDealItem);
            timeView = (AppCompatTextView) view.findViewById(R.id.timeDealItem);
            descView = (AppCompatTextView) view.findViewById(R.id.descDealItem);
            imageView = (AppCompatImageView) view.findViewById(R.id.imgadDealItem);
            offerView = (AppCompatTextView) view.findViewById(R.id.offervalueDealItem);
            statusView = (AppCompatTextView) view.findViewById(R.id.txtStatus);
            couponCodeView = (AppCompatTextView) view.findViewById(R.id.couponCodeDealItem);
            couponLabelView = (AppCompatTextView) view.findViewById(R.id.lngCouponCode);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so the deal matches the row's current place in the
            // list.
            int position = getAdapterPosition();
            PdgetDeal deal = deals.get(position);

            Intent intent = new Intent(context, AdDeal.class);
            // putExtra accepting the deal means PdgetDeal is Serializable or Parcelable.
            intent.putExtra("pojo", deal);
            intent.putExtra("deal", true);
            intent.putExtra("editdeal", false);
            context.startActivity(intent);
        }
    }
}
