/*
 * Countdown timer that fades out the mask over the scan screen and then shows the imported bitmap
 * as the result.
 */
package app.album.listener;

import android.os.CountDownTimer;
import android.view.View;

import app.util2.AppUtils;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;

public class ScanFadeTimer extends CountDownTimer {
    public final ScanPhotoActivity activity;

    public ScanFadeTimer(ScanPhotoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // The timer can fire after the screen has closed, so in that case it returns without
        // touching any view.
        if(activity.isFinishing() || activity.isDestroyed()){
            return;
        }
        activity.binding.ivMask.setAlpha(0.0F);
        activity.binding.ivMask.setVisibility(View.GONE);
        activity.showResultBitmap(activity.importBitmap);
        // Cancels the activity's fadeTimer and clears the reference, so later code sees no running
        // fade.
        if (activity.fadeTimer != null) {
            activity.fadeTimer.cancel();
            activity.fadeTimer = null;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // (1000 - millisUntilFinished) / 1000 is the elapsed share of one second, e.g. 0.3 with
        // 700 ms left, and alpha is one minus its lerp.
        float per = AppUtils.lerp((1000L - millisUntilFinished) / 1000.0F, 0.0F, 1.0F);
        activity.binding.ivMask.setAlpha(1.0F - per);
    }
}
