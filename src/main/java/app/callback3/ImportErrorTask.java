package app.callback3;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.databinding.ProcessDialogBinding;

/**
 * Posted for ImportDownloadCallback.onError, which the share download calls with the percentage done:
 * the download dialog shows it while the activity is alive.
 */
public final class ImportErrorTask implements Runnable {
    public final ImportDownloadCallback callback;
    public final int progress;

    public ImportErrorTask(ImportDownloadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public final void run() {
        BaseActivity activity = this.callback.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ProcessDialogBinding binding = BaseActivity.getDownloadPhotoDialog(activity).binding;
        // The binding is null until the dialog has been shown once.
        if (binding != null) {
            binding.tvProcess.setText(this.progress + "%");
        }
    }
}
