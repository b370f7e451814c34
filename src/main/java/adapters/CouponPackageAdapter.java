/*
 * Shows coupon packages in a RecyclerView and, when a row is tapped, asks the API service for a
 * payment and opens the returned value in MyWebActivity. The constructor takes only the list.
 * Context and prefs are filled in by each CouponViewHolder constructor, so bindHolder and
 * performPayment depend on a holder having been created first, which RecyclerView does before any
 * bind. A tap reads the package's type id and the stored session id, performPayment adds the
 * stored phone number, and the success callback starts the web screen with the result under "url".
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.PreferenceStore;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PdCouponPackage;
import com.dorvero.bkb.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import Utils.CommonUtils;

/**
 * Adapter for displaying list of coupon packages
 * Shows package details and initiates payment on click
 */
public class CouponPackageAdapter extends RecyclerView.Adapter {

    private List<PdCouponPackage> coupons;
    private Context context;
    /**
     * Shared by all holders and replaced each time a holder is created; read in performPayment and
     * in onClick.
     */
    private PreferenceStore prefs;

    public CouponPackageAdapter(List<PdCouponPackage> coupons) {
        this.coupons = coupons;
        this.context = null;
    }

    // Trigger payment API when user selects a package
    private void performPayment(String packageTypeId, String sessionId) {
        // The phone number and the session id both come from PreferenceStore, under "p_number"
        // here and "ssid" in onClick.
        String phoneNumber = prefs.getString("p_number");

        GlobleApplication.getApiService().payment(packageTypeId, sessionId, phoneNumber, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The response body is cast to String, so a result of any other type throws
                // ClassCastException here; the string is then used as the page address.
                onPaymentResult((String) o, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {}

            public void onPaymentResult(String result, Response response) {
                // Starts from the adapter's context field, which holds the context of the most
                // recently created holder.
                context.startActivity(new android.content.Intent(context, com.dorvero.bkb.MyWebActivity.class).putExtra("url", result));
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public CouponViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.couponpackitem, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((CouponViewHolder) viewHolder, position);
    }

    public void bindHolder(CouponViewHolder holder, int position) {
        PdCouponPackage pkg = coupons.get(position);

        holder.nameView.setText(pkg.getTypeName());
        // Duration is shown as the raw value followed by " min", so 30 gives "30 min".
        holder.durationView.setText(pkg.getDuration() + " min");
        holder.amountView.setText(pkg.getAmount());
        holder.shortCodeView.setText(pkg.getShortCode());

        // Show "Unlimited Data" if datalimit is 0
        if (pkg.getDatalimit().equalsIgnoreCase("0")) {
            // Only the text "0" matches (case has no effect on a digit); values such as "00" or "
            // 0" are shown unchanged by the else branch.
            String unlimitedText = context.getResources().getString(R.string.UNLIMITED_DATA);
            holder.dataLimitView.setText(CommonUtils.getStringOrDefault(unlimitedText, "UNLIMITED_DATA"));
        } else {
            holder.dataLimitView.setText(pkg.getDatalimit());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatTextView nameView;
        private AppCompatTextView durationView;
        private AppCompatTextView amountView;
        private AppCompatTextView shortCodeView;
        private AppCompatTextView dataLimitView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            // Each new holder overwrites the adapter-wide context and prefs, and this is how
            // bindHolder and performPayment get them.
            context = itemView.getContext();
            prefs = new PreferenceStore(context);

            nameView = (AppCompatTextView) itemView.findViewById(R.id.pckName);
            durationView = (AppCompatTextView) itemView.findViewById(R.id.pckDuration);
            amountView = (AppCompatTextView) itemView.findViewById(R.id.pckAmount);
            shortCodeView = (AppCompatTextView) itemView.findViewById(R.id.pckShortCode);
            dataLimitView = (AppCompatTextView) itemView.findViewById(R.id.pckDataLimit);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            PdCouponPackage pkg = coupons.get(pos);
            // The package is looked up at tap time by adapter position, and its type id plus the
            // stored session id start the payment.
            performPayment(pkg.getTypeID(), prefs.getString("ssid"));
        }
    }
}
