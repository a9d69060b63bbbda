package com.velnoza.enhancefox.activity;

/**
 * Carries the selfie screen to the step that reports its image load (TaskRunnable3 kind 10):
 * a failure closes the screen, a success sets up the edit view.
 */
public class SelfieEditCallback {
    public final SelfieActivity outer;

    public SelfieEditCallback(SelfieActivity outer) {
        this.outer = outer;
    }
}
