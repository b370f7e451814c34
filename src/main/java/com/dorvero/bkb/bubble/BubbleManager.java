package com.dorvero.bkb.bubble;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows BubbleLayouts as floating views over other apps, each in its own WindowManager window,
 * with the trash area that a dragged bubble can be dropped on to remove it. Adding a bubble needs
 * the overlay permission: without it WindowManager.addView throws, and addBubble lets that through.
 */
public class BubbleManager {

    private final Context context;
    private final WindowManager windowManager;
    private final int trashLayoutRes;
    private final BubbleAddListener initializationCallback;
    private final List<BubbleLayout> bubbles = new ArrayList<>();
    private BubbleTrash trash;

    private BubbleManager(BubbleManagerBuilder builder) {
        this.context = builder.context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.trashLayoutRes = builder.trashLayoutRes;
        this.initializationCallback = builder.initializationCallback;
    }

    /**
     * Inflates the trash layout (no window is added yet) and then calls the initialization
     * callback, if one was set.
     */
    public void initialize() {
        if (trash == null && trashLayoutRes != 0) {
            trash = new BubbleTrash(context, windowManager, trashLayoutRes);
        }
        if (initializationCallback != null) {
            initializationCallback.onInitialized();
        }
    }

    /**
     * Shows the bubble with its top-left corner at (x, y) on the screen. A bubble already shown
     * is left where it is.
     */
    public void addBubble(BubbleLayout bubble, int x, int y) {
        if (bubbles.contains(bubble)) {
            return;
        }
        if (bubble.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubble.getParent()).removeView(bubble);
        }
        if (trash != null) {
            trash.attach();
        }
        WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        try {
            windowManager.addView(bubble, params);
        } catch (RuntimeException e) {
            if (bubbles.isEmpty() && trash != null) {
                trash.detach();
            }
            throw e;
        }
        bubble.attach(this, windowManager, params);
        bubbles.add(bubble);
    }

    /**
     * Takes the bubble off the screen; a bubble that is not shown is ignored. The bubble's
     * OnBubbleRemoveListener is called only when it is dropped on the trash.
     */
    public void removeBubble(BubbleLayout bubble) {
        if (!bubbles.remove(bubble)) {
            return;
        }
        bubble.detach();
        windowManager.removeView(bubble);
        if (bubbles.isEmpty() && trash != null) {
            trash.detach();
        }
    }

    /**
     * Removes every bubble and the trash from the screen.
     */
    public void recycle() {
        for (BubbleLayout bubble : new ArrayList<>(bubbles)) {
            removeBubble(bubble);
        }
        if (trash != null) {
            trash.detach();
        }
    }

    void onBubbleDragStarted(BubbleLayout bubble) {
        if (trash != null) {
            trash.show();
        }
    }

    void onBubbleDragged(BubbleLayout bubble, float rawX, float rawY) {
        if (trash != null) {
            trash.highlight(trash.contains(rawX, rawY));
        }
    }

    /**
     * Hides the trash; a bubble released over it is removed and its remove listener told.
     * Returns whether the bubble was removed.
     */
    boolean onBubbleReleased(BubbleLayout bubble, float rawX, float rawY) {
        if (trash == null) {
            return false;
        }
        boolean overTrash = trash.contains(rawX, rawY);
        trash.hide();
        if (overTrash) {
            removeBubble(bubble);
            bubble.notifyRemoved();
        }
        return overTrash;
    }

    /**
     * Layout params of a wrap-content translucent overlay window with the given flags.
     */
    static WindowManager.LayoutParams overlayParams(int flags) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type, flags, PixelFormat.TRANSLUCENT);
    }

    /**
     * Builds a BubbleManager: the trash layout and the initialization callback are optional.
     */
    public static class BubbleManagerBuilder {
        private final Context context;
        private int trashLayoutRes;
        private BubbleAddListener initializationCallback;

        public BubbleManagerBuilder(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        public BubbleManagerBuilder setTrashLayout(int layoutRes) {
            this.trashLayoutRes = layoutRes;
            return this;
        }

        public BubbleManagerBuilder setInitializationCallback(BubbleAddListener listener) {
            this.initializationCallback = listener;
            return this;
        }

        public BubbleManager build() {
            return new BubbleManager(this);
        }
    }
}
