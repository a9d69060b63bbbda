/*
 * Countdown that animates the finish layout of a DeleteLoadingDialogView and then hides it. In the
 * first 500 ms (1500 ms or more remaining) each tick posts an EnhanceEditAnimationTask in mode 0,
 * in the last 500 ms it posts mode 1, and the ticks in between post nothing. onFinish sets the
 * whole dialog view to GONE.
 */
package app.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;

public class DeleteLoadingTimer extends CountDownTimer {

    public final DeleteLoadingDialogView dialogView;

    public RelativeLayout finishLayout;

    public DeleteLoadingTimer(DeleteLoadingDialogView deleteLoadingDialogView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialogView = deleteLoadingDialogView;
        // Resolved once in the constructor, so the dialog's layout must already be inflated, as
        // DeleteLoadingDialogView ensures.
        this.finishLayout = (RelativeLayout) deleteLoadingDialogView.contentView.findViewById(R.id.rl_finish);
    }

    @Override
    public void onFinish() {
        this.dialogView.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With 2000 ms total, 1800 remaining posts mode 0, 1000 remaining posts nothing so the
        // layout keeps its last values, and 300 remaining posts mode 1.
        if (millisUntilFinished >= 1500) {
            // The task is queued on the main thread with no delay rather than applied directly in
            // onTick.
            HandlerUtil.runOnMainDelayed(new EnhanceEditAnimationTask(this, millisUntilFinished, 0), 0);
        } else if (millisUntilFinished < 500) {
            HandlerUtil.runOnMainDelayed(new EnhanceEditAnimationTask(this, millisUntilFinished, 1), 0);
        }
    }
}
