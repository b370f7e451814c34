/*
 * Lists phone contacts in a RecyclerView and lets the user gift a coupon to one by tapping its
 * row. A tap strips "+91" from the number and asks for confirmation. The coupon, the stored
 * "p_number", the cleaned number and the device id then go through the app's API service. The
 * callback hides the loading dialog and reacts to the response code: a gift deletes the coupon
 * locally, and a not-registered number gets an invite dialog. The names and numbers lists are read
 * at the same index.
 */
package com.dorvero.bkb.contactReader;

import Progressbar.ProgressDialog2;

import Utils.CommonUtils;
import Utils.DeviceInfo;

import app.core.PreferenceStore;
import app.database.LocalStore;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.Pojo_GiftCoupon;
import com.dorvero.bkb.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactsAdapter extends RecyclerView.Adapter {
    private GetAllContacts activity;
    private List<String> names, numbers;
    /**
     * Set by the latest row tap and read again by the not-registered branch of the response
     * handler, so there it still holds the spaces the request removed.
     */
    private String selectedNumber;

    private String coupon;
    private PreferenceStore session;
    private ProgressDialog2 loadingDialog;

    /**
     * Shares the caller's lists until updateContacts replaces them; the coupon given here is the
     * one sent by gifts from this adapter.
     */
    public ContactsAdapter(GetAllContacts activity, List<String> names, List<String> numbers, String coupon) {
        this.activity = activity;
        this.names = names;
        this.numbers = numbers;
        this.coupon = coupon;
        session = new PreferenceStore(activity);
        loadingDialog = new ProgressDialog2(activity);
    }

    public ContactHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_layout, parent, false);
        return new ContactHolder(v);
    }

    @Override
    public int getItemCount() {
        // Counts names only; numbers must have at least as many entries, since bindHolder reads
        // both at the same position.
        return names.size();
    }

    /**
     * Copies both lists into new ArrayLists, so later changes to the lists passed in do not reach
     * the adapter, then redraws every row.
     */
    public void updateContacts(List<String> names, List<String> numbers) {
        this.names = new ArrayList<>();
        this.numbers = new ArrayList<>();

        this.names.addAll(names);
        this.numbers.addAll(numbers);

        notifyDataSetChanged();
    }

    class ContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatTextView nameView, numberView;

        private ContactHolder(View itemView) {
            super(itemView);

            // The holder itself is the row's click listener, so a tap anywhere on the row starts
            // the gift flow with the number shown in that row.
            itemView.setOnClickListener(this);
            this.nameView = (AppCompatTextView) itemView.findViewById(R.id.contact_name);
            this.numberView = (AppCompatTextView) itemView.findViewById(R.id.contact_no);
        }

        @Override
        public void onClick(View v) {
            // Removes every "+91" from the shown number, e.g. "+91 12345 67890" becomes " 12345
            // 67890". The spaces are stripped later in giftCoupon.
            selectedNumber = numberView.getText().toString().replace("+91", "");

            confirmGift(selectedNumber);
        }
    }

    /**
     * Position i picks the same index from both lists, pairing each name with its number.
     */
    public void bindHolder(ContactHolder holder, int i) {
        holder.nameView.setText(names.get(i));
        holder.numberView.setText(numbers.get(i));
    }

    /**
     * Nothing is sent until the listener that calls giftCoupon fires. The other listener only
     * dismisses the dialog.
     */
    private void confirmGift(final String selectedNumber) {

        AlertDialog.Builder adb = new AlertDialog.Builder(activity);

        adb.setMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GIFT_COUPON), "GIFT_COUPON") + " " + selectedNumber + " .");
        adb.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OK), "OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only queues the request; the Retrofit callback runs later, after this dialog has
                // been dismissed.
                giftCoupon(selectedNumber);
                dialog.dismiss();
            }
        });

        adb.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL), "CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        adb.show();
    }

    /**
     * Trimming and then removing every space turns " 12345 67890" into "1234567890" before it is
     * sent. The loading dialog shown here is hidden again in both the success and the failure
     * path.
     */
    private void giftCoupon(final String sContactNo) {
        DeviceInfo deviceInfo = new DeviceInfo(activity);
        loadingDialog.show(false);
        getApp();
        GlobleApplication.getApiService().giftCoupon(session.getString("p_number"), coupon, sContactNo.trim().replace(" ", ""), deviceInfo.getDeviceId(), new Callback<Pojo_GiftCoupon>() {
            @Override
            public void success(Pojo_GiftCoupon pojo_giftCoupon, Response response) {
                handleGift(pojo_giftCoupon, response);
            }

            @Override
            public void failure(RetrofitError error) {
                loadingDialog.hide();
                // Prefixing "" turns a null error message into the text "null" instead of passing
                // null to the toast.
                Toast.makeText(activity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            public void handleGift(Pojo_GiftCoupon pojo_giftCoupon, Response response) {
                loadingDialog.hide();
                int response_code = pojo_giftCoupon.getCode();
                switch (response_code) {

                    case 1001: //gift
                        Toast.makeText(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GIFTED_SUCCESSFULLY), "GIFTED_SUCCESSFULLY"), Toast.LENGTH_SHORT).show();
                        // After a gift, showMessage removes the coupon from the local store.
                        showMessage(coupon);
                        break;

                    case 2004: //Not registered
                        // Passes the selectedNumber field, not the cleaned sContactNo, so the
                        // dialog title shows the number with its spaces.
                        showNotRegisteredDialog(selectedNumber);
                        break;

                    case 2003: //Unverified user
                        loadingDialog.showUnverifiedDialog();
                        break;
                    // Any other code, including unknown ones, falls back to the network error
                    // toast.
                    default:
                        Toast.makeText(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Not cancelable, so back or an outside tap cannot close it; only the INVITE or CANCEL_CAP
     * button ends it.
     */
    private void showNotRegisteredDialog(final String number) {

        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setCancelable(false);
        adb.setMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PHONENUMBER_NOTREGISTERED), "PHONENUMBER_NOTREGISTERED"));
        adb.setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.INVALID_USER), "INVALID_USER") + " (" + number + ")");
        adb.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.INVITE), "INVITE"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                inviteFriend();
            }
        });
        adb.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL_CAP), "CANCEL_CAP"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        adb.show();
    }

    /**
     * Builds a plain-text share intent whose body is the REFER_MSG text, the user's "refer_code"
     * from preferences in parentheses and the app's store page, and lets the user pick the sharing
     * app through a chooser.
     */
    private void inviteFriend() {

        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.INVITE_FRIEND), "INVITE_FRIEND"));
        i.putExtra(android.content.Intent.EXTRA_TEXT, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.REFER_MSG), "REFER_MSG") + " (" + session.getString("refer_code") + ") https://play.google.com/store/apps/details?id=com.dorvero.bkb&hl=en");
        activity.startActivity(Intent.createChooser(i, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.INVITE_VIA), "INVITE_VIA")));
    }

    private GlobleApplication getApp() {

        return (GlobleApplication) activity.getApplication();
    }

    /**
     * Shows nothing: it opens the LocalStore, deletes the given coupon and closes the database
     * again, in that order.
     */
    public void showMessage(String coupon) {
        LocalStore store = new LocalStore(activity);
        store.open();
        store.deleteCoupon(coupon);
        store.closeDatabase();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only returns holders made by createHolder.
        bindHolder((ContactHolder) holder, i);
    }
}
