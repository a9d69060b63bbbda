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
    /** Same view as rootView, under the name its callers use. */
    public final FrameLayout rootLayout;

    @NonNull
    public final IncludeLlReportAdditionalBinding llReportAdditionalRoot;
    /** Same view as llReportAdditionalRoot, under the name its callers use. */
    public final IncludeLlReportAdditionalBinding additionalBinding;

    @NonNull
    public final IncludeLlReportContactBinding llReportContactRoot;
    /** Same view as llReportContactRoot, under the name its callers use. */
    public final IncludeLlReportContactBinding contactBinding;

    @NonNull
    public final IncludeLlReportLinkBinding llReportLinkRoot;
    /** Same view as llReportLinkRoot, under the name its callers use. */
    public final IncludeLlReportLinkBinding linkBinding;

    @NonNull
    public final IncludeLlReportUploadImageBinding llReportUploadImageRoot;
    /** Same view as llReportUploadImageRoot, under the name its callers use. */
    public final IncludeLlReportUploadImageBinding uploadImageBinding;

    @NonNull
    public final LinearLayout llContainer;
    /** Same view as llContainer, under the name its callers use. */
    public final LinearLayout mainView;

    @NonNull
    public final IncludeRlReportSubmitBinding rlReportSubmitRoot;
    /** Same view as rlReportSubmitRoot, under the name its callers use. */
    public final IncludeRlReportSubmitBinding submitBinding;

    /**
     * The title text view is the last argument, after the submit binding. The include bindings
     * come first, then llContainer.
     */
    public DialogReportOtherBinding(@NonNull FrameLayout rootView, @NonNull IncludeLlReportAdditionalBinding llReportAdditionalRoot,
            @NonNull IncludeLlReportContactBinding llReportContactRoot, @NonNull IncludeLlReportLinkBinding llReportLinkRoot,
            @NonNull IncludeLlReportUploadImageBinding llReportUploadImageRoot, @NonNull LinearLayout llContainer,
            @NonNull IncludeRlReportSubmitBinding rlReportSubmitRoot, @NonNull TextView tvAdditionalTitle) {
        this.rootView = rootView;
        this.rootLayout = this.rootView;
        this.llReportAdditionalRoot = llReportAdditionalRoot;
        this.additionalBinding = this.llReportAdditionalRoot;
        this.llReportContactRoot = llReportContactRoot;
        this.contactBinding = this.llReportContactRoot;
        this.llReportLinkRoot = llReportLinkRoot;
        this.linkBinding = this.llReportLinkRoot;
        this.llReportUploadImageRoot = llReportUploadImageRoot;
        this.uploadImageBinding = this.llReportUploadImageRoot;
        this.llContainer = llContainer;
        this.mainView = this.llContainer;
        this.rlReportSubmitRoot = rlReportSubmitRoot;
        this.submitBinding = this.rlReportSubmitRoot;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the outer frame, not llContainer, so the whole dialog is attached through this
        // root.
        return rootView;
    }
}
