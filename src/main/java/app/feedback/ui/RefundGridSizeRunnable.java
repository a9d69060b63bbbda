/*
 * Sizes the square add button of the other-image row from measured widths, so it must run after
 * layout. The width left after the count label and 52 dp is split into three cells. For example, a
 * 1000 px row, a 200 px label and 156 px for 52 dp give (1000-200-156)/3 = 214 px.
 */
package app.feedback.ui;

import android.view.ViewGroup;

import com.prilaren.feedback.RefundFormActivity;

import app.display.DensityUtil;

public class RefundGridSizeRunnable implements Runnable {

    public final RefundFormActivity activity;

    public RefundGridSizeRunnable(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int lineWidth = activity.otherImageLayout.getWidth();
        int labelWidth = activity.otherImageCountText.getWidth();
        activity.otherImageSize = (lineWidth - labelWidth - DensityUtil.dp2px(52.0F)) / 3;
        ViewGroup.LayoutParams params = activity.otherAddButton.getLayoutParams();
        params.height = activity.otherImageSize;
        params.width = activity.otherImageSize;
        activity.otherAddButton.setLayoutParams(params);
    }

}
