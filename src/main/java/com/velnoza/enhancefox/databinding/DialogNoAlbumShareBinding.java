/*
 * Exposes a FrameLayout root and two TextViews as final fields for direct use by callers. getRoot
 * returns the stored root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogNoAlbumShareBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView clPrivacyRootDialogSubBtn;

    @NonNull
    public final TextView clPrivacyRootDialogSubContent;

    /**
     * The order is root, a Space, the content TextView, and then the button TextView. The button
     * comes last, even though its field is declared first.
     */
    public DialogNoAlbumShareBinding(@NonNull FrameLayout rootView, @NonNull Space clPrivacyRootDialogSubOk,
            @NonNull TextView clPrivacyRootDialogSubContent, @NonNull TextView clPrivacyRootDialogSubBtn) {
        this.rootView = rootView;
        this.clPrivacyRootDialogSubBtn = clPrivacyRootDialogSubBtn;
        this.clPrivacyRootDialogSubContent = clPrivacyRootDialogSubContent;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
