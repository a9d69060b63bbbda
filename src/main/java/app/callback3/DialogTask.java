/*
 * Shows one of two dialogs on an ImportCallback's activity, each created once and then cached.
 * Kind 0 shows the titled loading dialog kept in shareDialog, and every other kind shows an
 * IncorrectCodeDialog kept in progressDialog. Both paths skip a finishing or destroyed activity,
 * and later runs reuse the cached dialog.
 */
package app.callback3;

import app.dialog4.IncorrectCodeDialog;
import app.dialog4.TitledLoadingDialog;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.cn.R;

/**
 * 在宿主页面仍可用时显示对应的弹窗
 */
public final class DialogTask implements Runnable {
    public final int kind;             // 任务类型
    public final ImportCallback owner;      // 宿主

    /**
     * 构造
     * @param host 宿主
     */
    public DialogTask(ImportCallback host, int kind) {
        this.kind = kind;
        owner = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Skips showing a window on a finishing or destroyed activity, which Android can
                // reject with a bad token error.
                if (! owner.activity.isFinishing() && ! owner.activity.isDestroyed()) {
                    BaseActivity a = owner.activity;
                    if (a.shareDialog == null) {
                        a.shareDialog = new TitledLoadingDialog(a);
                    }
                    a.shareDialog.show();
                }
                break;
            default:
                if (! owner.activity.isFinishing() && ! owner.activity.isDestroyed()) {
                    BaseActivity a = owner.activity;
                    // Built once with the incorrect-code tip text and image; later runs show the
                    // same instance.
                    if (a.progressDialog == null) {
                        a.progressDialog = new IncorrectCodeDialog(a, R.string.
                                use_incorrect_code_tips,
                                R.drawable.popup_own_incorrect);
                    }
                    a.progressDialog.show();
                }
                break;
        }
    }
}
