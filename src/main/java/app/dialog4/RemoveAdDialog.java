package app.dialog4;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.util3.CommonUtils;

/**
 * Offer to remove ads. The buy button closes it, lets buyListener record where the purchase
 * came from, and opens the purchase page; the close button only closes it.
 */
public class RemoveAdDialog extends BaseDialog<RemoveAdDialog> {
    public final Activity activity;
    public View.OnClickListener buyListener;
    public View buyButton;
    public View closeButton;

    public RemoveAdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.remove_ad_dialog, contentLayout, false);
        buyButton = view.findViewById(R.id.tv_buy);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        buyButton.setOnClickListener(v -> {
            dismiss();
            if (buyListener != null) {
                buyListener.onClick(v);
            }
            CommonUtils.startPurchaseActivity(activity, "RemoveAdDialog");
        });
        closeButton.setOnClickListener(v -> dismiss());
    }
}
