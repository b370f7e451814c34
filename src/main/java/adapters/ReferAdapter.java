/*
 * Binds referral records to RecyclerView rows that show name, mobile number, profile status and
 * how long ago the user registered. The constructor gets the list and the Context, and the Context
 * is used for the localized "ago" prefix.
 */
package adapters;

import Utils.CommonUtils;
import Utils.DateHelper;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvero.bkb.PojoClasses.PojoMyReferData;
import com.dorvero.bkb.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReferAdapter extends RecyclerView.Adapter<ReferAdapter.ReferViewHolder> {

    private List<PojoMyReferData> referrals;
    private Context context;

    public ReferAdapter(List<PojoMyReferData> references, Context context) {
        this.context = context;
        this.referrals = references;
    }


    @Override
    public int getItemCount() {
        return referrals.size();
    }

    @Override
    public void onBindViewHolder(ReferViewHolder referViewHolder, int i) {
        PojoMyReferData pojoReferdata = referrals.get(i);


        String IsHasName = pojoReferdata.getName();
        // Treats null and "" alike: either one hides the name view, so the row shows only the
        // number. Any other value makes it visible again, which matters when a recycled holder had
        // hidden it.
        if (null != IsHasName && !IsHasName.isEmpty()) {
            referViewHolder.nameView.setVisibility(View.VISIBLE);
            referViewHolder.nameView.setText(IsHasName);
        } else {
            referViewHolder.nameView.setVisibility(View.GONE);
        }
        referViewHolder.phoneView.setText(pojoReferdata.getMobileNumber());
        referViewHolder.verifiedView.setText(pojoReferdata.getProfileStatus());


        // Puts the AGO resource string, a space and DateHelper.formatTimeAgo of the registration
        // time together into one label.
        referViewHolder.dateView.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.AGO),"AGO") + " " +
                DateHelper.formatTimeAgo(pojoReferdata.getRegisterAt()));
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is never reused
        // for a different position and each row inflates its own layout.
        return position;
    }

    @Override
    public ReferViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.myreferadapter, viewGroup, false);

        return new ReferViewHolder(v);
    }

    public class ReferViewHolder extends RecyclerView.ViewHolder {


        public AppCompatTextView nameView;
        public AppCompatTextView phoneView;
        public AppCompatTextView verifiedView;
        public AppCompatTextView dateView;
        public CircleImageView photoView;

        public ReferViewHolder(View view) {
            super(view);
            nameView = (AppCompatTextView) view.findViewById(R.id.userNameRef);
            phoneView = (AppCompatTextView) view.findViewById(R.id.userPhoneRef);
            verifiedView = (AppCompatTextView) view.findViewById(R.id.RefVerifyed);
            dateView = (AppCompatTextView) view.findViewById(R.id.RefDate);
            photoView = (CircleImageView) view.findViewById(R.id.userPicRef);
        }
    }


}
