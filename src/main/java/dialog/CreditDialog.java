/*
 * Shows a three-button choice: createContentView inflates the layout and keeps the buttons, and
 * setupContent, which needs those buttons already set, wires each click to one of the Callback
 * methods.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Offers one more colorize credit: watch a reward ad, or remove ads by buying the pro version. Each
 * button closes the dialog before its callback runs.
 */
public class CreditDialog extends BaseDialog<CreditDialog> {
    public Callback callback;
    public View watchAdButton;
    public View removeAdButton;
    public View closeButton;

    public CreditDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        widthRatio = 0.8f;
        // Touching outside does not close the dialog, so the user must pick a button and the owner
        // always gets one of the three callbacks from that path.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.credit_dialog, contentLayout, false);
        watchAdButton = view.findViewById(R.id.tv_watch_ad);
        removeAdButton = view.findViewById(R.id.tv_remove_ad);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        // Callback may be null; then each button only closes the dialog.
        watchAdButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onAddCredit();
            }
        });
        removeAdButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onRemoveAd();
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
     * The owner learns the outcome only through these callbacks, one per button.
     */
    public interface Callback {
        void onAddCredit();

        void onRemoveAd();

        void onClose();
    }
}
