package app.dialog4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Save indicator that closes itself once timeoutMillis have passed after show, so a task that
 * never reports back does not leave the screen blocked.
 */
public class TimedSaveLoadingDialog extends SaveLoadingDialog {
    public final long timeoutMillis;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TimedSaveLoadingDialog(Context context, long timeoutMillis) {
        super(context);
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeoutTask);
        super.dismiss();
    }
}
