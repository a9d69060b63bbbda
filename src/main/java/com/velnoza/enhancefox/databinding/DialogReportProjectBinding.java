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

    @NonNull
    public final IncludeLlReportContactBinding llReportContactRoot;

    @NonNull
    public final IncludeLlReportSelector1Binding llReportSelectorRoot;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final IncludeRlReportSubmitBinding rlReportSubmitRoot;

    /**
     * The additional section argument is of the project type, not
     * IncludeLlReportAdditionalBinding, so the two report bindings cannot swap sections.
     */
    public DialogReportProjectBinding(@NonNull FrameLayout rootView, @NonNull IncludeLlReportProjectAdditionalBinding llReportAdditionalRoot,
            @NonNull IncludeLlReportContactBinding llReportContactRoot, @NonNull IncludeLlReportSelector1Binding llReportSelectorRoot,
            @NonNull LinearLayout llContainer, @NonNull IncludeRlReportSubmitBinding rlReportSubmitRoot, @NonNull TextView tvAdditionalTitle) {
        this.rootView = rootView;
        this.llReportAdditionalRoot = llReportAdditionalRoot;
        this.llReportContactRoot = llReportContactRoot;
        this.llReportSelectorRoot = llReportSelectorRoot;
        this.llContainer = llContainer;
        this.rlReportSubmitRoot = rlReportSubmitRoot;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the outer frame, not llContainer.
        return rootView;
    }
}
