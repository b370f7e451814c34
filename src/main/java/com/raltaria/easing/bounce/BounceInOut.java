package com.raltaria.easing.bounce;

import com.raltaria.easing.Easing;

public class BounceInOut extends Easing {
    private BounceOut bounceOut = new BounceOut();
    private BounceIn bounceIn = new BounceIn();

    @Override
    public Float interpolate(float t, float b, float c, float d) {
        Float result;
        // First half runs the bounce-in curve, second half the bounce-out curve, each over half the change.
        if (t < d / 2f) {
            result = (bounceIn.interpolate(t * 2f, 0f, c, d) * .5f) + b;
        } else {
            result = (bounceOut.interpolate(t * 2 - d, 0f, c, d) * .5f + c * .5f) + b;
        }

        return result;
    }
}
