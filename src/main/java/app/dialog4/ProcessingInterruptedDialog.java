/*
 * Builds the interruption dialog from its layout and wires rewatch and remove-ads to the
 * ExitAdCallback given at construction. It also tells that callback when the dialog is shown.
 * Neither the back key nor a tap outside closes it, so its buttons are the only way out.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ViewClickListener;

/**
 * Shown when the user leaves while the processing ad runs: watch the ad again, remove ads
 * (purchase) or close. Each button closes the dialog before its callback runs.
 */
public class ProcessingInterruptedDialog extends BaseDialog<ProcessingInterruptedDialog> {
    public ExitAdCallback closeListener;
    public View rewatchButton;
    public View removeAdButton;
    public View closeButton;

    public ProcessingInterruptedDialog(Context context, ExitAdCallback closeListener) {
        super(context);
        this.closeListener = closeListener;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
        // With cancel disabled, the back key does not dismiss it either, on top of taps outside.
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.processing_interrupted_dialog, contentLayout, false);
        rewatchButton = view.findViewById(R.id.tv_rewatch);
        removeAdButton = view.findViewById(R.id.tv_remove_ad);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        rewatchButton.setOnClickListener(v -> {
            dismiss();
            if (closeListener != null) {
                closeListener.onWatchAd();
            }
        });
        removeAdButton.setOnClickListener(v -> {
            dismiss();
            if (closeListener != null) {
                closeListener.onPurchase();
            }
        });
        closeButton.setOnClickListener(new ViewClickListener(this));
    }

    @Override
    public void show() {
        // onShow runs after super.show, once the dialog is on screen. A null closeListener skips
        // it.
        super.show();
        if (closeListener != null) {
            closeListener.onShow();
        }
    }

    public interface ExitAdCallback {
        /**
         * The default does nothing, so implementers only have to handle the three abstract
         * actions.
         */
        default void onShow() {
        }

        void onWatchAd();

        void onPurchase();

        void onClose();
    }
}
