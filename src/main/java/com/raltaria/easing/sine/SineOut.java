/*
 * Sine ease-out over a quarter wave, so t = d gives sin(π/2) = 1 and the result b + c.
 */
package com.raltaria.easing.sine;

import com.raltaria.easing.Easing;

public class SineOut extends Easing {
    @Override
    public Float interpolate(float t, float b, float c, float d) {
        return c * (float) Math.sin(t / d * (Math.PI / 2)) + b;
    }
}
