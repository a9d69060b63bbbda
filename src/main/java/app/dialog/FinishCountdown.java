/*
 * Drives the finish animation of a LoadingFinishDialogView from a CountDownTimer. Each tick hands
 * HandlerUtil a FadeScaleTask for the current remaining time, and when the timer ends the dialog
 * view is hidden.
 */
package app.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;

public class FinishCountdown extends CountDownTimer {
    public final LoadingFinishDialogView dialogView;
    public RelativeLayout finishLayout;

    public int tickCount;

    public FinishCountdown(LoadingFinishDialogView dialogView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialogView = dialogView;
        // This lookup runs once, so the dialog's content view must already hold rl_finish when the
        // countdown is built.
        this.finishLayout = dialogView.contentView.findViewById(R.id.rl_finish);
        this.tickCount = 0;
    }

    @Override
    public void onFinish() {
        dialogView.setVisibility(View.GONE);
        dialogView.countDownTimer.cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tickCount++;
        // Between 500 and 1500 ms left no task is posted, so the layout keeps whatever state the
        // last posted task gave it.
        if (millisUntilFinished >= (1500)) {
            HandlerUtil.runOnMainDelayed(new FadeScaleTask(this, millisUntilFinished, 0), 0L);
        } else if (millisUntilFinished < 500) {
            HandlerUtil.runOnMainDelayed(new FadeScaleTask(this, millisUntilFinished, 1), 0L);
        }
    }
}
