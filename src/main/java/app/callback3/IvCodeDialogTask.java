/*
 * Performs one of two UI actions for IvCodeImportActivity, reached through the holder's activity:
 * kind 0 shows the network error toast and every other kind shows the progress dialog. Both skip
 * the work once the activity is finishing or destroyed.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.databinding.ProcessDialogBinding;
import com.velnoza.enhancefox.util.ToastUtil2;

/**
 * IvCodeImportActivity 的界面任务：按 kind 提示网络错误或显示进度弹窗。
 */
public final class IvCodeDialogTask implements Runnable {
    public final IvCodeDownloadCallback holder;
    public final int kind;

    public IvCodeDialogTask(IvCodeDownloadCallback holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (!holder.activity.isFinishing() && !holder.activity.isDestroyed()) {
                    ToastUtil2.showNetworkToast();
                }
                break;
            case 1:
            default:
                if (!holder.activity.isFinishing() && !holder.activity.isDestroyed()) {
                    IvCodeImportActivity.getProcessDialog(holder.activity).show();
                    ProcessDialogBinding binding = IvCodeImportActivity.getProcessDialog(holder.activity).binding;
                    // The dialog's binding may be absent, in which case the dialog is shown
                    // without its text being reset to 0%.
                    if (null != binding) {
                        binding.tvProcess.setText("0%");
                    }
                }
                break;
        }
    }
}
