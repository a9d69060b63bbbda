/*
 * Routes taps from the consent dialog by the action code fixed at construction: 0 declines and
 * closes, 1 confirms only if the confirm button is selected, and any other code flips the
 * checkbox.
 */
package app.dialog2;

import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;

public final class PrivacyDialogListener implements View.OnClickListener {
    public final PrivacyDialog dialog;
    public final int action;

    public PrivacyDialogListener(PrivacyDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // 不同意按钮被点击
                PrivacyDialog privacyDialog = this.dialog;
                privacyDialog.agreed = false;
                privacyDialog.dismiss();
                return;
            case 1:
                // 确定按钮被点击, 需已勾选同意
                PrivacyDialog privacyDialog1 = this.dialog;
                // The confirm button's selected state mirrors the checkbox, so this is the consent
                // check; otherwise a short toast asks for agreement and the dialog stays open.
                if (privacyDialog1.okButton.isSelected()) {
                    privacyDialog1.agreed = true;
                    privacyDialog1.dismiss();
                } else {
                    String tip = privacyDialog1.getContext().getString(R.string.please_agree_privacy);
                    ToastUtil.showToastWithDuration(tip, Toast.LENGTH_SHORT);
                }
                return;
            default:
                // 勾选框
                PrivacyDialog privacyDialog2 = this.dialog;
                // Both views get the same new value, so an unselected pair becomes selected on the
                // first tap.
                boolean agree = !privacyDialog2.agreeCheckbox.isSelected();
                privacyDialog2.okButton.setSelected(agree);
                privacyDialog2.agreeCheckbox.setSelected(agree);
        }

    }

}
