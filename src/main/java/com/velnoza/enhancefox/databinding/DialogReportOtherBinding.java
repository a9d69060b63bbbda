package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Builds the report form from included section bindings: additional, contact, link, upload image
 * and submit. Each section is reached through its own binding, and llContainer is exposed as well.
 */
public final class DialogReportOtherBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final IncludeLlReportAdditionalBinding llReportAdditionalRoot;

    @NonNull
    public final IncludeLlReportContactBinding llReportContactRoot;

    @NonNull
    public final IncludeLlReportLinkBinding llReportLinkRoot;

    @NonNull
    public final IncludeLlReportUploadImageBinding llReportUploadImageRoot;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final IncludeRlReportSubmitBinding rlReportSubmitRoot;

    /**
     * The title text view is the last argument, after the submit binding. The include bindings
     * come first, then llContainer.
     */
    public DialogReportOtherBinding(@NonNull FrameLayout rootView, @NonNull IncludeLlReportAdditionalBinding llReportAdditionalRoot,
            @NonNull IncludeLlReportContactBinding llReportContactRoot, @NonNull IncludeLlReportLinkBinding llReportLinkRoot,
            @NonNull IncludeLlReportUploadImageBinding llReportUploadImageRoot, @NonNull LinearLayout llContainer,
            @NonNull IncludeRlReportSubmitBinding rlReportSubmitRoot, @NonNull TextView tvAdditionalTitle) {
        this.rootView = rootView;
        this.llReportAdditionalRoot = llReportAdditionalRoot;
        this.llReportContactRoot = llReportContactRoot;
        this.llReportLinkRoot = llReportLinkRoot;
        this.llReportUploadImageRoot = llReportUploadImageRoot;
        this.llContainer = llContainer;
        this.rlReportSubmitRoot = rlReportSubmitRoot;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the outer frame, not llContainer, so the whole dialog is attached through this
        // root.
        return rootView;
    }
}
