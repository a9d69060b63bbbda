package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velnoza.enhancefox.cn.R;

/**
 * Tip before a rewarded ad: watch the ad, remove ads (purchase) or close, with a "don't show
 * again" check. Each button closes the dialog, reports the check through
 * onNeedShowTipChanged(checked) and then runs its action.
 */
public class AdDialog extends BaseDialog<AdDialog> {
    public AdDialogListener listener;
    public ImageView checkView;
    public View watchAdButton;
    public View purchaseButton;
    public View closeButton;

    public AdDialog(Context context, AdDialogListener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_tip_dialog, contentLayout, false);
        checkView = view.findViewById(R.id.iv_check);
        watchAdButton = view.findViewById(R.id.tv_watch_ad);
        purchaseButton = view.findViewById(R.id.tv_remove_ad);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        checkView.setOnClickListener(new ClickHandler(this));
        watchAdButton.setOnClickListener(v -> {
            close();
            listener.onWatchAd();
        });
        purchaseButton.setOnClickListener(v -> {
            close();
            listener.onPurchase();
        });
        closeButton.setOnClickListener(v -> {
            close();
            listener.onClose();
        });
    }

    private void close() {
        dismiss();
        // The check is "don't show again": its state is stored as NEED_SHOW_AD_TIP_DIALOG, and a
        // stored true skips the tip next time (AdTipPolicy).
        listener.onNeedShowTipChanged(checkView.isSelected());
    }

    public interface AdDialogListener {
        void onWatchAd();

        void onPurchase();

        default void onClose() {
        }

        void onNeedShowTipChanged(boolean needShow);
    }
}
