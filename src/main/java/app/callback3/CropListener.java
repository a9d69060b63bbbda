/*
 * Receives crop-view callbacks for AdjustEditActivity. One callback marks the crop as changed and
 * sets guidelines, and another moves four corner images so they follow the crop rectangle. The
 * remaining callbacks are empty.
 */
package app.callback3;

import android.graphics.PointF;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.edmodo.cropper.cropwindow.CropImageView;
import app.display.DensityUtil;
import crop.CropEdge2;

public class CropListener implements CropImageView.a_2 {
    public final AdjustEditActivity activity;

    public CropListener(AdjustEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c() {
        // Records that the crop was changed, then calls setGuidelines(1) on the crop view.
        activity.cropDirty = true;
        activity.imgCropRect.setGuidelines(1);
    }

    @Override
    public void d(float x, float y) {
    }

    /**
     * Each crop edge is mapped from the crop view's local coordinates into rlEdit's parent space:
     * add the crop view's offset, scale about rlEdit's pivot, then add back the pivot and rlEdit's
     * own position. Top-left values subtract 12.5dp and bottom-right values subtract 32dp. For
     * example, with scale 1, crop view left 0, rlEdit left 100 and leftx 50, x1 is 150 minus
     * 12.5dp.
     */
    @Override
    public void e(float leftx, float topy, float rightx, float bottomy) {
        // 手势引起裁剪框大小变化, 角标动画跟着变化
        float x1 = activity.rlEdit.getScaleX() * (activity.imgCropRect.getLeft() + leftx - activity.rlEdit.getPivotX())
                + (activity.rlEdit.getPivotX() + activity.rlEdit.getLeft())
                - DensityUtil.dp2px(12.5f), y1 = activity.rlEdit.getScaleY() * (activity.imgCropRect.getTop() + topy - activity.rlEdit.getPivotY()) + (activity.rlEdit.getPivotY() + activity.rlEdit.getTop()) - DensityUtil.dp2px(12.5f);
        float x2 = activity.rlEdit.getScaleX() * (activity.imgCropRect.getLeft() + rightx - activity.rlEdit.getPivotX())
                + (activity.rlEdit.getPivotX() + activity.rlEdit.getLeft())
                - DensityUtil.dp2px(32.0f), y2 = activity.rlEdit.getScaleY() * (activity.imgCropRect.getTop() + bottomy - activity.rlEdit.getPivotY()) + (activity.rlEdit.getPivotY() + activity.rlEdit.getTop()) - DensityUtil.dp2px(32.0f);

        // The four corners reuse two x values and two y values: 1 top-left, 2 top-right, 3
        // bottom-left, 4 bottom-right.
        activity.ivCorner1.setX(x1);
        activity.ivCorner1.setY(y1);
        activity.ivCorner2.setX(x2);
        activity.ivCorner2.setY(y1);
        activity.ivCorner3.setX(x1);
        activity.ivCorner3.setY(y2);
        activity.ivCorner4.setX(x2);
        activity.ivCorner4.setY(y2);
    }

    @Override
    public void g(float scale, PointF pivot) {

    }

    @Override
    public void b() {

    }

    @Override
    public void f(CropEdge2 ratio) {

    }
}
