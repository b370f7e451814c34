/*
 * Shows a list of outlets as RecyclerView rows and lets the user delete one through a confirmation
 * dialog and a Retrofit call. The adapter holds the outlet list from OutletRecycle and a marker
 * list whose indexes follow it, so tapping row n opens the info window of marker n. The shared
 * context field is filled when the first view holder is built, and binding, dialogs and toasts all
 * use it. After a delete succeeds, OutletRecycle.fetchOutlets() reloads the data.
 */
package adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.PreferenceStore;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.OutletRecycle;
import com.dorvero.bkb.PojoClasses.PdgetOutlet;
import com.dorvero.bkb.PojoClasses.PojoOutltStatus;
import com.dorvero.bkb.R;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import Progressbar.ProgressDialog2;
import Utils.CommonUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OutletAdapter extends RecyclerView.Adapter<OutletAdapter.OutletViewHolder> {
    /**
     * Read at bind time and at click time; the adapter does not copy it, so changes made by the
     * activity show up in getItemCount().
     */
    private List<PdgetOutlet> outlets;
    private Context context;
    /**
     * Kept so a successful delete can ask the activity to fetch the outlets again.
     */
    private OutletRecycle activity;
    private PreferenceStore session;
    private ProgressDialog2 progress;
    /**
     * Index n is expected to match outlets index n; the row click compares the two by title.
     */
    private List<Marker> markers;

    public OutletAdapter(List<PdgetOutlet> outlets, OutletRecycle activity, List<Marker> markers) {
        this.outlets = outlets;
        this.activity = activity;
        this.markers = markers;
        // Supplies the phone number and email that are sent with every delete request.
        session = new PreferenceStore(activity);
        progress = new ProgressDialog2(activity);
    }


    @Override
    public int getItemCount() {
        return outlets.size();
    }

    @Override
    public void onBindViewHolder(OutletViewHolder viewHolder, int i) {
        PdgetOutlet bindOutLet = outlets.get(i);
        // Uses context, which is only set in the OutletViewHolder constructor, so
        // onCreateViewHolder must have run before any bind.
        viewHolder.nameView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.NAME),"NAME"));
        viewHolder.numberView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CONTACT_NUMBER),"CONTACT_NUMBER"));
        viewHolder.addressView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ADDRESS),"ADDRESS"));
        viewHolder.nameView.setText(bindOutLet.getBusinessName());
        viewHolder.numberView.setText(bindOutLet.getContactNumber());
        // Marquee scrolling only runs on a selected TextView, so selecting the address lets a long
        // address scroll instead of being cut off.
        viewHolder.addressView.setSelected(true);
        viewHolder.addressView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        viewHolder.addressView.setText(bindOutLet.getAddress());
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the outlet up again when clicked and passes its business and outlet IDs to
                // the confirmation dialog.
                confirmDelete(outlets.get(i).getBusinessID(),outlets.get(i).getOutletID());
            }
        });
    }


    @Override
    public OutletViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.outletitem, viewGroup, false);

        return new OutletViewHolder(v);
    }

    public class OutletViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView nameView;
        private TextView numberView;
        private TextView addressView;
        private ImageView deleteButton;




        public OutletViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            // Holds the context on the adapter, so every holder overwrites the same field with its
            // view's context.
            context = view.getContext();
            nameView = (TextView) view.findViewById(R.id.outletName);
            numberView = (TextView) view.findViewById(R.id.outletNumber);
            addressView = (TextView) view.findViewById(R.id.outletAddress);
            deleteButton = (ImageView) view.findViewById(R.id.imgDelOutlet);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // Opens the marker's info window only when its title equals the outlet's business
            // name, ignoring case, so a list that is out of step with the markers opens nothing.
            if (outlets.get(pos).getBusinessName().equalsIgnoreCase(markers.get(pos).getTitle())) {
                markers.get(pos).showInfoWindow();
            }
        }
    }

//--------------------------------------------- Delete Outlet--------------------------------

  private void confirmDelete(final String BusID, final String OutID) {
        android.support.v7.app.AlertDialog.Builder
                builder = new android.support.v7.app.AlertDialog.Builder(context);

        builder.setMessage(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.SURE_TO_DELETE_OUTLET),"SURE_TO_DELETE_OUTLET"));
        builder.setPositiveButton(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OK) ,"OK"),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the request before cancelling the dialog; the result comes back
                        // later in the Retrofit callback.
                        deleteOutlet(BusID, OutID);
                        dialog.cancel();
                    }
                });


        builder.setNegativeButton(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CANCEL_CAP) ,"CANCEL_CAP"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

    private void deleteOutlet(String BisID, String OutID) {
        // Blocks the screen until success or failure hides the dialog again.
        progress.show(false);
        // Marks the outlet as "DELETED" on the server instead of removing it locally; the list
        // only changes after fetchOutlets() reloads it.
        GlobleApplication.getAdNetService().setOutletStatus(session.getString("p_number"), session.getString("userEmail"),

                BisID, OutID, "DELETED", new Callback<PojoOutltStatus>() {
                    @Override
                    public void success(PojoOutltStatus pojoOutltStatus, Response response) {
                        progress.hide();
                        // Only a response code of 1001 counts as success; any other code shows the
                        // server's message as a toast and leaves the list unchanged.
                        if (pojoOutltStatus.getCode() ==1001) {
                            Toast.makeText(context, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DELETED_SUCCESSFULLY) ,"DELETED_SUCCESSFULLY"), Toast.LENGTH_SHORT).show();
                            activity.fetchOutlets();
                        }
                        else
                            Toast.makeText(context, "" + pojoOutltStatus.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progress.hide();
                        Toast.makeText(context, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ERROR) ,"ERROR"), Toast.LENGTH_SHORT).show();
                    }
                }
        );

    }

}
