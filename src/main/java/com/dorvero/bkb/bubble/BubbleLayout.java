/*
 * Turns raw touches into drag, tap and release for a view that sits in its own window. attach()
 * hands over the manager, the window manager and the layout params the view was added with. While
 * a manager is set, every touch goes to onTouchEvent, which moves the window by rewriting those
 * params and reports drag start, drag and release back to the manager. detach() clears all three,
 * after which the view acts as a plain FrameLayout.
 */
package com.dorvero.bkb.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The floating bubble: a FrameLayout that BubbleManager shows in its own overlay window. Dragging
 * moves the window, a tap calls the click listener, and a release over the trash removes it;
 * with stick-to-wall on, a released bubble moves to the nearer side of the screen.
 */
public class BubbleLayout extends FrameLayout {

    /**
     * Told when the bubble is dropped on the trash and so removed.
     */
    public interface OnBubbleRemoveListener {
        void onBubbleRemoved(BubbleLayout bubble);
    }

    /**
     * Told when the bubble is tapped.
     */
    public interface OnBubbleClickListener {
        void onBubbleClick(BubbleLayout bubble);
    }

    private OnBubbleRemoveListener removeListener;
    private OnBubbleClickListener clickListener;
    /**
     * Off by default, so a released bubble stays where it was dropped until
     * setShouldStickToWall(true).
     */
    private boolean shouldStickToWall;

    /**
     * Set together by attach() and cleared together by detach(); a non-null manager is what
     * switches on drag handling.
     */
    private BubbleManager manager;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    /**
     * The platform's distance in pixels that a finger may wander before a touch counts as a drag
     * rather than a tap.
     */
    private final int touchSlop;
    /**
     * Screen position of the finger at ACTION_DOWN; raw coordinates are used because the view
     * itself moves with the window during the drag.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Window position at ACTION_DOWN; each move sets the window to this plus the finger's total
     * offset, so rounding does not build up across moves.
     */
    private int downX;
    private int downY;
    private boolean dragging;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnBubbleRemoveListener(OnBubbleRemoveListener listener) {
        this.removeListener = listener;
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        this.clickListener = listener;
    }

    public void setShouldStickToWall(boolean shouldStickToWall) {
        this.shouldStickToWall = shouldStickToWall;
    }

    /**
     * The params must be the ones the view was added to the window with, because moveTo edits them
     * in place and passes them to updateViewLayout.
     */
    void attach(BubbleManager manager, WindowManager windowManager, WindowManager.LayoutParams params) {
        this.manager = manager;
        this.windowManager = windowManager;
        this.windowParams = params;
    }

    void detach() {
        this.manager = null;
        this.windowManager = null;
        this.windowParams = null;
        // Resetting dragging keeps the next gesture from inheriting a drag left over from before.
        dragging = false;
    }

    void notifyRemoved() {
        if (removeListener != null) {
            removeListener.onBubbleRemoved(this);
        }
    }

    /**
     * While shown by a manager the bubble takes every touch itself, so its children cannot
     * swallow a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return manager != null || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a manager the view is not being shown as a bubble, so touches get FrameLayout's
        // normal handling.
        if (manager == null) {
            return super.onTouchEvent(event);
        }
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                downRawY = rawY;
                downX = windowParams.x;
                downY = windowParams.y;
                // Every gesture starts as a possible tap; returning true keeps the rest of the
                // gesture coming here.
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example with a touchSlop of 8: a move of (5, 5) is about 7.1 pixels and stays a
                // tap, while (6, 6) is about 8.5 and starts the drag, reported to the manager
                // once.
                if (!dragging && Math.hypot(rawX - downRawX, rawY - downRawY) > touchSlop) {
                    dragging = true;
                    manager.onBubbleDragStarted(this);
                }
                if (dragging) {
                    // Example: downX 100 and a finger moved from 300.0 to 340.6 gives
                    // Math.round(40.6) = 41, so the window goes to x 141.
                    moveTo(downX + Math.round(rawX - downRawX), downY + Math.round(rawY - downRawY));
                    manager.onBubbleDragged(this, rawX, rawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                } else {
                    dragging = false;
                    // The manager is always told of the release; only when it returns false and
                    // stick-to-wall is on does the bubble move to an edge.
                    if (!manager.onBubbleReleased(this, rawX, rawY) && shouldStickToWall) {
                        stickToWall();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancelled drag reports NaN coordinates, which carry no position, and never
                    // sticks to a wall.
                    manager.onBubbleReleased(this, Float.NaN, Float.NaN);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // The super call keeps the platform's click handling, such as accessibility events and any
        // OnClickListener, before the bubble listener runs.
        super.performClick();
        if (clickListener != null) {
            clickListener.onBubbleClick(this);
        }
        return true;
    }

    private void moveTo(int x, int y) {
        windowParams.x = x;
        windowParams.y = y;
        // Only reached from onTouchEvent while a manager is set, that is, after attach().
        windowManager.updateViewLayout(this, windowParams);
    }

    /**
     * Puts the bubble against the left or the right edge, whichever its centre is nearer.
     */
    private void stickToWall() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: on a 1080-pixel-wide screen a 100-pixel bubble at x 400 has centre 450 < 540
        // and goes to x 0; at x 600 the centre is 650, so it goes right to x 980.
        boolean left = windowParams.x + getWidth() / 2 < screenWidth / 2;
        // Math.max keeps x at 0 when the bubble is wider than the screen.
        moveTo(left ? 0 : Math.max(0, screenWidth - getWidth()), windowParams.y);
    }
}
