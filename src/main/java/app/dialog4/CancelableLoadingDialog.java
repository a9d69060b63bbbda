/*
 * Shows a loading layout that outside touches do not close while an edit runs. Tapping the cancel
 * text first tells the optional callback and then dismisses the dialog, so the owner learns of the
 * cancel before the dialog goes away.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Loading dialog of a running edit. Cancel stops waiting: the callback is told and the dialog is
 * dismissed.
 */
public class CancelableLoadingDialog extends BaseDialog<CancelableLoadingDialog> {

    public interface Callback {
        void onDismissed();
    }

    public Callback callback;

    public CancelableLoadingDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.eh_loading_dialog, contentLayout, false);
    }

    @Override
    public void setupContent() {
        // The callback runs before dismiss(). A null callback only closes the dialog, and the edit
        // itself is not stopped here.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (callback != null) {
                callback.onDismissed();
            }
            dismiss();
        });
    }
}
