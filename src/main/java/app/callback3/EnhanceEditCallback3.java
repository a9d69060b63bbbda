/*
 * Bridges four EnhanceEditActivity callbacks into the activity. Proceeding from the pre-process
 * tips starts a trial or payment. Cancelling the progress dialog shows a confirm dialog wired to
 * the EnhanceEditTask5 runnables 9 and 10. A pair of booleans sets the selected state of the
 * server panel's two toggles, and picking a basic mode logs the choice, stores it and switches the
 * activity.
 */
package app.callback3;

import android.widget.ImageView;

import app.billing.Analytics;
import app.callback4.BooleanPairListener;
import app.enhance.dialog.PreProcessDialog;
import app.enhance.dialog.PreProcessTipsDialog;
import panel.ServerCustomPanel;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.view.SelectBasicModeView;

public final class EnhanceEditCallback3 implements PreProcessTipsDialog.ProceedCallback, BooleanPairListener, SelectBasicModeView.ModeCallback, PreProcessDialog.ProgressDialogCallback {

    public final EnhanceEditActivity activity;

    public EnhanceEditCallback3(EnhanceEditActivity activity, int ignored) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        activity.startTrialOrPay();
    }

    @Override
    public void onCancel() {
        EnhanceEditActivity act = activity;
        Analytics.sendEvent("图片增强_超分_预处理弹窗_取消", "2.1");
        act.getConfirmCancelDialog(
                new EnhanceEditTask5(act, 9),
                new EnhanceEditTask5(act, 10)).show();
    }

    @Override
    public void onStateChanged(boolean compareLeftState, boolean compareRightState) {
        ServerCustomPanel panel = activity.getServerCustomPanel();
        ImageView compareLeftIv = panel.toggleOne;
        // Either toggle view may be null. A null one is skipped, and the other is still updated.
        if (compareLeftIv != null) {
            compareLeftIv.setSelected(compareLeftState);
        }
        ImageView compareRightIv = panel.toggleTwo;
        if (compareRightIv != null) {
            compareRightIv.setSelected(compareRightState);
        }
    }

    @Override
    public void switchMode(int mode) {
        EnhanceEditActivity act = activity;
        // Mode 2 is logged as the normal switch, and every other mode as the anime one. The mode
        // is stored with setBasicMode before switchMode(0, false, false) is called.
        if (mode == 2) {
            Analytics.sendEvent("主页_图片增强_编辑页_普通_切换", "4.4");
        } else {
            Analytics.sendEvent("主页_图片增强_编辑页_动漫_切换", "4.4");
        }
        act.setBasicMode(mode);
        act.switchMode(0, false, false);
    }
}
