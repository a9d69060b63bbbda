/*
 * Base for the dialog-like overlays: a FrameLayout whose constructors call setupViews, which
 * subclasses override to inflate contentView and bind listeners. It also holds the show and hide
 * animation sets and an optional FinishCallback.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BaseDialogView extends FrameLayout {
    public View contentView;
    public boolean shown = false;

    public interface FinishCallback {
        public void onFinish();
    }

    public BaseDialogView(@NonNull Context context) {
        super(context);
        // This call runs before subclass field initializers, so any field assigned in an override
        // must have no initializer, or it is reset afterwards.
        setupViews(context);
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    public FinishCallback callback;

    public AnimationSet showAnimation, hideAnimation;

    public void setCallback(FinishCallback callback) {
        this.callback = callback;
    }

    public BaseDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public void setupViews(Context context) {

    }
}
