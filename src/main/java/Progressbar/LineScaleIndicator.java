/*
 * Draws five vertical rounded bars whose heights pulse in a staggered wave. createAnimators starts
 * one endless animator per bar that writes the bar's vertical scale into scaleYFloats and asks the
 * host to redraw; draw reads those scales on each frame.
 */
package Progressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class LineScaleIndicator extends Indicator {

    //Size ratio compare to indicator height
    float scaleYFloats[] = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // getWidth() / 11 is integer division before the float assignment, so width 68 gives w =
        // 6; getHeight() / 2 is integer division as well. The width is cut into eleven slots and
        // the bars take alternate ones.
        float w = getWidth() / 11;
        float x = getHeight() / 2;

        for (int i = 0; i < 5; i++) {
            canvas.save();
            // Bar i is centered at (2i + 1.5)·w and spans w·(2i+1) to w·(2i+2); with w = 6, bar 0
            // covers 6 to 12 and bar 4 covers 54 to 60.
            float translateX = (2 * i +2) * w ;
            canvas.translate(translateX - w / 2, x);
            canvas.scale(1.0f, scaleYFloats[i]);
            // An unscaled bar is 80 percent of the view height, centered vertically; save and
            // restore keep one bar's translate and scale from affecting the next.
            canvas.drawRoundRect(new RectF(-w / 2, -getHeight() / 2.5f, w / 2, getHeight() / 2.5f),5,5, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // Delays of 100 to 500 ms offset each bar by a tenth of the 1000 ms cycle, which forms the
        // wave.
        long delays[] = new long[]{100, 200, 300, 400, 500};

        for (int i = 0; i < 5; i++) {
            final int index = i;
            // Each cycle shrinks the bar to 40 percent of its height and back.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            // repeat forever
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleYFloats[index] = (float) animation.getAnimatedValue();
                    invalidateView();
                }
            });
            // Animators start as soon as they are created, so initAnimators alone begins the
            // animation.
            scaleAnim.start();
            animators .add(scaleAnim);
        }

        return animators;
    }
}
