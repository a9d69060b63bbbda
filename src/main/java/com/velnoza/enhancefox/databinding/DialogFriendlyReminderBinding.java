/*
 * Exposes a RelativeLayout root and three TextViews as final fields, letting callers set text and
 * click handling without lookups. getRoot returns the stored root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogFriendlyReminderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView clPrivacyRootDialogSubBtn;

    @NonNull
    public final TextView clPrivacyRootDialogSubContent;

    @NonNull
    public final TextView tvSubStartTrail;

    /**
     * Positional order matters: button text, content text, then another TextView, and
     * tvSubStartTrail last. Swapping the third and fourth arguments would bind tvSubStartTrail to
     * the wrong view without any error.
     */
    public DialogFriendlyReminderBinding(@NonNull RelativeLayout rootView, @NonNull TextView clPrivacyRootDialogSubBtn, @NonNull TextView clPrivacyRootDialogSubContent, @NonNull TextView clPrivacyRootDialog, @NonNull TextView tvSubStartTrail) {
        this.rootView = rootView;
        this.clPrivacyRootDialogSubBtn = clPrivacyRootDialogSubBtn;
        this.clPrivacyRootDialogSubContent = clPrivacyRootDialogSubContent;
        this.tvSubStartTrail = tvSubStartTrail;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
