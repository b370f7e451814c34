/*
 * Lists the outlets of a business under a map and ties each row to the map marker at the same
 * index. Binding shows the business name, the contact number and a scrolling address, and hides
 * the delete icon. Clicking a row opens that marker's info window when the marker's title matches
 * the outlet's business name.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvero.bkb.BusinessMap;
import com.dorvero.bkb.PojoClasses.PdsrchOutlet;
import com.dorvero.bkb.R;

import java.util.List;

public class OutletAdapter2 extends RecyclerView.Adapter {

    private List<PdsrchOutlet> outlets;
    /**
     * Rows look up markers by index, so this list is expected to hold one marker per outlet, in
     * the same order.
     */
    private List<com.google.android.gms.maps.model.Marker> markers;
    private BusinessMap map;
    /**
     * Set from each holder's view as the holder is built, not in the constructor.
     */
    private Context context;

    public OutletAdapter2(List<PdsrchOutlet> outlets, BusinessMap map, List<com.google.android.gms.maps.model.Marker> markers) {
        this.outlets = outlets;
        this.markers = markers;
        this.map = map;
    }


    @Override
    public int getItemCount() {
        return outlets.size();
    }

    public OutletAdapter2.OutletViewHolder createHolder(ViewGroup recyclerViewGroup, int viewType) {
        View view = LayoutInflater.from(recyclerViewGroup.getContext()).inflate(R.layout.outletitem, recyclerViewGroup, false);
        OutletAdapter2.OutletViewHolder viewHolder = new OutletAdapter2.OutletViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((OutletAdapter2.OutletViewHolder) viewHolder, position);
    }

    public void bindHolder(final OutletAdapter2.OutletViewHolder holder, int position) {

        final PdsrchOutlet outlet = outlets.get(position); /*getting the corresponding model class from adapter*/

        /*Binding Data from model class*/
        holder.outletNameView.setText(outlet.getBusinessName());
        holder.outletNumberView.setText(outlet.getContactNumber());
        // The view must be selected for the marquee to scroll a long address.
        holder.outletAddressView.setSelected(true);
        holder.outletAddressView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.outletAddressView.setText(outlet.getAddress());
        // The delete icon in the outletitem layout is hidden on every row of this list.
        holder.deleteImage.setVisibility(View.GONE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerViewGroup, int viewType) {
        return createHolder(recyclerViewGroup, viewType);
    }


    /*Initializing UI components*/
    public class OutletViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView outletNameView, outletNumberView, outletAddressView;
        private ImageView deleteImage;

        public OutletViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Each new holder overwrites the adapter's context with the context of its own view.
            context = itemView.getContext();

            /*Initializing UI*/
            outletNameView = (TextView) itemView.findViewById(R.id.outletName);
            outletNumberView = (TextView) itemView.findViewById(R.id.outletNumber);
            outletAddressView = (TextView) itemView.findViewById(R.id.outletAddress);
            deleteImage = (ImageView) itemView.findViewById(R.id.imgDelOutlet);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Names are compared ignoring case, so outlet "Main Store" matches marker title "main
            // store"; when they differ, the click does nothing.
            if (outlets.get(position).getBusinessName().equalsIgnoreCase(markers.get(position).getTitle())) {
                markers.get(position).showInfoWindow();
            }
        }
    }
}
