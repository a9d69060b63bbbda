/*
 * Links a size seek bar to RetouchActivity. Each progress change goes to onRadiusChanged. While
 * the thumb is held, two offset views show at the frame's center; on release they hide and move
 * back to the last touch point. Both tracking steps do nothing while isInputLocked is set.
 */
package app.callback3;

import android.graphics.PointF;
import android.view.View;
import android.widget.SeekBar;

import app.billing.Analytics;
import com.velnoza.enhancefox.activity.RetouchActivity;

public class RetouchSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final RetouchActivity activity;

    public RetouchSeekBarListener(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for every change, including ones not made by the user, and isInputLocked does not
        // block it.
        activity.onRadiusChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (RetouchActivity.isInputLocked) {
            return;
        }
        activity.offsetSmallView.setVisibility(View.VISIBLE);
        activity.offsetBigView.setVisibility(View.VISIBLE);
        // The center is the frame origin plus half its size; for example, x 20 and width 400 give
        // 220.
        activity.adjustOffsetViewPosition(
            activity.frameRect.width / 2.0F + activity.frameRect.x,
            activity.frameRect.height / 2.0F + activity.frameRect.y, true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The size event is logged before the lock check, so it is recorded even when input is
        // locked.
        Analytics.logEvent("编辑页_杂物擦除_Size", "2.0");
        if (RetouchActivity.isInputLocked) {
            return;
        }
        activity.offsetBigView.setVisibility(View.INVISIBLE);
        activity.offsetSmallView.setVisibility(View.INVISIBLE);
        PointF touchPoint = activity.touchPoint;
        if (touchPoint != null) {
            activity.adjustOffsetViewPosition(touchPoint.x, touchPoint.y, true);
        }
    }
}
