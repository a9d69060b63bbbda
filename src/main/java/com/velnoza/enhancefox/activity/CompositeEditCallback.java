package com.velnoza.enhancefox.activity;

/**
 * Carries the composite edit screen to the step that reports its image load (TaskRunnable3
 * kind 2): a failure closes the screen, a success sizes the preview and refreshes it.
 */
public class CompositeEditCallback {
    public final CompositeEditActivity activity;

    public CompositeEditCallback(CompositeEditActivity activity) {
        this.activity = activity;
    }
}
