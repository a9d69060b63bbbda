/*
 * Report dialog whose form has sections for extra details, contact, link and image upload, plus a
 * cancel/submit row. onCreateView binds the root layout and each included section by hand,
 * building a binding for each section and then the dialog-wide binding. If a required view is
 * absent, it throws an exception naming the first missing id, looked up through whichever view
 * should have contained it. After binding, it sets input length limits and routes five clickable
 * views to one shared handler. refreshImagePreview reads imageUrl and switches the upload section
 * between its empty state and an image preview loaded with Glide. The activity and listener arrive
 * through the constructor.
 */
package com.velnoza.enhancefox.view.dialog.report;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.DialogReportOtherBinding;
import com.velnoza.enhancefox.databinding.IncludeLlReportAdditionalBinding;
import com.velnoza.enhancefox.databinding.IncludeLlReportContactBinding;
import com.velnoza.enhancefox.databinding.IncludeLlReportLinkBinding;
import com.velnoza.enhancefox.databinding.IncludeLlReportUploadImageBinding;
import com.velnoza.enhancefox.databinding.IncludeRlReportSubmitBinding;
import com.velnoza.enhancefox.view.dialog.dialogfragment.BaseDialogFragment;

import app.dialog4.ClickHandler;

public class ReportOtherDialog extends BaseDialogFragment {

    public static final int DEFAULT_VIEW_ID = 0;

    /**
     * Declares no methods; it only types the listener passed to the constructor.
     */
    public interface ReportOtherListener {
    }

    public ReportOtherListener listener;

    public Activity activity;

    public boolean submitting = false;

    /** For the fragment manager, which recreates the dialog; it then closes (see BaseDialogFragment.onCreate). */
    public ReportOtherDialog() {
    }

    /**
     * Stored as plain fields rather than fragment arguments, so an instance recreated through the
     * no-arg constructor has both null.
     */
    public ReportOtherDialog(Activity activity, ReportOtherListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Null or empty means no image; refreshImagePreview decides which upload views are visible
     * from this value.
     */
    public String imageUrl;

    /**
     * Created while the fields are initialised, so one handler bound to this dialog serves all
     * five clickable views wired in onCreateView.
     */
    public View.OnClickListener clickListener = new ClickHandler(this);

    /**
     * Assigned only after onCreateView finds every required view; refreshImagePreview dereferences
     * it, so it must only be called after a successful onCreateView.
     */
    public DialogReportOtherBinding binding;

    /**
     * With imageUrl null or "", imageOne becomes VISIBLE and imageTwo and imageThree become GONE.
     * With a non-empty url the three flip, and the image is loaded into imageThree.
     */
    public final void refreshImagePreview() {
        binding.uploadImageBinding.imageTwo.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        binding.uploadImageBinding.imageOne.setVisibility(TextUtils.isEmpty(imageUrl) ? View.VISIBLE : View.GONE);
        binding.uploadImageBinding.imageThree.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            // Glide loads the url asynchronously, ties the request to the target view, and
            // replaces whatever imageThree showed before.
            Glide.with(binding.uploadImageBinding.imageThree).load(imageUrl).into(binding.uploadImageBinding.imageThree);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(R.layout.dialog_report_other, null, false);
        // missingId tracks root-level views; additionalMissingId, linkMissingId and
        // uploadMissingId track views inside the included sections. Each section's own throw
        // reports through that section's view.
        int missingId = R.id.llReportAdditional;
        View additionalView = ViewBindings.findChildViewById(root, R.id.llReportAdditional);
        // Leaving this block means a view of the root layout is missing; missingId names it.
        missing:
        {
            // additionalView null skips straight past this if, so the final throw names
            // llReportAdditional, the initial missingId.
            if (additionalView != null) {
                int additionalMissingId = R.id.etAdditional;
                EditText etAdditional = (EditText) ViewBindings.findChildViewById(additionalView, R.id.etAdditional);
                if (etAdditional != null) {
                    // The included section's root is passed twice to the binding: once as its root
                    // and once as a named layout field.
                    LinearLayout additionalLayout = (LinearLayout) additionalView;
                    TextView tvTitleAdditional = (TextView) ViewBindings.findChildViewById(additionalView,
                            R.id.tvTitleAdditional);
                    if (tvTitleAdditional != null) {
                        // additionalMissingId is still etAdditional here; it only changes when
                        // tvTitleAdditional is the view that is absent.
                        IncludeLlReportAdditionalBinding additionalBinding = new IncludeLlReportAdditionalBinding(
                                additionalLayout, etAdditional, additionalLayout, tvTitleAdditional);
                        // Set before the contact lookup. If contactView is null, control falls to
                        // "break missing" with this id still in place.
                        missingId = R.id.llReportContact;
                        View contactView = ViewBindings.findChildViewById(root, R.id.llReportContact);
                        if (contactView != null) {
                            // The contact section is bound through its binding's own bind method
                            // rather than by hand like the other sections.
                            IncludeLlReportContactBinding contactBinding = IncludeLlReportContactBinding.bind(contactView);
                            // missingId is not updated before this lookup. If linkView is null,
                            // the code below sets missingId to llReportLink and breaks, so the
                            // final throw names llReportLink.
                            View linkView = ViewBindings.findChildViewById(root, R.id.llReportLink);
                            if (linkView != null) {
                                // If etLink is absent the section throw names etLink; if
                                // tvTitleLink is absent, linkMissingId is changed to tvTitleLink
                                // before that throw.
                                int linkMissingId = R.id.etLink;
                                EditText etLink = (EditText) ViewBindings.findChildViewById(linkView, R.id.etLink);
                                if (etLink != null) {
                                    LinearLayout linkLayout = (LinearLayout) linkView;
                                    TextView tvTitleLink = (TextView) ViewBindings.findChildViewById(linkView,
                                            R.id.tvTitleLink);
                                    if (tvTitleLink != null) {
                                        IncludeLlReportLinkBinding linkBinding = new IncludeLlReportLinkBinding(linkLayout,
                                                etLink, linkLayout, tvTitleLink);
                                        // If uploadView is null, missingId becomes
                                        // llReportUploadImage and control breaks to the final
                                        // throw.
                                        View uploadView = ViewBindings.findChildViewById(root, R.id.llReportUploadImage);
                                        if (uploadView != null) {
                                            // uploadMissingId moves forward before each of the
                                            // five lookups, so the throw after this chain names
                                            // the first absent child. For example, if btnAdd and
                                            // ivDeleteImage exist but ivUploadImage does not, it
                                            // names ivUploadImage.
                                            int uploadMissingId = R.id.btnAdd;
                                            ImageView btnAdd = (ImageView) ViewBindings.findChildViewById(uploadView,
                                                    R.id.btnAdd);
                                            if (btnAdd != null) {
                                                LinearLayout uploadLayout = (LinearLayout) uploadView;
                                                uploadMissingId = R.id.ivDeleteImage;
                                                ImageView ivDeleteImage = (ImageView) ViewBindings.findChildViewById(
                                                        uploadView, R.id.ivDeleteImage);
                                                if (ivDeleteImage != null) {
                                                    uploadMissingId = R.id.ivUploadImage;
                                                    ImageView ivUploadImage = (ImageView) ViewBindings.findChildViewById(
                                                            uploadView, R.id.ivUploadImage);
                                                    if (ivUploadImage != null) {
                                                        uploadMissingId = R.id.rlUploadImage;
                                                        RelativeLayout rlUploadImage = (RelativeLayout) ViewBindings
                                                                .findChildViewById(uploadView, R.id.rlUploadImage);
                                                        if (rlUploadImage != null) {
                                                            uploadMissingId = R.id.tvTitleUpload;
                                                            TextView tvTitleUpload = (TextView) ViewBindings
                                                                    .findChildViewById(uploadView, R.id.tvTitleUpload);
                                                            if (tvTitleUpload != null) {
                                                                IncludeLlReportUploadImageBinding uploadImageBinding = new IncludeLlReportUploadImageBinding(
                                                                        uploadLayout, btnAdd, uploadLayout, ivDeleteImage,
                                                                        ivUploadImage, rlUploadImage, tvTitleUpload);
                                                                // mainView, rlSubmit and tvTitle are root-level
                                                                // views; if any is absent, its id is written into
                                                                // missingId just before "break missing".
                                                                LinearLayout mainView = (LinearLayout) ViewBindings
                                                                        .findChildViewById(root, R.id.mainView);
                                                                if (mainView != null) {
                                                                    View submitView = ViewBindings.findChildViewById(root,
                                                                            R.id.rlSubmit);
                                                                    if (submitView != null) {
                                                                        // Like the contact section, the submit row is bound
                                                                        // through its binding's bind method.
                                                                        IncludeRlReportSubmitBinding submitBinding = IncludeRlReportSubmitBinding
                                                                                .bind(submitView);
                                                                        TextView tvTitle = (TextView) ViewBindings
                                                                                .findChildViewById(root, R.id.tvTitle);
                                                                        if (tvTitle != null) {
                                                                            // The root must be a FrameLayout for this cast to
                                                                            // succeed.
                                                                            binding = new DialogReportOtherBinding(
                                                                                    (FrameLayout) root, additionalBinding,
                                                                                    contactBinding, linkBinding,
                                                                                    uploadImageBinding, mainView,
                                                                                    submitBinding, tvTitle);

                                                                            // setFilters replaces any filters set in the layout
                                                                            // XML. Contact input is capped at 30 characters and
                                                                            // the extra-details input at 300.
                                                                            contactBinding.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                                                                            binding.additionalBinding.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});

                                                                            // imageOne and imageTwo receive clicks; imageThree,
                                                                            // which shows the preview, gets no listener here.
                                                                            binding.uploadImageBinding.imageOne.setOnClickListener(clickListener);
                                                                            binding.uploadImageBinding.imageTwo.setOnClickListener(clickListener);

                                                                            binding.submitBinding.tvBtnCancel.setOnClickListener(clickListener);
                                                                            binding.submitBinding.tvBtnSubmit.setOnClickListener(clickListener);
                                                                            binding.mainView.setOnClickListener(clickListener);
                                                                            // The returned view is the bound root, the same
                                                                            // object that was inflated above.
                                                                            return binding.rootLayout;
                                                                        }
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
                                            // Reached when any child of the upload section is
                                            // absent; the message names the id held in
                                            // uploadMissingId.
                                            String resourceName = uploadView.getResources().getResourceName(uploadMissingId);
                                            throw new NullPointerException("Missing required view with ID: "
                                                    .concat(resourceName));
                                        }
                                        missingId = R.id.llReportUploadImage;
                                        break missing;
                                    }
                                    linkMissingId = R.id.tvTitleLink;
                                }
                                String resourceName = linkView.getResources().getResourceName(linkMissingId);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                            }
                            missingId = R.id.llReportLink;
                        }
                        break missing;
                    }
                    // Only runs when etAdditional exists but tvTitleAdditional does not, so the
                    // section throw names tvTitleAdditional.
                    additionalMissingId = R.id.tvTitleAdditional;
                }
                // Throws for a child missing from the extra-details section, naming either
                // etAdditional or tvTitleAdditional.
                String resourceName = additionalView.getResources().getResourceName(additionalMissingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // Reached by "break missing" or when additionalView is null; missingId holds the
        // root-level id that was absent.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
