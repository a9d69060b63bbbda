/*
 * Runs follow-up work for the colorize screen's reward-ad callback and reaches the activity
 * through the callback's outer reference. Mode 0 grants the reward, and any other mode opens the
 * credit dialog.
 */
package app.callback3;

import android.widget.Toast;

import app.billing.CreditManager;
import app.billing.VipManager;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;

public final class ColorizeAddCreditAdTask implements Runnable {

    public final int mode;
    public final ColorizeEditActivity.RewardCallback owner;

    public ColorizeAddCreditAdTask(ColorizeEditActivity.RewardCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ColorizeEditActivity.RewardCallback callback = owner;
                // The request flag is cleared before the reward is granted. The ad-times counter
                // goes up only for non-VIP users, but the obtained-credit toast is shown to
                // everyone.
                callback.outer.rewardAdRequested = false;
                if (!VipManager.isVipNow()) {
                    CreditManager.getInstance().addAdTimes();
                }
                ToastUtil.showToastWithDuration(callback.outer.getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT);
                break;
            }
            default:
                ColorizeEditActivity activity = owner.outer;
                // The activity builds the dialog when getCreditDialog is called, and it is shown
                // immediately.
                activity.getCreditDialog().show();
                break;
        }
    }
}
