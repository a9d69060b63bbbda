/*
 * Stores a FrameLayout root, an inner FrameLayout and a TextView in final fields so callers can
 * set the message text. The constructor takes one more TextView last. getRoot returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogReportSuccessBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout flToastLayout;

    @NonNull
    public final TextView tvToastText;

    public DialogReportSuccessBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flToastLayout, @NonNull TextView tvToastText,
            @NonNull TextView tvIntermedia) {
        this.rootView = rootView;
        this.flToastLayout = flToastLayout;
        this.tvToastText = tvToastText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
