/*
 * Runs one of two follow-ups for a colorize dialog listener, chosen by kind. Kind 0 clears the
 * activity's ad-showing flag, adds an ad credit for non-VIP users and shows a toast saying a free
 * credit was obtained. Any other kind shows the activity's credit dialog.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil2;
import app.billing.CreditManager;
import app.billing.VipManager;

public final class ColorizeNoCreditAdTask implements Runnable {
    public final int kind;
    public final ColorizeDialogListener owner;
    public ColorizeNoCreditAdTask(ColorizeDialogListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
@Override
public final void run() {
    switch (kind) {
    case 0:{ColorizeDialogListener listener = owner;
        listener.activity.isAdShowing = false;
        // VIP users get only the toast, with no credit added.
        if (!VipManager.isVipNow()) {
            CreditManager.getInstance().addAdTimes();
        }
        ToastUtil2 toast = ToastUtil2.instance;
        String msg = listener.activity.getString(R.string.obtained_free_credit);
        toast.showToast(msg);
        return;}
    default:{ColorizeEditActivity activity = owner.activity;

        activity.getCreditDialog().show();
        return;}}
}
}
