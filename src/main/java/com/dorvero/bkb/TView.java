/*
 * A text view that loads a typeface on every construction and applies it. Both constructors read
 * the TView styleable attributes, build the asset path "font/" plus the R.string.italic name plus
 * ".ttf", and set that typeface.
 */
package com.dorvero.bkb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TView extends AppCompatTextView {

    String fontName;
    public TView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public TView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.TView);
        a.getInteger(0, 3);
        fontName = getResources().getString(R.string.italic);
        // createFromAsset throws a RuntimeException if no asset exists at that path, so the string
        // resource must match a file under assets/font.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "font/"
                + fontName + ".ttf");
        setTypeface(myTypeface);
        // The TypedArray is recycled only after use, because recycled arrays go back to a shared
        // pool.
        a.recycle();
    }

}
