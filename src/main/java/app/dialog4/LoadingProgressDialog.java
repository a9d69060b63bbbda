package app.dialog4;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.callback3.MultiTaskRunnable2;

/**
 * Loading progress shown as a percentage that follows a countdown; completeView appears once the
 * percentage reaches its cap.
 */
public class LoadingProgressDialog {
    public TextView progressText;
    public View completeView;

    public LoadingProgressDialog(TextView progressText, View completeView) {
        this.progressText = progressText;
        this.completeView = completeView;
    }

    /**
     * Each tick hands the remaining time to MultiTaskRunnable2, which turns it into the shown
     * percentage.
     */
    public final class CountDown extends CountDownTimer {
        public final LoadingProgressDialog outer = LoadingProgressDialog.this;

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            new MultiTaskRunnable2(this, millisUntilFinished).run();
        }

        @Override
        public void onFinish() {
        }
    }
}
