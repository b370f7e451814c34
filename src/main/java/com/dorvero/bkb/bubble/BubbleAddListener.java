package com.dorvero.bkb.bubble;

/**
 * Told by BubbleManager.initialize() that the manager is ready to take bubbles.
 */
public interface BubbleAddListener {
    void onInitialized();
}
