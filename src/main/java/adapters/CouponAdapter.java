/*
 * Binds Coupon2 records to RecyclerView rows from running_coupon_layout, showing name, expiry
 * date, time limit, origin and hotspot. The list passed in is kept and changed in place.
 * removeItem drops an entry, and moveItem swaps two entries and writes the whole order back to
 * LocalStore as priorities before notifying the RecyclerView. The OnItemTouchListener methods do
 * nothing and intercept no touches.
 */
package adapters;

import de.hdodenhof.circleimageview.CircleImageView;
import Utils.CommonUtils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.PreferenceStore;
import app.database.Coupon2;
import app.database.LocalStore;

import com.dorvero.bkb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerView.OnItemTouchListener {
    private Activity activity;
    private List<Coupon2> coupons;
    private PreferenceStore helper;

    /**
     * Finds the row's views once for each inflated row, so binding only sets text, images and
     * backgrounds.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView expireView;
        private AppCompatTextView givenByView;
        private TextView hotspotView;
        private LinearLayout parentLayout;
        private AppCompatTextView timeLimitView;
        private AppCompatTextView nameView;
        private RelativeLayout startPanel;
        private CircleImageView typeImage;

        public CouponViewHolder(View view) {
            super(view);
            this.nameView = (AppCompatTextView) view.findViewById(R.id.coupon_name);
            this.expireView = (AppCompatTextView) view.findViewById(R.id.coupon_expireTime);
            this.givenByView = (AppCompatTextView) view.findViewById(R.id.coupon_givenBy);
            this.startPanel = (RelativeLayout) view.findViewById(R.id.couponStartPanel);
            this.typeImage = (CircleImageView) view.findViewById(R.id.couponType);
            this.timeLimitView = (AppCompatTextView) view.findViewById(R.id.couponTimeLimit);
            this.parentLayout = (LinearLayout) view.findViewById(R.id.parentll);
            this.hotspotView = (TextView) view.findViewById(R.id.txtHotspot);
        }
    }

    /**
     * Inflates against the parent with attachToRoot false, so layout params come from the
     * RecyclerView while the RecyclerView itself adds the view.
     */
    public CouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CouponViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.running_coupon_layout, viewGroup, false));
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public CouponAdapter(Activity activity, List<Coupon2> list) {
        this.activity = activity;
        this.coupons = list;
        this.helper = new PreferenceStore(activity.getApplicationContext());
    }

    @Override
    public int getItemCount() {
        return this.coupons.size();
    }

    /**
     * Parses with the pattern yyyy-MM-dd HH:mm:ss and reformats as full month name, two-digit day
     * and four-digit year in the default locale. Text that does not parse prints a stack trace and
     * yields null.
     */
    public String formatDate(String date) {
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat displayFormat = new SimpleDateFormat("MMMM dd, yyyy");
        try {
            return displayFormat.format(serverFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Notifying the range from position with the new size as count makes the rows after the
     * removed one rebind with their shifted positions. The position must be valid, or List.remove
     * throws.
     */
    public void removeItem(int position) {
        this.coupons.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, this.coupons.size());
    }

    /**
     * Swaps the two entries instead of shifting the ones between them. A move from 0 to 3 swaps
     * entries 0 and 3 and leaves 1 and 2 in place. Every call rewrites the priority of every
     * coupon.
     */
    public void moveItem(int fromPosition, int toPosition) {
        Collections.swap(this.coupons, fromPosition, toPosition);
        // store the new order as 1-based priorities
        LocalStore localStore = new LocalStore(this.activity);
        localStore.open();
        // For example, after the swap the coupon at index 0 gets priority 1 and the one at index 4
        // gets 5.
        for (int i = 0; i < this.coupons.size(); i++) {
            localStore.updateCouponPriority(this.coupons.get(i).getCouponId(), (i + 1) + "");
        }
        // The store is closed before notifyItemMoved is called with the two positions.
        localStore.closeDatabase();
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The cast holds because onCreateViewHolder only creates CouponViewHolder. The call then goes
     * to the typed overload.
     */
    @Override
    @TargetApi(23)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CouponViewHolder) holder, position);
    }

    @TargetApi(23)
    public void onBindViewHolder(CouponViewHolder couponViewHolder, int position) {
        Coupon2 coupon = this.coupons.get(position);
        couponViewHolder.nameView.setText(coupon.getCouponName());
        couponViewHolder.expireView.setText(CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.WILL_EXPIRE), "WILL_EXPIRE") + " " + formatDate(coupon.getExpiryDate()));
        // time limit in minutes, shown as days, hours or minutes
        int minutes = Integer.parseInt(coupon.getTimeLimit());
        int hours = minutes / 60;
        int days = hours / 24;
        if (days > 0) {
            if (days == 1) {
                couponViewHolder.timeLimitView.setText(days + " " + CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.DAY), "DAY"));
            } else {
                couponViewHolder.timeLimitView.setText(days + " " + CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.DAYS), "DAYS"));
            }
        } else if (hours > 0) {
            if (hours == 1) {
                couponViewHolder.timeLimitView.setText(hours + " " + CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.HOUR), "HOUR"));
            } else {
                couponViewHolder.timeLimitView.setText(hours + " " + CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.HOURS), "HOURS"));
            }
        } else {
            couponViewHolder.timeLimitView.setText(minutes + " " + CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.MINS), "MINS"));
        }
        // Type G is matched case-sensitively and treated as a gift, and P is matched ignoring case
        // as purchased. Any other value is shown as coming from an advertisement. A null type
        // throws NullPointerException.
        if (coupon.getCouponType().equals("G")) {
            couponViewHolder.typeImage.setImageResource(R.drawable.ic_gift_item);
            // With no giver name the row shows the fixed gifted-by text; otherwise it shows the
            // name followed by the contact in parentheses.
            if (coupon.getGiftedByName() == null || coupon.getGiftedByName().isEmpty()) {
                couponViewHolder.givenByView.setText(CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.GIFTEDBY_BKB), "GIFTEDBY_BKB"));
            } else {
                couponViewHolder.givenByView.setText(CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.GIFTED_BY), "GIFTED_BY") + " " + coupon.getGiftedByName() + " (" + coupon.getGiftedByContact() + ")");
            }
        } else {
            if (coupon.getCouponType().equalsIgnoreCase("P")) {
                couponViewHolder.typeImage.setImageResource(R.drawable.purcoupon);
                couponViewHolder.givenByView.setText(CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.PURCHASED_FROM_BKB), "PURCHASED_FROM_BKB"));
            } else {
                couponViewHolder.typeImage.setImageResource(R.drawable.system);
                couponViewHolder.givenByView.setText(CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.FROM_ADVERTISEMENT), "FROM_ADVERTISEMENT"));
            }
        }
        // Status IDLE, in any case, picks one ribbon background, and every other status picks the
        // other.
        if (coupon.getStatus().equalsIgnoreCase("IDLE")) {
            couponViewHolder.timeLimitView.setBackground(this.activity.getResources().getDrawable(R.drawable.reebn5));
        } else {
            couponViewHolder.timeLimitView.setBackground(this.activity.getResources().getDrawable(R.drawable.reebn1));
        }
        // When the flag is not 0 but the hotspot name is null, the hotspot text is not touched and
        // keeps what the view last showed.
        if (coupon.getHotspotFlag().equals("0")) {
            couponViewHolder.hotspotView.setText("");
        } else if (coupon.getHotspotName() != null) {
            couponViewHolder.hotspotView.setText(coupon.getHotspotName());
        }
    }
}
