/*
 * Blends two colours channel by channel: the start colour, end colour and fraction are set through
 * chained setters, then interpolate() reads all three and returns the result.
 */
package com.dorvero.bkb;

import android.graphics.Color;

public class ColorInterpolator {

    /**
     * Expected to run from 0 (start colour) to 1 (end colour), but nothing clamps it.
     */
    private float fraction;
    private int startColor, endColor;

    /**
     * Each channel moves from start toward end by the fraction, and the cast cuts toward zero.
     * With start red 200, end red 100 and fraction 0.25, red is 200 + (int)(-25.0) = 175. Alpha is
     * ignored and Color.rgb returns an opaque colour.
     */
    public int interpolate() {

        final int startR =Color.red(startColor);
        final int startG = Color.green( startColor);
        final int startB =Color.blue(startColor);

        final int endR = Color.red(endColor);
        final int endG =Color.green(endColor);
        final int endB =Color.blue(endColor);

        int finalR = startR + (int)((endR - startR) * fraction);
        int finalG = startG + (int)((endG - startG) * fraction);
        int finalB = startB + (int)((endB - startB) * fraction);

       return Color.rgb(finalR, finalG, finalB);
    }


    public ColorInterpolator setFraction(float fraction) {
        this.fraction = fraction;
        return this;
    }

    public ColorInterpolator setStartColor(int startColor) {
        this.startColor = startColor;
        return this;
    }

    public ColorInterpolator setEndColor(int endColor) {
        this.endColor = endColor;
        return this;
    }
}
