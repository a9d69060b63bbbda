/*
 * Builds the add-credit dialog's content from its layout and routes each of its three buttons to
 * one Callback method, after closing the dialog. setupContent uses the views createContentView
 * found, so it must run after it.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Offers one more enhance credit: watch a reward ad, or buy the pro version. Each button closes the
 * dialog before its callback runs.
 */
public class AddCreditDialog extends BaseDialog<AddCreditDialog> {
    public Callback callback;
    public View watchAdButton;
    public View purchaseButton;
    public View closeButton;

    public AddCreditDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        widthRatio = 0.8f;
        // An outside tap cannot close the dialog, so it closes through one of the buttons.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.add_credit_dialog, contentLayout, false);
        watchAdButton = view.findViewById(R.id.tv_watch_ad);
        // This is the purchase button; its click goes to onInterrupt.
        purchaseButton = view.findViewById(R.id.tv_remove_ad);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        watchAdButton.setOnClickListener(v -> {
            dismiss();
            // With no callback set, a click only closes the dialog.
            if (callback != null) {
                callback.onWatchAd();
            }
        });
        purchaseButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onInterrupt();
            }
        });
        closeButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onClose();
            }
        });
    }

    /**
     * One method per button: onWatchAd, onInterrupt for purchase, onClose for the close icon.
     */
    public interface Callback {
        void onWatchAd();

        void onInterrupt();

        void onClose();
    }
}
