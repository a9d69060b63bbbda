/*
 * Sizes the square add button of the deal-image row from measured widths after layout. The width
 * left after its count label and 52 dp is divided by three. For example, 900 px minus 150 px minus
 * 156 px gives 594, so each cell is 198 px.
 */
package app.feedback.ui;

import android.view.ViewGroup;

import com.prilaren.feedback.RefundFormActivity;

import app.display.DensityUtil;

public class RefundGridSizeRunnableAlt implements Runnable {

    public final RefundFormActivity activity;

    public RefundGridSizeRunnableAlt(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int lineWidth = activity.dealImageLayout.getWidth();
        int labelWidth = activity.dealImageCountText.getWidth();
        activity.dealImageSize = (lineWidth - labelWidth - DensityUtil.dp2px(52.0F)) / 3;
        ViewGroup.LayoutParams params = activity.dealAddButton.getLayoutParams();
        params.height = activity.dealImageSize;
        params.width = activity.dealImageSize;
        activity.dealAddButton.setLayoutParams(params);
    }

}
