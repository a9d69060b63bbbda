/*
 * Applies a gift-code result to the redeem dialog reached through the callback's host field. Codes
 * 0, 1 and 2 hide the loading overlay and show the cn_redeem_net_error, cn_redeem_invalid or
 * cn_redeem_used message; any other code hides the overlay, dismisses the dialog and fires its
 * RedeemCallback. It touches views, so it has to run on the UI thread.
 */
package app.dialog2;

import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.cn.R;

// 利用了callback
public final class RedeemResultTask implements  Runnable {
    /**
     * Holds the GiftCodeCallback; its host field is the RedeemDialog being updated.
     */
    public final GiftCodeCallback dialog;
    public final int action;

    public RedeemResultTask(GiftCodeCallback dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void run() {
        RelativeLayout loadingGroup;
        switch(this.action) {
            case 0:
                loadingGroup = this.dialog.host.loadingGroup;
                // Each error branch changes nothing when the overlay is null, leaving the hint
                // untouched too.
                if (loadingGroup != null) {
                    loadingGroup.setVisibility(View.GONE);
                    this.dialog.host.hintText.setText(R.string.cn_redeem_net_error);
                    this.dialog.host.hintText.setVisibility(View.VISIBLE);
                }
                return;
            case 1:
                loadingGroup = this.dialog.host.loadingGroup;
                if (loadingGroup != null) {
                    loadingGroup.setVisibility(View.GONE);
                    this.dialog.host.hintText.setText(R.string.cn_redeem_invalid);
                    this.dialog.host.hintText.setVisibility(View.VISIBLE);
                }
                return;
            case 2:
                loadingGroup = this.dialog.host.loadingGroup;
                if (loadingGroup != null) {
                    loadingGroup.setVisibility(View.GONE);
                    this.dialog.host.hintText.setText(R.string.cn_redeem_used);
                    this.dialog.host.hintText.setVisibility(View.VISIBLE);
                }

                return;
            default:
                loadingGroup = this.dialog.host.loadingGroup;
                // Success needs both the overlay and a callback; if either is null the dialog is
                // left as it is.
                if (loadingGroup != null && this.dialog.host.callback != null) {
                    loadingGroup.setVisibility(View.GONE);
                    this.dialog.host.dismiss();
                    this.dialog.host.callback.onConfirm();
                }

        }
    }

}
