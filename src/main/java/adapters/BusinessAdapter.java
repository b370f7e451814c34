/*
 * Binds a list of PdGetBusiness records to RecyclerView rows, filling in name, address, contact,
 * validity, working hours, logo and a status label. onCreateViewHolder delegates to inflateHolder,
 * which inflates the row layout and builds a BusinessViewHolder that caches the row's views.
 * onBindViewHolder delegates to bindBusinessView, which reads the item at the position and writes
 * it into those views. The deals and outlets buttons start DealsRecycle and OutletRecycle with the
 * business id under "id", and a tap elsewhere on the row starts AdBusiness with the whole record.
 * The list and Activity given to the constructor are held by reference and used by every bind and
 * click.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.AdBusiness;
import com.dorvero.bkb.DealsRecycle;
import com.dorvero.bkb.OutletRecycle;
import com.dorvero.bkb.PojoClasses.PdGetBusiness;
import com.dorvero.bkb.R;

import java.util.List;

import Utils.CommonUtils;
import Utils.DateHelper;

/**
 * Adapter for displaying list of businesses in RecyclerView
 * Shows business info, logo, status, and opens business details on click
 */
public class BusinessAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so changes the caller makes to the list show on the next bind;
     * getItemCount and every position lookup read it directly.
     */
    private List<PdGetBusiness> businesses;
    /**
     * Used to look up string and color resources, as the Glide context, and as the launching
     * context for every Intent started from a row.
     */
    private Activity activity;
    /**
     * Scratch array shared across binds: each bind with a non-null validity overwrites it, and
     * only that same bind reads it.
     */
    private String[] validityParts;

    public BusinessAdapter(List<PdGetBusiness> businesses, Activity activity) {
        this.businesses = businesses;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    /**
     * Every row uses the same layout whatever viewType is; attachToRoot is false because the
     * RecyclerView attaches the view itself.
     */
    public BusinessViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mybusinesslist, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindBusinessView((BusinessViewHolder) viewHolder, position);
    }

    /**
     * Rewrites a possibly recycled holder for the item at position; any view that a branch below
     * leaves untouched keeps what an earlier bind put there.
     */
    public void bindBusinessView(BusinessViewHolder holder, int position) {
        final PdGetBusiness business = businesses.get(position);

        // Set localized button text
        holder.outletsButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GET_OUTLETS), "GET_OUTLETS"));
        holder.dealsButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GET_DEALS), "GET_DEALS"));

        holder.nameView.setText(business.getName());
        holder.addressView.setText(business.getAddress());
        holder.contactView.setText(business.getContactNumber());
        // The raw validity is shown first and stays as it is when the value is null or has no
        // space; otherwise it is replaced just below.
        holder.expiryView.setText(business.getValidTill());
        String validityData = business.getValidTill();

        if (validityData != null) {
            // Only the first space-separated part is formatted as a date and shown after the
            // EXPIRY_ON label; for a value "D T", D is formatted and T is dropped.
            validityParts = validityData.split(" ");
            if (validityParts.length > 1) {
                String dateText = DateHelper.formatDateOnly(validityParts[0]);
                holder.expiryView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.EXPIRY_ON), "EXPIRY_ON") + " " + dateText);
            }
        }

        // Show deals layout or expired icon based on validity
        String rawValidTill = business.getValidTill();
        String formattedValidTill = DateHelper.formatDateTime(rawValidTill);
        // The raw validity goes through formatDateTime and the result is tested by isPastDateTime;
        // true shows the deals row and hides the expired icon, and false does the reverse.
        boolean showDeals = DateHelper.isPastDateTime(formattedValidTill);

        if (showDeals) {
            holder.dealsLayout.setVisibility(View.VISIBLE);
            holder.expiredIcon.setVisibility(View.GONE);
        } else {
            holder.dealsLayout.setVisibility(View.GONE);
            holder.expiredIcon.setVisibility(View.VISIBLE);
        }

        // Set working hours
        String hoursData = business.getWorkingHours();
        // When working hours are null, hoursView keeps whatever text a previous bind of this
        // holder set.
        if (hoursData != null) {
            // Hours are expected as "start,end", and ":00" is appended to each before formatting,
            // e.g. "09:30,18:00" becomes "09:30:00" and "18:00:00". Parts beyond two are ignored.
            // With fewer than two, hoursView is cleared.
            String[] hoursParts = hoursData.split(",");
            if (hoursParts.length > 1) {
                String startTime = DateHelper.formatTimeOnly(hoursParts[0] + ":00");
                String endTime = DateHelper.formatTimeOnly(hoursParts[1] + ":00");
                // The range reads as start, the TO label, then end, joined by single spaces.
                holder.hoursView.setText(startTime + " " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO), "TO") + " " + endTime);
            } else {
                holder.hoursView.setText("");
            }
        }

        // Load business logo
        Glide.with(activity)
                .load(business.getImageURL())
                .placeholder(R.drawable.deatils)
                .crossFade()
                .into(holder.logoView);

        // Navigate to deals list
        holder.dealsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the final business from this bind; a later bind of the
                // same holder installs a new listener, so a tap always uses the item that was
                // bound last.
                Intent intent = new Intent(activity, DealsRecycle.class);
                intent.putExtra("id", business.getBusinessID());
                activity.startActivity(intent);
            }
        });

        // Navigate to outlets list
        holder.outletsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OutletRecycle.class);
                // Uses the same extra key "id" as the deals button, so both target screens receive
                // the business id the same way.
                intent.putExtra("id", business.getBusinessID());
                activity.startActivity(intent);
            }
        });

        // Set status text and color
        String businessStatus = business.getStatus();

        // Comparison is exact and case-sensitive; a null status throws here, and any value other
        // than the three leaves statusView with its earlier text and color.
        if (businessStatus.equals("REQUEST")) {
            holder.statusView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.UNVERIFIED), "UNVERIFIED"));
            holder.statusView.setTextColor(Color.RED);
        } else if (businessStatus.equals("ACTIVE")) {
            holder.statusView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.VERIFIED), "VERIFIED"));
            // VERIFIED takes its color from a resource, while the other two states use Color.RED.
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.green));
        } else if (businessStatus.equals("INACTIVE")) {
            holder.statusView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.REJECTED), "REJECTED"));
            holder.statusView.setTextColor(Color.RED);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    // ViewHolder for business items, handles click to view business details
    public class BusinessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Views are looked up once per row in the constructor, so binds don't search the view tree
         * again.
         */
        private ImageView logoView;
        private ImageView expiredIcon;
        private AppCompatTextView nameView;
        private AppCompatTextView addressView;
        private AppCompatTextView contactView;
        private AppCompatTextView expiryView;
        private AppCompatTextView dealsButton;
        private AppCompatTextView outletsButton;
        private AppCompatTextView statusView;
        private AppCompatTextView hoursView;
        private LinearLayout dealsLayout;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            // The holder itself is the row's click listener; the deals and outlets buttons get
            // their own listeners in bindBusinessView.
            itemView.setOnClickListener(this);

            nameView = (AppCompatTextView) itemView.findViewById(R.id.txtName);
            addressView = (AppCompatTextView) itemView.findViewById(R.id.txtAdressBusiness);
            contactView = (AppCompatTextView) itemView.findViewById(R.id.txtContctBusiness);
            expiryView = (AppCompatTextView) itemView.findViewById(R.id.txtExpiresOn);
            logoView = (ImageView) itemView.findViewById(R.id.imgGetBusiness);
            expiredIcon = (ImageView) itemView.findViewById(R.id.expired);
            dealsButton = (AppCompatTextView) itemView.findViewById(R.id.deals);
            outletsButton = (AppCompatTextView) itemView.findViewById(R.id.outlets);
            statusView = (AppCompatTextView) itemView.findViewById(R.id.txtStatus);
            hoursView = (AppCompatTextView) itemView.findViewById(R.id.timeBusinessList);
            dealsLayout = (LinearLayout) itemView.findViewById(R.id.outdeal);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the item's current place in the adapter at tap time, which
            // accounts for insertions or removals made since the bind.
            int position = getAdapterPosition();
            PdGetBusiness business = businesses.get(position);

            Intent intent = new Intent(activity, AdBusiness.class);
            // The whole record goes under "MyPojo" with "business" true and "edit" false; putExtra
            // accepting it means PdGetBusiness is Serializable or Parcelable.
            intent.putExtra("MyPojo", business);
            intent.putExtra("business", true);
            intent.putExtra("edit", false);
            activity.startActivity(intent);
        }
    }
}
