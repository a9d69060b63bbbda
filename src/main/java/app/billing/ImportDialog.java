/*
 * Builds its content from the dialog_import layout and keeps both buttons. It then wires them so
 * that each click closes the dialog and reports one choice to the listener.
 */
package app.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Asks before an imported photo is processed: go on (onConfirm), or import it with a purchase
 * (onImportPhoto).
 */
public class ImportDialog extends BaseDialog<ImportDialog> {

    public Listener listener;
    public View confirmButton;
    public View importButton;

    public ImportDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View createContentView() {
        // Inflated against contentLayout without attaching it, so the root's layout params are
        // resolved while the returned view stays unparented.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_import, contentLayout, false);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        importButton = contentView.findViewById(R.id.tv_import);
        return contentView;
    }

    /**
     * Uses the buttons found in createContentView; if this runs before it, both fields are still
     * null.
     */
    @Override
    public void setupContent() {
        confirmButton.setOnClickListener(v -> {
            // The dialog closes before the callback runs, and with a null listener a click only
            // closes it.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        importButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onImportPhoto();
            }
        });
    }

    public interface Listener {
        void onConfirm();

        void onImportPhoto();
    }
}
