/*
 * Exponential ease-in-out. The endpoints are returned exactly, and at t = d / 2 the second branch
 * gives c / 2 * (-1 + 2) + b, which is the midpoint.
 */
package com.raltaria.easing.expo;

import com.raltaria.easing.Easing;

public class ExpoInOut extends Easing {
    @Override
    public Float interpolate(float t, float b, float c, float d) {
        if (t == 0f) {
            return b;
        } else if (t == d) {
            return b + c;
        }
        if ((t /= d / 2) < 1) {
            return c / 2 * (float) Math.pow(2, 10 * (t - 1)) + b;
        }
        return c / 2 * (-(float) Math.pow(2, -10 * --t) + 2) + b;
    }
}
