/*
 * Shows a download-progress layout with a title from a string resource, a progress line and a
 * close button. createContentView inflates the layout and builds the ProcessDialogBinding by hand
 * from its views. setupContent then fills the title and wires the close button, so it depends on
 * those fields being set first. setProgressText may be called at any time but only writes once the
 * binding exists.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ProcessDialogBinding;

/**
 * Download progress with the given title and a close button. Closing does not stop the download
 * by itself: it hands the choice to listener.onCancel(), which asks for confirmation.
 */
public class SimpleConfirmDialog extends BaseDialog<SimpleConfirmDialog> {
    /**
     * String resource id, given to TextView.setText(int) in setupContent.
     */
    public final int titleRes;
    public ConfirmListener listener;
    public ProcessDialogBinding binding;
    public View closeButton;

    public SimpleConfirmDialog(Context context, int titleRes, ConfirmListener listener) {
        super(context);
        this.titleRes = titleRes;
        this.listener = listener;
        // Neither outside taps nor the back key close it, so the close button is the way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.download_progress_dialog, contentLayout, false);
        LottieAnimationView loadingImg = view.findViewById(R.id.loading_img);
        RelativeLayout loadingImgLayer = view.findViewById(R.id.loading_img_layer);
        TextView loadingTitle = view.findViewById(R.id.tv_loading_title);
        TextView progressText = view.findViewById(R.id.tv_process);
        TextView tipsTitle = view.findViewById(R.id.tv_tips_title);
        // The cast needs the layout's root to be a RelativeLayout; any other root throws
        // ClassCastException here.
        binding = new ProcessDialogBinding((RelativeLayout) view, loadingImg, loadingImgLayer, loadingTitle, progressText, tipsTitle);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        binding.tvLoadingTitle.setText(titleRes);
        closeButton.setOnClickListener(v -> {
            // With a listener set, the click does not dismiss: the dialog stays open until the
            // listener closes it.
            if (listener != null) {
                listener.onCancel();
            } else {
                dismiss();
            }
        });
    }

    /**
     * Shows the download progress, e.g. "42%". Before the content exists it does nothing.
     */
    public void setProgressText(String text) {
        if (binding != null) {
            binding.tvProcess.setText(text);
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
