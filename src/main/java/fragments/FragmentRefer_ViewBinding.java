/*
 * Binds views for FragmentRefer with ButterKnife. The constructor assigns the fragment's four
 * label fields from the inflated layout by id, and unbind(), called from onDestroyView(), sets
 * them back to null. A second unbind() throws IllegalStateException, because the first call clears
 * the target.
 */
package fragments;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.dorvero.bkb.R;

public class FragmentRefer_ViewBinding implements Unbinder {
  private FragmentRefer target;

  public FragmentRefer_ViewBinding(FragmentRefer target, View source) {
    this.target = target;

    // The fragment's other views are found by hand in bindViews(), so only these four are bound
    // here.
    target.lngReferCodeIs = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngReferCodeIs, "field 'lngReferCodeIs'", AppCompatTextView.class);
    target.lngWhatsapp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngWhatsapp, "field 'lngWhatsapp'", AppCompatTextView.class);
    target.lngEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngEmail, "field 'lngEmail'", AppCompatTextView.class);
    target.lngMore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngMore, "field 'lngMore'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    FragmentRefer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lngReferCodeIs = null;
    target.lngWhatsapp = null;
    target.lngEmail = null;
    target.lngMore = null;
  }
}
