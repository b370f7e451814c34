package com.raltaria.easing;

/**
 * An easing curve (Robert Penner's equations): the value at time t of a change that starts at b
 * and moves by c over the duration d.
 */
public abstract class Easing {
    public abstract Float interpolate(float t, float b, float c, float d);
}
