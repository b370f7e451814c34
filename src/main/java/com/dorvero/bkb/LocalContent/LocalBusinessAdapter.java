/*
 * Shows local businesses in a RecyclerView, filling each row from a ModelLocalBusiness and wiring
 * three taps: the row opens BusinessDetails, the contact text opens the dialer, and the map button
 * starts a connectivity check. A map tap saves that row's business and calls connect, which reads
 * the stored server address, rebuilds the shared Retrofit service in LCActivity.api and asks the
 * server whether internet is available. A positive answer opens GetAddress for the saved business,
 * while a missing address, a failed request or a negative answer shows an alert. Binding reads
 * context, which holder construction sets, so a holder must exist before bindHolder runs.
 */
package com.dorvero.bkb.LocalContent;

import Utils.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvero.bkb.GetAddress;
import com.dorvero.bkb.PojoClasses.ModelLocalBusiness;
import com.dorvero.bkb.PojoClasses.PhChckInternt;
import com.dorvero.bkb.R;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Binds business rows. context and deviceInfo are adapter fields that are set only when a holder is
 * constructed, so they stay null until the first holder exists. selectedBusiness is set when a map
 * button is tapped.
 */
public class LocalBusinessAdapter extends RecyclerView.Adapter {
    private List<ModelLocalBusiness> businesses;
    private LocalBusinessRecycle host;
    private Context context;
    private Utils.DeviceInfo deviceInfo;
    private ModelLocalBusiness selectedBusiness;
    /**
     * Holds the server address last read by connect; "0", compared ignoring case, means no server
     * is configured.
     */
    String internetFlag;
    String httpPrefix = "http://";

    /**
     * host is cast to LocalBusinessRecycle, so passing any other Activity throws
     * ClassCastException here.
     */
    public LocalBusinessAdapter(Activity host, List<ModelLocalBusiness> businesses) {
        this.businesses = businesses;
        this.host = (LocalBusinessRecycle) host;

    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    /**
     * Returns the static service shared through LCActivity; connect replaces it through
     * createService before each verifyInternet call, so callers get whichever server was set last.
     */
    public static DalsavexService getService() {
        return LCActivity.api;
    }

    /**
     * Builds a Retrofit 1 service whose OkHttp client waits up to 20 seconds to connect and 20 to
     * read, logs full requests and responses, and targets baseUrl plus "/API"; the result
     * overwrites LCActivity.api for every caller of getService.
     */
    private void createService(String baseUrl){
        OkHttpClient okClient = new OkHttpClient();
        okClient.setReadTimeout(20, TimeUnit.SECONDS);
        okClient.setConnectTimeout(20, TimeUnit.SECONDS);
        OkClient okclient = new OkClient(okClient);
        RestAdapter adapter = new RestAdapter.Builder()
                .setClient(okclient)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(baseUrl + "/API")
                .build();
        LCActivity.api = adapter.create(DalsavexService.class);
    }
    /**
     * Reached only from a map button tap, so a holder has already set deviceInfo and context; for
     * address "0" no request is made and the alert is shown directly.
     */
    private void connect(){
        internetFlag = deviceInfo.getServerAddress();
        if(!internetFlag.equalsIgnoreCase("0")){
            createService(httpPrefix+internetFlag);
            verifyInternet();
        }else {
            showInternetDialog();
        }
    }

    /**
     * Calls checkInternet with an empty argument and handles the answer asynchronously: code 1001
     * with isInternet 1 opens GetAddress, code 1001 with any other isInternet or a request failure
     * shows the alert, and any other code does nothing.
     */
    private void verifyInternet(){
        getService().checkInternet("", new Callback<PhChckInternt>() {
            @Override
            public void failure(RetrofitError error) {
                showInternetDialog();
            }

            @Override
            public void success(PhChckInternt phChckInternt, Response response) {
                if(phChckInternt.getCode() == 1001){
                    if(phChckInternt.getData().getIsInternet() == 1){
                        // Passes the business saved by the last map tap under "lbus", with the
                        // flags "isMap" and "localb" set to true.
                        Intent intent = new Intent(context, GetAddress.class);
                        intent.putExtra("lbus", selectedBusiness);
                        intent.putExtra("isMap", true);
                        intent.putExtra("localb", true);
                        context.startActivity(intent);
                    }else {
                        showInternetDialog();
                    }
                }
            }
        });
    }

    /**
     * Both buttons only cancel the dialog, so nothing is retried; it reads context, so a holder
     * must have been created first.
     */
    private void showInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CHECK_INTERNET), "CHECK_INTERNET"));
        builder.setMessage(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.PLEASE_CHECK_INTERNET), "PLEASE_CHECK_INTERNET"));
        builder.setPositiveButton(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OK), "OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }

        });
        builder.setNegativeButton(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CANCEL), "CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();

            }
        });
        builder.show();
    }
    /**
     * The holder constructor also sets the adapter's context and deviceInfo, which bindHolder,
     * connect and the dialog depend on.
     */
    public BusinessViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lcbusinessitem, viewGroup, false);
        final BusinessViewHolder holder = new BusinessViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BusinessViewHolder) holder, position);
    }

    /**
     * Every trim() throws if that field is null. hoursView is cleared when working hours do not
     * split into at least two parts.
     */
    public void bindHolder(final BusinessViewHolder holder, int position) {
        // This local shadows the selectedBusiness field; the field is changed only inside the map
        // button listener below.
        final ModelLocalBusiness selectedBusiness = businesses.get(position);
        holder.descriptionView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DESCRIPTION), "DESCRIPTION"));
        holder.addressView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ADDRESS), "ADDRESS"));
        holder.hoursView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TIME), "TIME"));
        holder.contactView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CONTACT), "CONTACT"));
        holder.closedView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.SUNDAY), "SUNDAY"));
        holder.nameView.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.BUSINESS_NAME), "BUSINESS_NAME"));
        // A marquee only scrolls while the view is selected, hence setSelected(true) right after.
        holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.nameView.setSelected(true);
        holder.nameView.setText(selectedBusiness.getName().trim());
        holder.addressView.setText(selectedBusiness.getAddress().trim());
        holder.closedView.setText(selectedBusiness.getClosingOn().trim());
        holder.descriptionView.setText(selectedBusiness.getDescription().trim());
        holder.contactView.setText(selectedBusiness.getContactNumber().trim());
        // Working hours are "start,end". For example, "09:00,18:00" gives "09:00 AM " + TO text +
        // " 06:00 PM". Parts after the second are ignored.
        String[] hours = selectedBusiness.getWorkingHours().split(",");
        if (hours.length > 1) {
            // Each part gets ":00" appended before formatting, so "09:00" reaches formatTimeOnly
            // as "09:00:00".
            holder.hoursView.setText((Utils.DateHelper.formatTimeOnly(hours[0] + ":00") + " " + CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TO), "TO") + " " + Utils.DateHelper.formatTimeOnly(hours[1] + ":00").trim()));
        } else {
            holder.hoursView.setText("");
        }
        // Captured per bind; rebinding the holder sets a new listener holding the new row's
        // business.
        final ModelLocalBusiness business = selectedBusiness;
        holder.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Use the business bound to this row, not the last one bound
                LocalBusinessAdapter.this.selectedBusiness = business;
                connect();
            }
        });
        // Dials whatever the contact view shows at tap time, trimmed, instead of reading the model
        // again.
        holder.contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dial(holder.contactView.getText().toString().trim());
            }
        });
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
     * user still places the call. An empty number gives the URI "tel:".
     */
    public void dial(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * Each holder handles taps on the whole row itself; the map button and contact view get their
     * own listeners in bindHolder.
     */
    public class BusinessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatTextView nameView, hoursView, addressView, closedView, descriptionView, contactView;
        private AppCompatImageView mapButton;
        public BusinessViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Overwrites the adapter-wide context and deviceInfo each time a holder is built.
            context = itemView.getContext();
            deviceInfo = new Utils.DeviceInfo(context);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.txtLBName);
            hoursView = (AppCompatTextView) itemView.findViewById(R.id.workingHoursLB);
            addressView = (AppCompatTextView) itemView.findViewById(R.id.addressLb);
            closedView = (AppCompatTextView) itemView.findViewById(R.id.closedLB);
            descriptionView = (AppCompatTextView) itemView.findViewById(R.id.descLB);
            contactView = (AppCompatTextView) itemView.findViewById(R.id.contactLB);
            mapButton = (AppCompatImageView) itemView.findViewById(R.id.goToMap);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position in the adapter, so the tap opens
            // the business shown there now.
            int position = getAdapterPosition();
            ModelLocalBusiness business = businesses.get(position);
            // Opens BusinessDetails with the business under the key "pojo", which requires
            // ModelLocalBusiness to be Serializable or Parcelable for putExtra to accept it.
            Intent intent = new Intent(context, BusinessDetails.class);
            intent.putExtra("pojo", business);
            context.startActivity(intent);

        }
    }

}
