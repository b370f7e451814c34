/*
 * Checks that the app's typefaces come from the asset fonts. Robolectric's legacy typeface shadow
 * records the asset path a typeface was made from as its family name, and font() reads that path
 * back. The assertions cover Typeface.MONOSPACE, MyTextView and TView.
 */
package com.dorvero.bkb;

import android.app.Activity;
import android.graphics.Typeface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLegacyTypeface;

import Utils.MyTextView;

import static org.junit.Assert.assertEquals;

/** The app's own fonts come from its assets: the app-wide monospace, the bold and italic views. */
public class FontTest extends AppTestBase {

    /**
     * For a typeface created from an asset, the family name the shadow holds is that asset's path,
     * such as font/bold.ttf.
     */
    private static String font(Typeface typeface) {
        return ((ShadowLegacyTypeface) org.robolectric.shadow.api.Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void theAppsFontsAreItsAssetFonts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("font/bkb.ttf", font(Typeface.MONOSPACE));
        MyTextView bold = new MyTextView(activity);
        // Even after DEFAULT is set explicitly, the view reports bold.ttf, so MyTextView replaces
        // whatever typeface it is given.
        bold.setTypeface(Typeface.DEFAULT);
        assertEquals("font/bold.ttf", font(bold.getTypeface()));
        assertEquals("font/italic.ttf", font(new TView(activity, null).getTypeface()));
    }
}
