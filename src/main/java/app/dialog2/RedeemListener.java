/*
 * Handles the redeem dialog buttons: action 0 closes it, and any other code checks the typed code,
 * shows the loading overlay and starts the gift-code request with a GiftCodeCallback bound to the
 * dialog.
 */
package app.dialog2;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.wechatpay.WxPostMan;

public final class RedeemListener implements  View.OnClickListener {
    public final RedeemDialog dialog;
    public final int action;

    public RedeemListener(RedeemDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                RedeemDialog redeemDialog = this.dialog;
                String code = redeemDialog.codeInput.getText().toString();
                // Only an empty field is rejected here; whitespace such as two spaces passes
                // TextUtils.isEmpty and is sent as typed.
                if (TextUtils.isEmpty(code)) {
                    redeemDialog.hintText.setText(R.string.cn_redeem_null);
                    redeemDialog.hintText.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout loadingGroup = redeemDialog.loadingGroup;
                    // Without an overlay the request is still sent, just with no spinner.
                    if (loadingGroup != null) {
                        loadingGroup.setVisibility(View.VISIBLE);
                        Animation loadingAnimation = AnimationUtils.loadAnimation(redeemDialog.loadingView.getContext(), R.anim.loading_animation);
                        redeemDialog.loadingView.startAnimation(loadingAnimation);
                    }
                    // The overlay stays up after this call; RedeemResultTask is what hides it.
                    WxPostMan.getInstance().giftCodeForPro(code, new GiftCodeCallback(redeemDialog));
                }
        }
    }

}
