/*
 * Implements CovertCodeCallback by posting each of its four results to the main thread with no
 * delay, as a RedeemResultTask that carries this callback and a code: 0 network failure, 1
 * invalid, 2 converted, 3 success.
 */
package app.dialog2;

import com.velnoza.covert.CovertCodeCallback;
import com.velnoza.enhancefox.util.HandlerUtil;

public class GiftCodeCallback implements CovertCodeCallback {

    public final RedeemDialog host;

    /**
     * The dialog is stored on the callback. Each posted task receives the callback, not the
     * dialog.
     */
    public GiftCodeCallback(RedeemDialog dialog) {
        this.host = dialog;
    }

    @Override // com.velnoza.covert.CovertCodeCallback
    public void onNetworkFail() {
        HandlerUtil.runOnMainDelayed(new RedeemResultTask(this, 0), 0L);
    }

    @Override // com.velnoza.covert.CovertCodeCallback
    public void onGiftCodeInvalid() {
        HandlerUtil.runOnMainDelayed(new RedeemResultTask(this, 1), 0L);
    }

    @Override // com.velnoza.covert.CovertCodeCallback
    public void onGiftCodeConverted() {
        HandlerUtil.runOnMainDelayed(new RedeemResultTask(this, 2), 0L);
    }

    @Override // com.velnoza.covert.CovertCodeCallback
    public void onGiftCodeConvertSuccess() {
        HandlerUtil.runOnMainDelayed(new RedeemResultTask(this, 3), 0L);
    }
}
