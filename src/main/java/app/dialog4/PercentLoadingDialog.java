/*
 * Shows a loading dialog with a percentage label and a cancel button, in one of two modes picked
 * by durationMs. A positive durationMs runs a ValueAnimator from 0 to 99 over that many
 * milliseconds and lets AnimUpdateListener drive the label. A negative one leaves the label to
 * updateProgress calls. show and dismiss notify the Listener after the base class acts, and
 * detaching from the window stops the animator.
 */
package app.dialog4;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.cn.R;

import app.callback3.ViewClickListener;
import app.util3.CommonUtils;
import app.dialog3.BaseDialog;
import app.garranor.AnimUpdateListener;

public class PercentLoadingDialog extends BaseDialog<PercentLoadingDialog> {
    public static final int DEFAULT_VALUE = 0;

    public TextView cancelButton;
    public TextView progressText;

    public Listener listener;
    /**
     * Must be set before setupContent runs. Zero gets neither the animation nor updateProgress, so
     * the label stays at 0 percent.
     */
    public int durationMs;
    public ValueAnimator progressAnimator;

    public PercentLoadingDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(EscKeyListener.LOADING);
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.eh_loading_dialog, contentLayout, false);
        LottieAnimationView ivLoading = contentView.findViewById(R.id.iv_loading);
        cancelButton = contentView.findViewById(com.weltetec.moledetect.R.id.tv_cancel);
        progressText = contentView.findViewById(R.id.tv_progress);
        return contentView;
    }

    @Override
    public void setupContent() {
        if (durationMs > 0) {
            progressAnimator = ValueAnimator.ofInt(DEFAULT_VALUE, 99);
            progressAnimator.setDuration(durationMs);
            progressAnimator.addUpdateListener(new AnimUpdateListener(this));
            progressAnimator.start();
        } else {
            progressText.setText(CommonUtils.formatPercent(DEFAULT_VALUE));
        }
        cancelButton.setOnClickListener(new ViewClickListener(this));
    }

    public void updateProgress(float progress) {
        // Ignored while the timed animation is in charge. progress is a fraction, e.g. 0.427
        // becomes (int) 42.7 = 42 percent, truncated, not rounded.
        if (durationMs < 0) {
            progressText.setText(CommonUtils.formatPercent((int) (progress * 100)));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling and dropping the animator keeps its updates from reaching the label after the
        // window goes away.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    @Override
    public void show() {
        super.show();

        if (listener != null) {
            listener.onShow();
        }
    }

    public interface Listener {
        void onShow();

        void onClose();

        void onDismiss();
    }
}
