/*
 * Needs a non-null callback: both click handlers call it without a check, so a null callback
 * throws on the first click, after the dialog has already closed.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.callback4.Cancelable;

/**
 * Asks to upgrade to Pro. Upgrade closes it and runs callback.start() (the purchase page),
 * close closes it and runs callback.cancel().
 */
public class UpgradeDialog extends BaseDialog<UpgradeDialog> {
    public Cancelable callback;
    public TextView confirmText;
    public TextView closeText;

    public UpgradeDialog(Context context, Cancelable callback) {
        super(context);
        this.callback = callback;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.upgrade_dialog, contentLayout, false);
        confirmText = view.findViewById(R.id.confirm_text);
        closeText = view.findViewById(R.id.close_text);
        return view;
    }

    @Override
    public void setupContent() {
        confirmText.setOnClickListener(v -> {
            // Dismissed before the callback, so the dialog is closed even if start() throws.
            dismiss();
            callback.start();
        });
        closeText.setOnClickListener(v -> {
            // Same order as the upgrade click: close first, then cancel().
            dismiss();
            callback.cancel();
        });
    }
}
