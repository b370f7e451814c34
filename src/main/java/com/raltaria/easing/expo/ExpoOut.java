/*
 * Exponential ease-out. t == d is handled apart because the formula alone stops at 1 - 2^-10 of c.
 */
package com.raltaria.easing.expo;

import com.raltaria.easing.Easing;

public class ExpoOut extends Easing {
    @Override
    public Float interpolate(float t, float b, float c, float d) {
        return t == d ? b + c : b + c * (-(float) Math.pow(2f, -10f * t / d) + 1);
    }
}
