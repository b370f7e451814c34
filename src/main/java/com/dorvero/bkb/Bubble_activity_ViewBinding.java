/*
 * Connects Bubble_activity's add button. The constructor finds the view with id add in source,
 * casts it into target.add, and routes clicks through a debouncing listener to target.onClick.
 * unbind clears the field and the listener, and nulls target, so a second call throws.
 */
package com.dorvero.bkb;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class Bubble_activity_ViewBinding implements Unbinder {
  private Bubble_activity target;

  private View addView;

  public Bubble_activity_ViewBinding(final Bubble_activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, using the given description, when no view with that id exists in
    // source.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onClick'");
    target.add = butterknife.internal.Utils.castView(view, R.id.add, "field 'add'", Button.class);
    addView = view;
    // The debouncing listener drops clicks that follow too quickly after one already handled, so a
    // double tap adds one bubble.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override public void unbind() {
    Bubble_activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add = null;

    addView.setOnClickListener(null);
    addView = null;
  }
}
