/*
 * Shows the pro card offer at 80% of the width and ignores taps outside. createContentView
 * inflates the layout and finds the buttons, and setupContent wires them.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

/**
 * Pro card offer for VIP users. Buy closes the dialog and hands the click to buyListener; close
 * only closes it.
 */
public class ProCardDialog extends BaseDialog<ProCardDialog> {
    public View.OnClickListener buyListener;
    public View buyButton;
    public View closeButton;

    public ProCardDialog(Context context) {
        super(context);
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pro_card_dialog, contentLayout, false);
        buyButton = view.findViewById(R.id.tv_buy);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        // Dismisses before calling buyListener, so whatever the listener opens appears while the
        // dialog is already closing. A null buyListener leaves only the dismiss.
        buyButton.setOnClickListener(v -> {
            dismiss();
            if (buyListener != null) {
                buyListener.onClick(v);
            }
        });
        closeButton.setOnClickListener(v -> dismiss());
    }
}
