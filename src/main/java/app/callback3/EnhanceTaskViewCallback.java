package app.callback3;

import app.progress.EnhanceProgressView;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

/**
 * Overrides no ActionCallback methods, so every callback keeps the interface's default behaviour.
 */
public class EnhanceTaskViewCallback implements EnhanceProgressView.ActionCallback {
    public final EnhanceEditActivity activity;

    public EnhanceTaskViewCallback(EnhanceEditActivity activity) {
        this.activity = activity;
    }
}
