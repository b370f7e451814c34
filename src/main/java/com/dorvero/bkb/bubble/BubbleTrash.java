package com.dorvero.bkb.bubble;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * The trash area of a BubbleManager: the inflated trash layout in its own overlay window at the
 * bottom of the screen. It stays hidden and lets touches through; it shows while a bubble is
 * dragged, and a bubble released over it is removed.
 */
final class BubbleTrash {

    private static final float IDLE_ALPHA = 0.7f;

    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params;
    private boolean attached;

    BubbleTrash(Context context, WindowManager windowManager, int layoutRes) {
        this.windowManager = windowManager;
        this.view = LayoutInflater.from(context).inflate(layoutRes, null);
        this.params = BubbleManager.overlayParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    /**
     * Adds the (hidden) trash window once; the bubbles added after it are drawn above it.
     */
    void attach() {
        if (!attached) {
            hide();
            windowManager.addView(view, params);
            attached = true;
        }
    }

    void detach() {
        if (attached) {
            attached = false;
            windowManager.removeView(view);
        }
    }

    void show() {
        view.setAlpha(IDLE_ALPHA);
        view.setVisibility(View.VISIBLE);
    }

    void hide() {
        view.setVisibility(View.GONE);
    }

    /**
     * Makes the trash fully opaque while the finger is over it.
     */
    void highlight(boolean over) {
        view.setAlpha(over ? 1f : IDLE_ALPHA);
    }

    /**
     * Whether the screen point (a touch's raw coordinates) falls on the shown trash.
     */
    boolean contains(float rawX, float rawY) {
        if (!attached || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX < location[0] + view.getWidth()
                && rawY >= location[1] && rawY < location[1] + view.getHeight();
    }
}
