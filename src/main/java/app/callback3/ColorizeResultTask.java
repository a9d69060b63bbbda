/*
 * Applies a colorize result to a ColorizeEditActivity, but only while that activity is still
 * alive. On failure it shows an error toast and closes the activity. On success it may show a
 * color tip, records the edit area size and loads EnhanceManager's blank bitmap into the edit view
 * and concat filter. It then re-applies the current mode and schedules a follow-up step 300 ms
 * later.
 */
package app.callback3;

import android.widget.Toast;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;

import app.billing.Analytics;
import app.enhance.EnhanceManager;

public final class ColorizeResultTask implements Runnable {
    public final ColorizeEditActivity.ColorizeListener owner;
    public final boolean success;
    public final boolean showTip;

    public ColorizeResultTask(ColorizeEditActivity.ColorizeListener owner, boolean success, boolean showTip) {
        this.owner = owner;
        this.success = success;
        this.showTip = showTip;
    }

    @Override
    public final void run() {
        ColorizeEditActivity.ColorizeListener colorizeResultRunnable = owner;
        boolean success = this.success;
        boolean showTip = this.showTip;
        // Bail out once the activity is finishing or destroyed, so no toast, view update or
        // finish() reaches an activity that is going away.
        if (owner.activity.isFinishing() || owner.activity.isDestroyed()) {
            return;
        }
        if (!success) {
            String string = owner.activity.getString(R.string.error);
            ToastUtil2.instance.showToast(string);
            owner.activity.finish();
        } else {
            // The tip needs both the caller's showTip flag and the activity not having set
            // skipColorTip.
            if (!owner.activity.skipColorTip && showTip) {
                Analytics.logEvent("黑白上色_彩色提示", "1.9");
                ToastUtil.showToast(
                        owner.activity.getString(R.string.colorize_color_tip),
                        Toast.LENGTH_LONG
                );
            }
            // Stores the current edit area width and height in static fields of
            // ColorizeEditActivity, so the values are shared beyond this instance.
            ColorizeEditActivity.reservedCode = owner.activity.rlEdit.getWidth();
            ColorizeEditActivity.reservedState = owner.activity.rlEdit.getHeight();
            AppUtils.dpToPx(50.0F);

            ColorizeEditActivity colorizeEditActivity = owner.activity;
            // The album size is filled only when it is not yet known (width 0), the image was not
            // cropped and a blank bitmap exists; the null check keeps getHeight() from failing.
            if (colorizeEditActivity.albumImageW == 0 && !colorizeEditActivity.isCropped && EnhanceManager.getInstance().getBlankBitmap() != null) {
                owner.activity.albumImageW = ViewWidthUtil.getViewWidth();
                owner.activity.albumImageH = EnhanceManager.getInstance().getBlankBitmap().getHeight();
            }

            owner.activity.editView.setOriginBm(
                    EnhanceManager.getInstance().getBlankBitmap()
            );
            owner.activity.concatFilter.setBitmap(
                    EnhanceManager.getInstance().getBlankBitmap(),
                    false
            );
            owner.activity.concatFilter.setSubLine(
                    1.0f
            );
            // The bitmap reaches the view and filter first; then the filter group is attached,
            // touches are unblocked and the current mode is switched in again.
            owner.activity.editView.setFilter(owner.activity.filterGroup);
            owner.activity.isTouchBlocked = false;
            owner.activity.switchMode(owner.activity.mode, true, true);
            owner.activity.whiteMaskView.postDelayed(new ColorizeTaskRunnable(colorizeResultRunnable, 3), 300L);
            if (EnhanceManager.getInstance().getBlankBitmap() != null) {
                owner.activity.maxProgressBasic = ViewWidthUtil.getViewWidth();
                owner.activity.maxProgressStrengthen = EnhanceManager.getInstance().getBlankBitmap().getHeight();
            }
        }
    }
}
