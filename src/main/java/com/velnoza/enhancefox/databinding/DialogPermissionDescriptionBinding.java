/*
 * Holds a FrameLayout root and two TextViews, and exposes each TextView under two field names.
 * Callers can use either name. getRoot returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPermissionDescriptionBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView clPrivacyRootDialogCancel;

    @NonNull
    public final TextView clPrivacyRootDialogTitle;

    /** The description text (tv_description), as the dialog names it. */
    public final TextView firstTextView;

    /** The title text (tv_title), as the dialog names it. */
    public final TextView secondTextView;

    public DialogPermissionDescriptionBinding(@NonNull FrameLayout rootView, @NonNull TextView clPrivacyRootDialogCancel,
            @NonNull TextView clPrivacyRootDialogTitle) {
        this.rootView = rootView;
        this.clPrivacyRootDialogCancel = clPrivacyRootDialogCancel;
        this.clPrivacyRootDialogTitle = clPrivacyRootDialogTitle;
        // The fields are final, so firstTextView is always the same object as
        // clPrivacyRootDialogCancel, and secondTextView the same as clPrivacyRootDialogTitle. A
        // change made through one name shows through the other.
        this.firstTextView = clPrivacyRootDialogCancel;
        this.secondTextView = clPrivacyRootDialogTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
