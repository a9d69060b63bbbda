/*
 * Shows one of two dialogs on an IvCodeImportActivity reached through its IvCodeImportListener:
 * mode 0 shows the titled loading dialog, and any other mode shows the incorrect-code dialog. Each
 * dialog is created on first use, stored on the activity and reused by later tasks, so every
 * caller sees the same instance.
 */
package app.callback3;

import app.dialog4.IncorrectCodeDialog;
import app.dialog4.TitledLoadingDialog;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.cn.R;

public final class IvCodeImportPopupTask implements Runnable {
    public final int mode;
    public final IvCodeImportListener listener;

    public IvCodeImportPopupTask(IvCodeImportListener ivCodeImportListener, int mode) {
        this.mode = mode;
        this.listener = ivCodeImportListener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                IvCodeImportListener ivCodeImportListener = this.listener;
                // Nothing is created or shown once the activity is finishing or destroyed.
                if (!ivCodeImportListener.activity.isFinishing() && !ivCodeImportListener.activity.isDestroyed()) {
                    IvCodeImportActivity ivCodeImportActivity = ivCodeImportListener.activity;
                    if (ivCodeImportActivity.loadingDialog == null) {
                        ivCodeImportActivity.loadingDialog = new TitledLoadingDialog(ivCodeImportActivity);
                    }
                    ivCodeImportActivity.loadingDialog.show();
                    return;
                }
                return;
            default:
                IvCodeImportListener ivCodeImportListener2 = this.listener;
                if (!ivCodeImportListener2.activity.isFinishing() && !ivCodeImportListener2.activity.isDestroyed()) {
                    IvCodeImportActivity ivCodeImportActivity2 = ivCodeImportListener2.activity;
                    if (ivCodeImportActivity2.incorrectCodeDialog == null) {
                        // Built with the incorrect-code tip text and its popup image; once stored
                        // it is shown again as is, so changing these arguments only affects the
                        // first creation.
                        ivCodeImportActivity2.incorrectCodeDialog = new IncorrectCodeDialog(ivCodeImportActivity2, R.string.use_incorrect_code_tips, R.drawable.popup_own_incorrect);
                    }
                    ivCodeImportActivity2.incorrectCodeDialog.show();
                    return;
                }
                return;
        }
    }
}
