package app.callback3;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.databinding.ProcessDialogBinding;

/**
 * Posted for ImportCallback2.onError, which the share download calls with the percentage done:
 * the download dialog shows it while the activity is alive.
 */
public final class ImportErrorTask implements Runnable {
    public final ImportCallback2 callback;
    public final int progress;

    public ImportErrorTask(ImportCallback2 callback, int progress) {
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
