/*
 * Builds a report dialog fragment for a Project. onCreateView inflates dialog_report_project and
 * binds the additional-details, contact, selector and submit include layouts into one
 * DialogReportProjectBinding. It then caps the two text inputs, tags the five reason options and
 * points every clickable view at the single clickListener. The option views are also collected in
 * optionViews in order one to five, and the shared ClickHandler receives this fragment, whose
 * public fields include submitting, project and callback. The activity, project and callback come
 * only from the three-argument constructor; the no-argument one leaves them null.
 */
package com.velnoza.enhancefox.view.dialog.report;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.DialogReportProjectBinding;
import com.velnoza.enhancefox.databinding.IncludeLlReportContactBinding;
import com.velnoza.enhancefox.databinding.IncludeLlReportProjectAdditionalBinding;
import com.velnoza.enhancefox.databinding.IncludeLlReportSelector1Binding;
import com.velnoza.enhancefox.databinding.IncludeRlReportSubmitBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.dialog.dialogfragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.dialog4.ClickHandler;

public class ReportProjectDialog extends BaseDialogFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Supplied by the caller; the interface declares no methods.
     */
    public ReportProjectCallback callback;
    /**
     * Filled in onCreateView with the five option views in option order, index 0 holding option 1.
     * The field is final, so the list object itself is never replaced.
     */
    public final List<ViewGroup> optionViews = new ArrayList<>();
    public DialogReportProjectBinding binding;
    /**
     * A public flag that starts false; this class only initializes it.
     */
    public boolean submitting = false;
    public Activity activity;
    public Project project;

    public interface ReportProjectCallback {
    }

    /** For the fragment manager, which recreates the dialog; it then closes (see BaseDialogFragment.onCreate). */
    public ReportProjectDialog() {
    }

    public ReportProjectDialog(Activity activity, Project project, ReportProjectCallback callback) {
        this.activity = activity;
        this.project = project;
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater parameter is not used: the fragment's own getLayoutInflater() inflates with
        // a null parent, so the root gets no layout params from a container and is not attached.
        View root = getLayoutInflater().inflate(R.layout.dialog_report_project, null, false);
        // Views are bound by hand; a missing required view fails with its resource name.
        int missingId = R.id.llReportAdditional;
        View additionalView = ViewBindings.findChildViewById(root, R.id.llReportAdditional);
        // The labeled block lets failures among the top-level views jump with break missing to the
        // single throw at the end, which reports missingId against root. Failures inside an
        // include layout throw right away, using that include view's own resources.
        missing:
        {
            // If llReportAdditional itself is absent, control just leaves the block with missingId
            // still R.id.llReportAdditional.
            if (additionalView != null) {
                // Child IDs of an include are tracked in their own variable, so the error names
                // the child rather than the include.
                int missingAdditionalId = R.id.etAdditional;
                EditText etAdditional = (EditText) ViewBindings.findChildViewById(additionalView, R.id.etAdditional);
                if (etAdditional != null) {
                    // The same LinearLayout is passed in two argument positions of the binding
                    // constructor.
                    LinearLayout additionalLayout = (LinearLayout) additionalView;
                    TextView tvTitleAdditional = (TextView) ViewBindings.findChildViewById(additionalView,
                            R.id.tvTitleAdditional);
                    if (tvTitleAdditional != null) {
                        IncludeLlReportProjectAdditionalBinding additionalBinding = new IncludeLlReportProjectAdditionalBinding(
                                additionalLayout, etAdditional, additionalLayout, tvTitleAdditional);
                        missingId = R.id.llReportContact;
                        View contactView = ViewBindings.findChildViewById(root, R.id.llReportContact);
                        if (contactView != null) {
                            // The contact include is bound through its generated bind method,
                            // unlike the other two includes, which are checked by hand.
                            IncludeLlReportContactBinding contactBinding = IncludeLlReportContactBinding.bind(contactView);
                            // If the selector include is absent, missingId becomes
                            // R.id.llReportSelector1 and break missing below reaches the
                            // root-level throw.
                            View selectorView = ViewBindings.findChildViewById(root, R.id.llReportSelector1);
                            if (selectorView != null) {
                                // The five option frames and the question title are checked in
                                // turn, and a missing one leaves its ID in missingSelectorId.
                                // Falling out of the nested ifs then reaches the selector-level
                                // throw; for example, a missing flSelected13 is reported by name
                                // using selectorView's resources.
                                int missingSelectorId = R.id.flSelected11;
                                FrameLayout flSelected11 = (FrameLayout) ViewBindings.findChildViewById(selectorView,
                                        R.id.flSelected11);
                                if (flSelected11 != null) {
                                    missingSelectorId = R.id.flSelected12;
                                    FrameLayout flSelected12 = (FrameLayout) ViewBindings.findChildViewById(selectorView,
                                            R.id.flSelected12);
                                    if (flSelected12 != null) {
                                        missingSelectorId = R.id.flSelected13;
                                        FrameLayout flSelected13 = (FrameLayout) ViewBindings.findChildViewById(selectorView,
                                                R.id.flSelected13);
                                        if (flSelected13 != null) {
                                            missingSelectorId = R.id.flSelected14;
                                            FrameLayout flSelected14 = (FrameLayout) ViewBindings.findChildViewById(selectorView,
                                                    R.id.flSelected14);
                                            if (flSelected14 != null) {
                                                missingSelectorId = R.id.flSelected15;
                                                FrameLayout flSelected15 = (FrameLayout) ViewBindings.findChildViewById(selectorView,
                                                        R.id.flSelected15);
                                                if (flSelected15 != null) {
                                                    // selectorLayout is likewise passed twice to the
                                                    // binding constructor, once first and again after
                                                    // the five frames.
                                                    LinearLayout selectorLayout = (LinearLayout) selectorView;
                                                    missingSelectorId = R.id.tvTitleQuestion;
                                                    TextView tvTitleQuestion = (TextView) ViewBindings.findChildViewById(selectorView,
                                                            R.id.tvTitleQuestion);
                                                    if (tvTitleQuestion != null) {
                                                        IncludeLlReportSelector1Binding selectorBinding = new IncludeLlReportSelector1Binding(
                                                                selectorLayout, flSelected11, flSelected12, flSelected13,
                                                                flSelected14, flSelected15, selectorLayout, tvTitleQuestion);
                                                        // From here the lookups are again on root. Each
                                                        // failure sets missingId right before break missing,
                                                        // so the assignments below follow the lookups in
                                                        // reverse order.
                                                        LinearLayout mainView = (LinearLayout) ViewBindings.findChildViewById(root,
                                                                R.id.mainView);
                                                        if (mainView != null) {
                                                            View submitView = ViewBindings.findChildViewById(root, R.id.rlSubmit);
                                                            if (submitView != null) {
                                                                IncludeRlReportSubmitBinding submitBinding = IncludeRlReportSubmitBinding.bind(submitView);
                                                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(root,
                                                                        R.id.tvTitle);
                                                                if (tvTitle != null) {
                                                                    binding = new DialogReportProjectBinding((FrameLayout) root,
                                                                            additionalBinding, contactBinding, selectorBinding,
                                                                            mainView, submitBinding, tvTitle);

                                                                    // The contact input accepts at most 30 characters
                                                                    // and the additional-details input at most 300.
                                                                    // setFilters replaces any filters the layout had
                                                                    // set.
                                                                    contactBinding.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                                                                    binding.includeLlReportAdditional.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});

                                                                    // Each tag is the option number 1 to 5, a hyphen and
                                                                    // a label, which a click handler can read from the
                                                                    // clicked view.
                                                                    binding.includeLlReportSelector1.optionOne.setTag("1-色情");
                                                                    binding.includeLlReportSelector1.optionTwo.setTag("2-血腥暴力");
                                                                    binding.includeLlReportSelector1.optionThree.setTag("3-有害的");
                                                                    binding.includeLlReportSelector1.optionFour.setTag("4-侵权");
                                                                    binding.includeLlReportSelector1.optionFive.setTag("5-其他");
                                                                    // Added in the same order as the tags, so a list
                                                                    // index plus one equals the tag's leading number;
                                                                    // index 2 holds the view tagged with 3.
                                                                    optionViews.add(binding.includeLlReportSelector1.optionOne);
                                                                    optionViews.add(binding.includeLlReportSelector1.optionTwo);
                                                                    optionViews.add(binding.includeLlReportSelector1.optionThree);
                                                                    optionViews.add(binding.includeLlReportSelector1.optionFour);
                                                                    optionViews.add(binding.includeLlReportSelector1.optionFive);

                                                                    // All five options, cancel, submit and mainLayout
                                                                    // share one listener, so any distinction among them
                                                                    // has to be made from the View passed to onClick.
                                                                    binding.includeLlReportSelector1.optionOne.setOnClickListener(clickListener);
                                                                    binding.includeLlReportSelector1.optionTwo.setOnClickListener(clickListener);
                                                                    binding.includeLlReportSelector1.optionThree.setOnClickListener(clickListener);
                                                                    binding.includeLlReportSelector1.optionFour.setOnClickListener(clickListener);
                                                                    binding.includeLlReportSelector1.optionFive.setOnClickListener(clickListener);
                                                                    binding.includeRlReportSubmit.tvBtnCancel.setOnClickListener(clickListener);
                                                                    binding.includeRlReportSubmit.tvBtnSubmit.setOnClickListener(clickListener);
                                                                    binding.mainLayout.setOnClickListener(clickListener);

                                                                    // Same object as root, returned once the binding and
                                                                    // listeners are in place.
                                                                    return binding.rootView;
                                                                }
                                                                // Reached when rlSubmit was found but tvTitle was
                                                                // not.
                                                                missingId = R.id.tvTitle;
                                                                break missing;
                                                            }
                                                            missingId = R.id.rlSubmit;
                                                            break missing;
                                                        }
                                                        missingId = R.id.mainView;
                                                        break missing;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached for any missing child of the selector include, including
                                // tvTitleQuestion, whose ID is the last one assigned before its
                                // lookup.
                                String resourceName = selectorView.getResources().getResourceName(missingSelectorId);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                            }
                            // Set only when the selector include is missing. When the contact
                            // include is missing, missingId already holds R.id.llReportContact
                            // from before that lookup.
                            missingId = R.id.llReportSelector1;
                        }
                        break missing;
                    }
                    // Reached when etAdditional was found but tvTitleAdditional was not; a missing
                    // etAdditional keeps the initial value.
                    missingAdditionalId = R.id.tvTitleAdditional;
                }
                String resourceName = additionalView.getResources().getResourceName(missingAdditionalId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // Root-level failures end here: a missing additional, contact or selector include,
        // mainView, rlSubmit or tvTitle.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Initialized while the fragment object is constructed, before the constructor body runs, so
     * it is already set when onCreateView assigns it to the views.
     */
    public View.OnClickListener clickListener = new ClickHandler(this);
}
