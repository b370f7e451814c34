/*
 * Binds views for FragmentAccount with ButterKnife. The constructor looks up each label text view
 * in the inflated layout by id and stores it in the matching fragment field, and unbind() clears
 * those fields again. FragmentAccount keeps the Unbinder from ButterKnife.bind and calls unbind()
 * in onDestroyView().
 */
package fragments;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.dorvero.bkb.R;

public class FragmentAccount_ViewBinding implements Unbinder {
  private FragmentAccount target;

  public FragmentAccount_ViewBinding(FragmentAccount target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes binding fail instead
    // of leaving the field null, and the quoted name appears in that error.
    target.lngAccount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngAccount, "field 'lngAccount'", AppCompatTextView.class);
    target.lngBroadPlans = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngBroadPlans, "field 'lngBroadPlans'", AppCompatTextView.class);
    target.lngNewConn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngNewConn, "field 'lngNewConn'", AppCompatTextView.class);
    target.lngFeasibility = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngFeasibility, "field 'lngFeasibility'", AppCompatTextView.class);
    target.lngOffers = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngOffers, "field 'lngOffers'", AppCompatTextView.class);
    target.lngServiceArea = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngServiceArea, "field 'lngServiceArea'", AppCompatTextView.class);
    target.lngWifiZones = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngWifiZones, "field 'lngWifiZones'", AppCompatTextView.class);
    target.lngSupport = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngSupport, "field 'lngSupport'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    FragmentAccount target = this.target;
    // Clearing target on the first call makes a second unbind() throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released while the fragment instance
    // lives on.
    target.lngAccount = null;
    target.lngBroadPlans = null;
    target.lngNewConn = null;
    target.lngFeasibility = null;
    target.lngOffers = null;
    target.lngServiceArea = null;
    target.lngWifiZones = null;
    target.lngSupport = null;
  }
}
