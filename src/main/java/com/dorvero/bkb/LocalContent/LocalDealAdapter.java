/*
 * Shows local deals in a RecyclerView: each row gets translated labels and hints, the deal's name,
 * address, closing text, description, coupon code, a from-to date range and an offer line chosen
 * by the offer unit. A tap on a row opens LocalDealDetail with that deal. Text comes from string
 * resources through CommonUtils.getStringOrDefault, given the resource key as its second argument.
 * context is set by the holder constructor, and RecyclerView creates a holder before binding it,
 * so bindHolder can read it.
 */
package com.dorvero.bkb.LocalContent;

import Utils.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvero.bkb.PojoClasses.PdLocalDeal;
import com.dorvero.bkb.R;

import java.util.List;

public class LocalDealAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so changes the caller makes to this list show up in getItemCount and
     * binding once the adapter is notified.
     */
    private List<PdLocalDeal> deals;
    private LocalDealsRecycle host;
    /**
     * Overwritten each time a DealViewHolder is built, from that row's view; bindHolder and the
     * row click handler read it.
     */
    private Context context;

    /**
     * Casting host throws ClassCastException unless the Activity is a LocalDealsRecycle.
     */
    public LocalDealAdapter(Activity host, List<PdLocalDeal> deals) {
        this.deals = deals;
        this.host = (LocalDealsRecycle) host;

    }

    @Override
    public int getItemCount() {
        return deals.size();
    }


    /**
     * Inflates with attachToRoot false, leaving RecyclerView to add the row view to the parent
     * itself.
     */
    public DealViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lcdealitem, viewGroup, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DealViewHolder) holder, position);
    }

    /**
     * Sets the three label views each time a row is bound, each as its resource text followed by "
     * -", for example the COUPON_CODE text then " -".
     */
    public void bindHolder(DealViewHolder holder, int position) {
        PdLocalDeal deal = deals.get(position);
        holder.closedAtLabelView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CLOSED_AT), "CLOSED_AT") + " -");
        holder.couponLabelView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.COUPON_CODE), "COUPON_CODE") + " -");
        holder.dateLabelView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DATE), "DATE") + " -");
        holder.dealNameView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DEAL_NAME), "DEAL_NAME"));
        holder.descriptionView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DESCRIPTION), "DESCRIPTION"));
        holder.addressView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ADDRESS), "ADDRESS"));
        holder.dealNameView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DEAL_NAME), "DEAL_NAME"));
        holder.dealNameView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DEAL_NAME), "DEAL_NAME"));
        holder.dealNameView.setText(deal.getDealName());
        holder.addressView.setText(deal.getAddress());
        holder.closedView.setText(deal.getClosingOn());
        holder.descriptionView.setText(deal.getDealDescription());
        // Joins FROM text, formatted start date, TO text and formatted end date with single
        // spaces; each date goes through formatDateOnly separately.
        holder.hoursView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.FROM), "FROM") + " "+ Utils.DateHelper.formatDateOnly(deal.getStartDate()) + " "+ CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TO), "TO")+" "+ Utils.DateHelper.formatDateOnly(deal.getEndDate()));
        // The unit match is case-sensitive, and a null unit throws. Any unit other than these
        // three clears offerView. For
        // example, PERCENTAGE with 20 shows "20% " + OF text, and AMOUNT with 50 shows "Rs. 50 " +
        // LESS text.
        if (deal.getOfferValueUnit().equals("PERCENTAGE")) {
            holder.offerView.setText(deal.getOfferValue() + "% " + CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OF), "OF"));
        }
        else if (deal.getOfferValueUnit().equals("ITEM")) {
            holder.offerView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.BUY_FREE), "BUY_FREE") + " " + deal.getOfferValue() + " " + CommonUtils.getStringOrDefault(context.getResources().getString(R.string.FREE), "FREE") );
        }
        else if (deal.getOfferValueUnit().equals("AMOUNT")) {
            holder.offerView.setText("Rs. " + deal.getOfferValue() + " "+ CommonUtils.getStringOrDefault(context.getResources().getString(R.string.LESS), "LESS"));
        }
        else {
            holder.offerView.setText("");
        }
        holder.couponView.setText(deal.getCouponCode());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public class DealViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatTextView dealNameView,couponLabelView,dateLabelView,closedAtLabelView, hoursView, offerView, addressView, closedView, descriptionView, couponView;
        public DealViewHolder(View itemView) {
            super(itemView);
            // Row taps go to onClick below, which opens the detail screen.
            itemView.setOnClickListener(this);
            context = itemView.getContext();
            dealNameView = (AppCompatTextView) itemView.findViewById(R.id.txtLDealName);
            hoursView = (AppCompatTextView) itemView.findViewById(R.id.workingHoursLD);
            addressView = (AppCompatTextView) itemView.findViewById(R.id.addressLD);
            closedView = (AppCompatTextView) itemView.findViewById(R.id.closedLD);
            descriptionView = (AppCompatTextView) itemView.findViewById(R.id.descLD);
            offerView = (AppCompatTextView) itemView.findViewById(R.id.txtOffer);
            couponView = (AppCompatTextView) itemView.findViewById(R.id.couponCode);

            couponLabelView = (AppCompatTextView) itemView.findViewById(R.id.lngCouponC);
            dateLabelView = (AppCompatTextView) itemView.findViewById(R.id.lngDate);
            closedAtLabelView = (AppCompatTextView) itemView.findViewById(R.id.lngClosedAt);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            PdLocalDeal deal = deals.get(position);
            Intent intent = new Intent(context, LocalDealDetail.class);
            // Sends the deal at the row's current adapter position under "pojo", so PdLocalDeal
            // must be Serializable or Parcelable for putExtra to accept it.
            intent.putExtra("pojo", deal);
            context.startActivity(intent);

        }
    }

}
