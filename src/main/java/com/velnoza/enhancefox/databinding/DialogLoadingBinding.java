/*
 * Keeps a RelativeLayout root and a title TextView in final fields so callers can change the text.
 * The constructor takes a LottieAnimationView between the two, and getRoot returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class DialogLoadingBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView tvDialogLoadingTitle;

    public DialogLoadingBinding(@NonNull RelativeLayout rootView, @NonNull LottieAnimationView ivDialogLoadingFrame, @NonNull TextView tvDialogLoadingTitle) {
        this.rootView = rootView;
        this.tvDialogLoadingTitle = tvDialogLoadingTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
