/*
 * Holds a dialog's root RelativeLayout and its title, message and confirm TextViews in final
 * fields filled by the constructor; getRoot returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ConfirmDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView titleText;

    /**
     * The three TextView arguments share a type, so their order matters: the second, itemMessgae,
     * becomes messageText, and the third becomes confirmText.
     */
    public ConfirmDialogBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView textTitle,
            @NonNull TextView itemMessgae,
            @NonNull TextView textConfirm) {
        this.rootView = rootView;
        this.titleText = textTitle;
        this.messageText = itemMessgae;
        this.confirmText = textConfirm;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
