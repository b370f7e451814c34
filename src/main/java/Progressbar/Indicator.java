/*
 * Base class for a loading animation drawn on behalf of a host View. Subclasses draw into a Canvas
 * and build a list of nineoldandroids Animators; initAnimators stores that list, after which
 * dispatchAction starts, ends or cancels each one. The size getters and invalidateView read or
 * refresh the host given to setView, which must be called before them.
 */
package Progressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.List;

public abstract class Indicator {

    public enum AnimationAction{START,END,CANCEL}

    private android.view.View hostView;

    private List<Animator> animators;

    public int getWidth() {
        return hostView.getWidth();
    }

    /**
     * Perform some action for the animator
     */
    public void dispatchAction(AnimationAction action){
        // Before initAnimators the list is null and every action is ignored.
        if (null == animators) return;
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            boolean running = animator.isRunning();
            switch (action) {
                case START:
                    // Each action touches only animators in the matching state: START skips
                    // running ones, END and CANCEL skip stopped ones.
                    if(!running){
                        animator.start();
                    }
                    break;
                case END:
                    if(running) animator.end();
                    break;
                case CANCEL:
                    if(running) animator.cancel();
                    break;
            }
        }
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public void setView(View view){
        this.hostView = view;
    }

    public int getHeight(){
        return hostView.getHeight();
    }

    public void invalidateView(){
        // postInvalidate lets animator updates request a redraw from any thread.
        hostView.postInvalidate();
    }

    public abstract List<Animator> createAnimators();

    public void initAnimators(){
        this.animators = createAnimators();
    }

}
