/*
 * Binds views for MyReferences with ButterKnife. The constructor assigns the two label fields from
 * the given view by id and fails if either is missing. unbind() sets them to null and clears the
 * target, so a repeated call throws IllegalStateException.
 */
package fragments;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.dorvero.bkb.R;

public class MyReferences_ViewBinding implements Unbinder {
  private MyReferences target;

  public MyReferences_ViewBinding(MyReferences target, View source) {
    this.target = target;

    target.lngRefernce = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngRefernce, "field 'lngRefernce'", AppCompatTextView.class);
    target.lngDidNthng = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngDidNthng, "field 'lngDidNthng'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MyReferences target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lngRefernce = null;
    target.lngDidNthng = null;
  }
}
