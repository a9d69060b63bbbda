/*
 * Inflates the save tip layout as the dialog's content and wires its single button to dismiss the
 * dialog.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Tip shown about saving; its button closes it.
 */
public class SaveTipDialog extends BaseDialog<SaveTipDialog> {
    public View okButton;

    public SaveTipDialog(Context context) {
        super(context);
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.save_tip_dialog, contentLayout, false);
        // Kept as a field because setupContent wires its click after createContentView returns.
        okButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(v -> dismiss());
    }
}
