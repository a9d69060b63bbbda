/*
 * style is read only in setupContent, so it must be set before the content is set up. A value of 1
 * picks the colorize message, and any other value, including the default 0, picks the general one.
 * Each button dismisses first and then calls exactly one listener method, so after a tap the owner
 * gets onWatchAd, onPurchase or onClose with the dialog already gone.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * No credits left: watch an ad for a credit, buy (purchase page) or close. Each button closes
 * the dialog and then calls the listener. Style 1 is the colorize wording, 0 the general one.
 */
public class NoCreditDialog extends BaseDialog<NoCreditDialog> {
    public Listener listener;
    public int style;
    public TextView messageText;
    public View watchAdButton;
    public View purchaseButton;
    public View closeButton;

    public NoCreditDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.no_credit_dialog, contentLayout, false);
        messageText = view.findViewById(R.id.tv_content);
        watchAdButton = view.findViewById(R.id.tv_watch_ad);
        purchaseButton = view.findViewById(R.id.tv_purchase);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        messageText.setText(style == 1 ? R.string.no_colorize_credit_tips : R.string.no_credit_tips);
        // listener is called with no null check, so it must be non-null, as passed to the
        // constructor, whenever a button is tapped.
        watchAdButton.setOnClickListener(v -> {
            dismiss();
            listener.onWatchAd();
        });
        purchaseButton.setOnClickListener(v -> {
            dismiss();
            listener.onPurchase();
        });
        closeButton.setOnClickListener(v -> {
            dismiss();
            listener.onClose();
        });
    }

    public interface Listener {
        void onWatchAd();

        void onPurchase();

        void onClose();
    }
}
