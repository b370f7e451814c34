/*
 * Static helpers that read colors and drawables from the current theme, scale a color's alpha,
 * format milliseconds as minutes and seconds, and classify a color as dark by weighted brightness.
 */
package MyPlayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class ThemeHelper {

    /**
     * Only the alpha channel changes, rounded to the nearest integer; alpha 255 with factor 0.5
     * gives round(127.5) = 128.
     */
    public static int withAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public static int getThemeColor(Context context, int attr) {
        return getThemeColorOrDefault(context, attr, 0);
    }



    /**
     * Reads the one attribute into a TypedArray and takes index 0, falling back to defaultValue
     * when the theme does not resolve it; finally recycles the array even if getColor throws.
     */
    public static int getThemeColorOrDefault(
            Context context,
            int attr,
            int defaultValue) {

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    public static Drawable getThemeDrawable(
            Context context,
            int attr) {

        return resolveThemeDrawable(context, attr, null);
    }

    /**
     * defaultValue replaces only a null result; getThemeDrawable passes null, so an unresolved
     * attribute yields null there.
     */
    private static Drawable resolveThemeDrawable(
            Context context,
            int attr,
            Drawable defaultValue) {

        Drawable attrDrawable;
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            attrDrawable = a.getDrawable(0);
        } finally {
            a.recycle();
        }
        if (attrDrawable == null && defaultValue != null)
            attrDrawable = defaultValue;
        return attrDrawable;
    }

    /**
     * Minutes are not wrapped into hours and seconds are what remains after whole minutes, so
     * 125000 ms gives "02:05" and 3700000 ms gives "61:40"; check adds a leading minus sign.
     */
    public static String formatDuration(long duration,boolean check) {
        return String.format(Locale.getDefault(), "%s%02d:%02d", check ? "-" : "",TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * The luma weights sum to 1, so darkness runs from 0 for white to 1 for black; grey 127 gives
     * about 0.502 and counts as dark, grey 128 gives about 0.498 and does not.
     */
    public static boolean isDarkColor(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }
}
