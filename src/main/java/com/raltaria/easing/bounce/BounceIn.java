package com.raltaria.easing.bounce;

import com.raltaria.easing.Easing;

public class BounceIn extends Easing {
    private final BounceOut bounceOut = new BounceOut();

    @Override
    public Float interpolate(float t, float b, float c, float d) {
        // The bounce-out curve run backwards in time and mirrored in value, so the bounces come
        // first and the end is reached exactly at b + c.
        return c - bounceOut.interpolate(d - t, 0f, c, d) + b;
    }
}
