/*
 * AppCompatTextView whose single-argument setTypeface ignores the typeface passed in and applies
 * the bundled font/bold.ttf instead.
 */
package Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTextView extends AppCompatTextView
{
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTypeface(Typeface tf)
    {
        // The asset is loaded again on every call, and createFromAsset throws if it is missing.
        super.setTypeface(Typeface.createFromAsset(getContext().getAssets() , "font/bold.ttf"));
    }
}
