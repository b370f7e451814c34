/*
 * Replaces one of Typeface's static default typefaces with a font loaded from assets, so later
 * uses of that default get the custom font.
 */
package Utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontHelper {
    public static void overrideDefaultFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {

        final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
        setStaticTypeface(defaultFontNameToOverride, customFontTypeface);
    }

    private static void setStaticTypeface(String fieldName, Typeface customFontTypeface) {
        try {
            // fieldName must name a static Typeface field, since set(null, ...) works only on
            // static fields; any reflection failure is swallowed and the default stays as it was.
            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(fieldName);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
        }
    }
}
