/*
 * Scroller that multiplies the duration of each timed startScroll call by a settable factor, 1 by
 * default.
 */
package com.dorvero.bkb.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    /**
     * For example, 1.5 turns a 400 ms scroll into 600 ms; the product is truncated to an int.
     */
    private double scaleFactor = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double factor) {
        scaleFactor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Scale the desired duration
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }

}
