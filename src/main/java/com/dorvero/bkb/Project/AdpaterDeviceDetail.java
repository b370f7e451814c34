/*
 * Shows a list of PdgetDetailByKey records in a RecyclerView, one devicedetai_item row per record.
 * onCreateViewHolder inflates the row and wraps it in a MYviewholder, whose constructor binds the
 * row's TextViews through ButterKnife. onBindViewHolder casts the holder back and calls bindItem,
 * which writes the caption labels and the device's own fields into those views. The list passed to
 * the constructor is used directly, so its current size is the item count.
 */
package com.dorvero.bkb.Project;

import Progressbar.ProgressDialog2;

import Utils.CommonUtils;

import app.core.PreferenceStore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvero.bkb.PojoClasses.PdgetDetailByKey;
import com.dorvero.bkb.R;

import java.util.List;

public class AdpaterDeviceDetail extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, held by reference rather than copied. getItemCount calls size on it, so it
     * must not be null.
     */
    private List<PdgetDetailByKey> devices;
    private Context context;

    private ProgressDialog2 progressHelper;
    private PreferenceStore prefManager;

    public AdpaterDeviceDetail(List<PdgetDetailByKey> devices, Context context) {
        this.devices = devices;
        this.context = context;
        prefManager = new PreferenceStore(context);
        progressHelper = new ProgressDialog2(context);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public MYviewholder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
        // supplies the row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.devicedetai_item, parent, false);
        return new MYviewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns createHolder's result, which is always
        // a MYviewholder.
        bindItem((MYviewholder) viewHolder, position);
    }

    public void bindItem(MYviewholder viewHolder, int position) {
        final PdgetDetailByKey device = devices.get(position);
        // A null entry is skipped. A recycled row bound to it keeps whatever text it showed for
        // its previous item.
        if (device != null) {

            // The three caption labels come from string resources, each paired with its resource
            // name as the default passed to getStringOrDefault.
            viewHolder.lngDeviceMAc.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DEVICE_MAC),"DEVICE_MAC"));
            viewHolder.lngDeviceName.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DEVICE_NAME),"DEVICE_NAME"));
            viewHolder.lngOtherInfo.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OTHER_INFO),"OTHER_INFO"));

            viewHolder.txtDeviceDesc.setText(device.getDeviceDescription());
            viewHolder.txtDevMac.setText(device.getDeviceMac());
            viewHolder.txtDevName.setText(device.getDeviceName());
            viewHolder.txtDevAndroidKey.setText(device.getAndroidKey());
            viewHolder.txtDevInfo.setText(device.getOtherInfo());

        }
    }

    public class MYviewholder extends RecyclerView.ViewHolder
            implements
            View.OnClickListener {

        @BindView(R.id.txtDeviceDesc)
        TextView txtDeviceDesc;
        @BindView(R.id.txtDevName)
        TextView txtDevName;
        @BindView(R.id.txtDevAndroidKey)
        TextView txtDevAndroidKey;
        @BindView(R.id.txtDevMac)
        TextView txtDevMac;
        @BindView(R.id.txtDevInfo)
        TextView txtDevInfo;

        @BindView(R.id.lngDeviceName)
        TextView lngDeviceName;
        @BindView(R.id.lngDeviceMAc)
        TextView lngDeviceMAc;
        @BindView(R.id.lngOtherInfo)
        TextView lngOtherInfo;

        public MYviewholder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            // Fills the @BindView fields from itemView. They must be set before bindItem writes to
            // them.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
