/*
 * Gives a feedback dialog typed access to its FrameLayout root, a LinearLayout content area, an
 * EditText for input and cancel and submit TextViews. All of them are stored as final fields by
 * the constructor, and getRoot returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogCensorFeedbackBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView submitText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final EditText feedbackInput;

    /**
     * Names change on the way in: the feedback argument becomes feedbackInput and okText becomes
     * submitText. The TextViews share a type, so their order must match the parameter list.
     */
    public DialogCensorFeedbackBinding(
            @NonNull FrameLayout rootView,
            @NonNull EditText feedback,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView cancelText,
            @NonNull TextView okText,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.feedbackInput = feedback;
        this.contentLayout = contentLayout;
        this.cancelText = cancelText;
        this.submitText = okText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
