/*
 * Exposes a FrameLayout root, two TextViews and an overlay View as final fields for direct access.
 * getRoot returns the stored root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogReportFailBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView clPrivacyRootDialogCancel;

    @NonNull
    public final TextView clPrivacyRootDialogContent;

    @NonNull
    public final View overlayView;

    /**
     * Seven positional arguments: root, two RelativeLayouts, the cancel and content TextViews,
     * another TextView, and the overlay last. The three TextViews share a type, so misordering
     * them compiles but binds the wrong views.
     */
    public DialogReportFailBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout rlPrivacyRootDialogContent,
            @NonNull RelativeLayout clPrivacyRootDialogOk, @NonNull TextView clPrivacyRootDialogCancel,
            @NonNull TextView clPrivacyRootDialogContent, @NonNull TextView clPrivacyRootDialogSubContent, @NonNull View overlayView) {
        this.rootView = rootView;
        this.clPrivacyRootDialogCancel = clPrivacyRootDialogCancel;
        this.clPrivacyRootDialogContent = clPrivacyRootDialogContent;
        this.overlayView = overlayView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
