/*
 * Gives dialog code direct references to its root RelativeLayout and three TextViews for the
 * title, cancel and confirm labels. The references are set once in the constructor and exposed as
 * final fields, and getRoot returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CancelConfirmDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView titleText;

    /**
     * Arguments map by name, not by position: textTitle becomes titleText, textCancel becomes
     * cancelText and textConfirm becomes confirmText. Swapping two TextView arguments still
     * compiles.
     */
    public CancelConfirmDialogBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout layoutContent,
            @NonNull RelativeLayout layoutPopup,
            @NonNull TextView textTitle,
            @NonNull TextView textCancel,
            @NonNull TextView textConfirm) {
        this.rootView = rootView;
        this.titleText = textTitle;
        this.cancelText = textCancel;
        this.confirmText = textConfirm;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
