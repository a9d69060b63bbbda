/*
 * Inflates the progress layout and builds a ProcessDialogBinding from its views by hand. It fills
 * the title and count when the content is set up, and later updates go through setProgressText.
 * Back and taps outside cannot close it, so the caller must dismiss it.
 */
package app.dialog4;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ProcessDialogBinding;

/**
 * Blocking progress dialog: a title (the given text, else the layout's own) and a progress line
 * that callers set as a percentage or as "current/total".
 */
public class ProgressDialog extends BaseDialog<ProgressDialog> {
    public final Activity activity;
    public final String title;
    public ProcessDialogBinding binding;
    public TextView progressText;
    /**
     * Set current and total before the content is set up for the count to appear. A total of 0
     * keeps the layout's own progress text.
     */
    public int current;
    public int total;

    public ProgressDialog(Activity activity) {
        this(activity, null);
    }

    public ProgressDialog(Activity activity, String title) {
        super(activity);
        this.activity = activity;
        this.title = title;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.process_dialog, contentLayout, false);
        LottieAnimationView loadingImg = view.findViewById(R.id.loading_img);
        RelativeLayout loadingImgLayer = view.findViewById(R.id.loading_img_layer);
        TextView loadingTitle = view.findViewById(R.id.tv_loading_title);
        progressText = view.findViewById(R.id.tv_process);
        TextView tipsTitle = view.findViewById(R.id.tv_tips_title);
        // The cast requires the root of the inflated layout to be a RelativeLayout.
        binding = new ProcessDialogBinding((RelativeLayout) view, loadingImg, loadingImgLayer, loadingTitle, progressText, tipsTitle);
        return view;
    }

    @Override
    public void setupContent() {
        if (title != null) {
            binding.tvLoadingTitle.setText(title);
        }
        if (total > 0) {
            // For example, current 3 and total 10 show "3/10".
            progressText.setText(current + "/" + total);
        }
    }

    public void setProgressText(String text) {
        // progressText is null until createContentView runs, so text passed before then is
        // dropped.
        if (progressText != null) {
            progressText.setText(text);
        }
    }
}
