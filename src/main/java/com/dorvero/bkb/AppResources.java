package com.dorvero.bkb;

/**
 * The styled-attribute arrays that the app's custom views read, declared in res/values/attrs.xml.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        /**
         * TView: index 0 is fontStyleIndex (an integer).
         */
        public static final int[] TView = R.styleable.TView;

        /**
         * AVLoadingIndicatorView: index 0 is indicator (an integer), index 1 is indicator_color.
         */
        public static final int[] AVLoadingIndicatorView = R.styleable.AVLoadingIndicatorView;
    }
}
