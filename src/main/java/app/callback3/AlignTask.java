package app.callback3;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.databinding.ProcessDialogBinding;

/**
 * Posted for IvCodeDownloadCallback.onError, which the share download calls with the percentage
 * done: the import screen's progress dialog shows it while the activity is alive.
 */
public final class AlignTask implements Runnable {
    public final IvCodeDownloadCallback holder;
    public final int progress;

    public AlignTask(IvCodeDownloadCallback holder, int progress) {
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public void run() {
        IvCodeImportActivity activity = holder.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ProcessDialogBinding binding = IvCodeImportActivity.getProcessDialog(activity).binding;
        // The binding is null until the dialog has been shown once.
        if (binding != null) {
            binding.tvProcess.setText(progress + "%");
        }
    }
}
