/*
 * Gives callers direct references to a FrameLayout root and three TextViews, so they need no view
 * lookups. The caller passes in views that are already inflated. The constructor copies them into
 * final fields, and getRoot returns that same root on every call.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDeleteConfirmBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView clPrivacyRootDialogCancel;

    @NonNull
    public final TextView clPrivacyRootDialogSubContent;

    @NonNull
    public final TextView clPrivacyRootDialogSubOk;

    /**
     * Arguments are positional and their order differs from the fields: a Space comes second, then
     * content, OK and, last, cancel. Passing the text views in field order would silently swap
     * them.
     */
    public DialogDeleteConfirmBinding(@NonNull FrameLayout rootView, @NonNull Space clPrivacyRootDialogSubBtn, @NonNull TextView clPrivacyRootDialogSubContent, @NonNull TextView clPrivacyRootDialogSubOk, @NonNull TextView clPrivacyRootDialogCancel) {
        this.rootView = rootView;
        this.clPrivacyRootDialogCancel = clPrivacyRootDialogCancel;
        this.clPrivacyRootDialogSubContent = clPrivacyRootDialogSubContent;
        this.clPrivacyRootDialogSubOk = clPrivacyRootDialogSubOk;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
