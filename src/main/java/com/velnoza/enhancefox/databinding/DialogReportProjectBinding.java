package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Same shape as the other report dialog, but with a project additional section and a selector
 * section in place of link and upload.
 */
public final class DialogReportProjectBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final IncludeLlReportProjectAdditionalBinding llReportAdditionalRoot;
    /** Same view as llReportAdditionalRoot, under the name its callers use. */
    public final IncludeLlReportProjectAdditionalBinding includeLlReportAdditional;
    /** Same view as llReportAdditionalRoot, under the name its callers use. */
    public final IncludeLlReportProjectAdditionalBinding additionalBinding;

    @NonNull
    public final IncludeLlReportContactBinding llReportContactRoot;
    /** Same view as llReportContactRoot, under the name its callers use. */
    public final IncludeLlReportContactBinding contactBinding;

    @NonNull
    public final IncludeLlReportSelector1Binding llReportSelectorRoot;
    /** Same view as llReportSelectorRoot, under the name its callers use. */
    public final IncludeLlReportSelector1Binding includeLlReportSelector1;
    /** Same view as llReportSelectorRoot, under the name its callers use. */
    public final IncludeLlReportSelector1Binding selectorBinding;

    @NonNull
    public final LinearLayout llContainer;
    /** Same view as llContainer, under the name its callers use. */
    public final LinearLayout mainLayout;

    @NonNull
    public final IncludeRlReportSubmitBinding rlReportSubmitRoot;
    /** Same view as rlReportSubmitRoot, under the name its callers use. */
    public final IncludeRlReportSubmitBinding includeRlReportSubmit;
    /** Same view as rlReportSubmitRoot, under the name its callers use. */
    public final IncludeRlReportSubmitBinding submitBinding;

    /**
     * The additional section argument is of the project type, not
     * IncludeLlReportAdditionalBinding, so the two report bindings cannot swap sections.
     */
    public DialogReportProjectBinding(@NonNull FrameLayout rootView, @NonNull IncludeLlReportProjectAdditionalBinding llReportAdditionalRoot,
            @NonNull IncludeLlReportContactBinding llReportContactRoot, @NonNull IncludeLlReportSelector1Binding llReportSelectorRoot,
            @NonNull LinearLayout llContainer, @NonNull IncludeRlReportSubmitBinding rlReportSubmitRoot, @NonNull TextView tvAdditionalTitle) {
        this.rootView = rootView;
        this.llReportAdditionalRoot = llReportAdditionalRoot;
        this.includeLlReportAdditional = this.llReportAdditionalRoot;
        this.additionalBinding = this.llReportAdditionalRoot;
        this.llReportContactRoot = llReportContactRoot;
        this.contactBinding = this.llReportContactRoot;
        this.llReportSelectorRoot = llReportSelectorRoot;
        this.includeLlReportSelector1 = this.llReportSelectorRoot;
        this.selectorBinding = this.llReportSelectorRoot;
        this.llContainer = llContainer;
        this.mainLayout = this.llContainer;
        this.rlReportSubmitRoot = rlReportSubmitRoot;
        this.includeRlReportSubmit = this.rlReportSubmitRoot;
        this.submitBinding = this.rlReportSubmitRoot;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the outer frame, not llContainer.
        return rootView;
    }
}
