/*
 * Shows one of two UI responses for an ImportDownloadCallback, picked by the mode fixed at
 * construction: a network toast, or the activity's download-photo dialog with its progress label
 * reset. Each branch first checks that the callback's activity is neither finishing nor destroyed,
 * so a task that runs after the screen closes does nothing.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.databinding.ProcessDialogBinding;
import com.velnoza.enhancefox.util.ToastUtil2;

/**
 * UI step posted for ImportDownloadCallback. Mode 0 shows a tip, and any other mode opens the download
 * dialog.
 */
public final class ActivityDialogTask implements Runnable {
    public final int mode;
    public final ImportDownloadCallback callback;

    public ActivityDialogTask(ImportDownloadCallback importDownloadCallback, int mode) {
        this.mode = mode;
        this.callback = importDownloadCallback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ImportDownloadCallback importDownloadCallback = this.callback;
                if (!importDownloadCallback.activity.isFinishing() && !importDownloadCallback.activity.isDestroyed()) {
                    ToastUtil2.showNetworkToast();
                    return;
                }
                return;
            default:
                ImportDownloadCallback importDownloadCallback2 = this.callback;
                if (!importDownloadCallback2.activity.isFinishing() && !importDownloadCallback2.activity.isDestroyed()) {
                    BaseActivity.getDownloadPhotoDialog(importDownloadCallback2.activity).show();
                    // The dialog is fetched again to reach its binding; when the binding is null
                    // the dialog is still shown but its label is left as it was.
                    ProcessDialogBinding processDialogBinding = BaseActivity.getDownloadPhotoDialog(importDownloadCallback2.activity).binding;
                    if (processDialogBinding != null) {
                        processDialogBinding.tvProcess.setText("0%");
                    }
                }
                return;
        }
    }
}
