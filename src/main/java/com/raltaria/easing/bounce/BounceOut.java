/*
 * Bounce-out easing: returns b plus a fraction of c that rises to the full c through a main arc
 * followed by smaller rebounds.
 */
package com.raltaria.easing.bounce;

import com.raltaria.easing.Easing;

public class BounceOut extends Easing {
    @Override
    public Float interpolate(float t, float b, float c, float d) {
        // Normalised time, then one of four parabolic segments of decreasing height.
        t /= d;
        if (t < (1 / 2.75f)) {

            return (c * (7.5625f * t * t)) + b;
        } else if (t < (2 / 2.75f)) {

            return (c * (7.5625f * (t -= (1.5f / 2.75f)) * t + .75f)) + b;
        } else if (t < (2.5 / 2.75)) {

            return (c * (7.5625f * (t -= (2.25f / 2.75f)) * t + .9375f)) + b;

        } else {

            // When t equals d, the last arc gives exactly 1, so the result ends at b + c.
            return (c * (7.5625f * (t -= (2.625f / 2.75f)) * t + .984375f)) + b;

        }
    }
}
