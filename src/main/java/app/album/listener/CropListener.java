/*
 * Reacts to crop-view events for the AD edit activity. c() marks the crop as modified and switches
 * the crop view to guideline mode 1. e() moves four corner images to the crop rectangle's edges.
 * The other interface methods are empty.
 */
package app.album.listener;

import android.graphics.PointF;

import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.edmodo.cropper.cropwindow.CropImageView;

import crop.CropEdge2;
import app.util.DensityUtil;

public class CropListener implements CropImageView.a_2 {
    public final AlbumADEditActivity activity;

    public CropListener(AlbumADEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b() {
        // Not implemented
    }

    @Override
    public void c() {
        activity.cropModified = true;
        activity.imgCropRect.setGuidelines(1);
    }

    @Override
    public void d(float x, float y) {
        // Not implemented
    }

    @Override
    public void e(float left, float top, float right, float bottom) {
        // Each coordinate is mapped from crop-view space into the parent by the rule a View uses
        // for scaling around its pivot: parent origin plus pivot plus (point minus pivot) times
        // scale. For example, take rlEdit at left 0, pivotX 500, imgCropRect at left 0, crop left
        // 300 and scaleX 1.5. The x is 0 + 500 + (300 − 500) × 1.5 = 200 before the dp offset.
        float editLeft = activity.rlEdit.getLeft();

        float leftX = editLeft + activity.rlEdit.getPivotX();

        float leftOffset = activity.imgCropRect.getLeft() + left - activity.rlEdit.getPivotX();

        // Left and top positions are pulled back by 12.5 dp and right and bottom ones by 32 dp,
        // both converted to pixels by DensityUtil.
        float cornerLeftX = leftX + leftOffset * activity.rlEdit.getScaleX() - DensityUtil.dpToPx(12.5F);

        float editTop = activity.rlEdit.getTop();

        float topY = editTop + activity.rlEdit.getPivotY();

        float topOffset = activity.imgCropRect.getTop() + top - activity.rlEdit.getPivotY();

        float cornerTopY = topY + topOffset * activity.rlEdit.getScaleY() - DensityUtil.dpToPx(12.5F);

        // The right and bottom values repeat the same steps with the right and bottom edges,
        // reading rlEdit's position again.
        float editLeftForRight = activity.rlEdit.getLeft();

        float rightX = editLeftForRight + activity.rlEdit.getPivotX();

        float rightOffset = activity.imgCropRect.getLeft() + right - activity.rlEdit.getPivotX();

        float cornerRightX = rightX + rightOffset * activity.rlEdit.getScaleX() - DensityUtil.dpToPx(32.0F);

        float editTopForBottom = activity.rlEdit.getTop();

        float bottomY = editTopForBottom + activity.rlEdit.getPivotY();

        float bottomOffset = activity.imgCropRect.getTop() + bottom - activity.rlEdit.getPivotY();

        float cornerBottomY = bottomY + bottomOffset * activity.rlEdit.getScaleY() - DensityUtil.dpToPx(32.0F);

        // Corners 1 to 4 go to top-left, top-right, bottom-left and bottom-right, sharing the four
        // computed values.
        activity.ivCorner1.setX(cornerLeftX);
        activity.ivCorner1.setY(cornerTopY);
        activity.ivCorner2.setX(cornerRightX);
        activity.ivCorner2.setY(cornerTopY);
        activity.ivCorner3.setX(cornerLeftX);
        activity.ivCorner3.setY(cornerBottomY);
        activity.ivCorner4.setX(cornerRightX);
        activity.ivCorner4.setY(cornerBottomY);
    }

    @Override
    public void f(CropEdge2 edge) {
        // Not implemented
    }

    @Override
    public void g(float scale, PointF point) {
        // Not implemented
    }
}
