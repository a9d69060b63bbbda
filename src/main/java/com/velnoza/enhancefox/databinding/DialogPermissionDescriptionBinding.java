package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root frame with the cancel and title text views. Every argument is stored, in the same
 * order as the fields are declared.
 */
public final class DialogPermissionDescriptionBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView clPrivacyRootDialogCancel;

    @NonNull
    public final TextView clPrivacyRootDialogTitle;

    public DialogPermissionDescriptionBinding(@NonNull FrameLayout rootView, @NonNull TextView clPrivacyRootDialogCancel,
            @NonNull TextView clPrivacyRootDialogTitle) {
        this.rootView = rootView;
        this.clPrivacyRootDialogCancel = clPrivacyRootDialogCancel;
        this.clPrivacyRootDialogTitle = clPrivacyRootDialogTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
