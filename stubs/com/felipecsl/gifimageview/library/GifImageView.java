// Stand-in for gifimageview (com.felipecsl:gifimageview), which no registry serves: the app only declares it
// in a layout and hands it to Glide as an ImageView target, so it is a plain ImageView.
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
