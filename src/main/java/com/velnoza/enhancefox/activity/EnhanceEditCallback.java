package com.velnoza.enhancefox.activity;

import app.enhance.EnhanceListener;

/**
 * The listener of the edit screen's enhance task; the steps it posts reach the screen through
 * outer.
 */
public abstract class EnhanceEditCallback extends EnhanceEditActivity.TaskListener implements EnhanceListener {
    public final EnhanceEditActivity outer;

    public EnhanceEditCallback(EnhanceEditActivity outer) {
        outer.super();
        this.outer = outer;
    }
}
