/*
 * Dialog fragment for sending feedback about a censored image. The activity, listener, bitmap,
 * content text and project are handed in through the constructor and kept in public fields.
 * onCreateView inflates the layout and confirms that five required child views exist, throwing and
 * naming the first one that is absent. It then builds the binding, caps the extra-comment input at
 * 200 characters, and connects the cancel view, the submit view and the content area to one shared
 * click handler.
 */
package com.velnoza.enhancefox.view.dialog.imagecensor;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.velnoza.enhancefox.databinding.DialogCensorFeedbackBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.dialog.dialogfragment.BaseDialogFragment;

import app.dialog4.ClickHandler;

public class CensorFeedbackDialog extends BaseDialogFragment {

    public static final int DEFAULT_VIEW_ID = 0;

    /**
     * Declares no methods; it only types the listener passed to the constructor.
     */
    public interface CensorFeedbackListener {
    }

    public CensorFeedbackListener listener;

    public Activity activity;

    public boolean submitting = false;

    public String content;
    public Project project;
    public Bitmap bitmap;

    /** For the fragment manager, which recreates the dialog; it then closes (see BaseDialogFragment.onCreate). */
    public CensorFeedbackDialog() {
    }

    /**
     * The values are stored as plain fields rather than fragment arguments, so an instance
     * recreated through the no-arg constructor has all of them null.
     */
    public CensorFeedbackDialog(Activity activity, CensorFeedbackListener listener, Bitmap bitmap, String content, Project project) {
        this.activity = activity;
        this.listener = listener;
        this.content = content;
        this.project = project;
        this.bitmap = bitmap;
    }

    /**
     * Created while the fields are initialised, before onCreateView, so one handler bound to this
     * dialog serves every clickable view.
     */
    public View.OnClickListener clickListener = new ClickHandler(this);

    public DialogCensorFeedbackBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(R.layout.dialog_censor_feedback, null, false);
        // missingId is moved forward before each lookup, so the throw at the end names the first
        // view found absent. For example, if etAdditional and mainView exist but tvBtnCancel does
        // not, the message names tvBtnCancel.
        int missingId = R.id.etAdditional;
        EditText etAdditional = (EditText) ViewBindings.findChildViewById(root, R.id.etAdditional);
        if (etAdditional != null) {
            missingId = R.id.mainView;
            LinearLayout mainView = (LinearLayout) ViewBindings.findChildViewById(root, R.id.mainView);
            if (mainView != null) {
                missingId = R.id.tvBtnCancel;
                TextView tvBtnCancel = (TextView) ViewBindings.findChildViewById(root, R.id.tvBtnCancel);
                if (tvBtnCancel != null) {
                    missingId = R.id.tvBtnSubmit;
                    TextView tvBtnSubmit = (TextView) ViewBindings.findChildViewById(root, R.id.tvBtnSubmit);
                    if (tvBtnSubmit != null) {
                        missingId = R.id.tvTitle;
                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, R.id.tvTitle);
                        if (tvTitle != null) {
                            // The root must be a FrameLayout for this cast to succeed.
                            binding = new DialogCensorFeedbackBinding((FrameLayout) root, etAdditional, mainView,
                                    tvBtnCancel, tvBtnSubmit, tvTitle);

                            // setFilters replaces the whole filter array, so any length limit set
                            // in the layout XML is dropped and input is capped at 200 characters.
                            etAdditional.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

                            // All three views share clickListener; the same handler instance
                            // receives every click.
                            binding.cancelText.setOnClickListener(clickListener);
                            binding.submitText.setOnClickListener(clickListener);
                            binding.contentLayout.setOnClickListener(clickListener);
                            return binding.rootView;
                        }
                    }
                }
            }
        }
        // Only reached when one of the five lookups returned null.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
