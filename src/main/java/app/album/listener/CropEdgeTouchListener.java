/*
 * Draws a magnifier while a crop edge is dragged. The listener shows the magnifier panel and moves
 * it to the other top corner when the finger nears it. It then copies the square around the finger
 * from the image layer and the edge layer into two bitmaps, each shown in its own image view. The
 * bitmaps and canvases are created lazily on the activity and reused for later drag events, so
 * their size is fixed by the magnifier frame width at the first drag.
 */
package app.album.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.CropEdge;

public class CropEdgeTouchListener implements CropEdge.TouchCallback {
    public final AlbumCropActivity activity;

    public CropEdgeTouchListener(AlbumCropActivity albumCropActivity) {
        this.activity = albumCropActivity;
    }

    /**
     * Runs for each drag event, which is why it reuses the activity's bitmaps and canvases instead
     * of allocating new ones each time.
     */
    public void onCropEdgeDragged(MotionEvent motionEvent) {
        this.activity.binding.magnifierLayout.setVisibility(View.VISIBLE);
        AlbumCropActivity albumCropActivity = this.activity;

        PointF pointF = new PointF();
        pointF.x = motionEvent.getX();
        pointF.y = motionEvent.getY();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) albumCropActivity.binding.magnifierLayout.getLayoutParams();
        // move the magnifier away from the corner the finger is in
        if (pointF.x < ((float) (layoutParams.width + AppUtils.dpToPx(10.0f))) && pointF.y < ((float) (layoutParams.height + AppUtils.dpToPx(10.0f)))) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.rightMargin = AppUtils.dpToPx(10.0f);
        } else if (pointF.x < ((float) (albumCropActivity.binding.rootLayout.getMeasuredWidth() - AppUtils.dpToPx(10.0f))) && pointF.x > ((float) (albumCropActivity.binding.rootLayout.getMeasuredWidth() - AppUtils.dpToPx(10.0f) - layoutParams.width)) && pointF.y < ((float) (layoutParams.height + AppUtils.dpToPx(10.0f)))) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.leftMargin = AppUtils.dpToPx(10.0f);
        }
        // Reapplies the params so the rule and margin changes take effect.
        albumCropActivity.binding.magnifierLayout.setLayoutParams(layoutParams);
        // Both sides come from the frame width, so the sampled window is square; dividing by 1.0f
        // leaves the value unchanged.
        int width = (int) (((float) albumCropActivity.binding.magnifierFrame.getWidth()) / 1.0f);
        int width2 = (int) (((float) albumCropActivity.binding.magnifierFrame.getWidth()) / 1.0f);
        // Centres the window on the finger; for example, a 200px window at x 50 starts at left
        // -50.
        float left = pointF.x - ((float) (width / 2));
        float top = pointF.y - ((float) (width2 / 2));
        // Clamps the window inside viewWidth by viewHeight, so a left of -50 becomes 0, and a
        // window past the right edge starts at viewWidth minus its size.
        if (((float) width) + left > ((float) albumCropActivity.viewWidth)) {
            left = (float) (albumCropActivity.viewWidth - width);
        } else if (left < 0.0f) {
            left = 0.0f;
        }
        float bottom = top + ((float) width2);
        if (bottom > ((float) albumCropActivity.viewHeight)) {
            top = (float) (albumCropActivity.viewHeight - width2);
        } else if (top < 0.0f) {
            top = 0.0f;
        }
        // Created once at the first drag's size and reused afterwards.
        if (albumCropActivity.imageMagnifierBitmap == null) {
            albumCropActivity.imageMagnifierBitmap = Bitmap.createBitmap(width, width2, Bitmap.Config.ARGB_8888);
            albumCropActivity.imageMagnifierCanvas = new Canvas(albumCropActivity.imageMagnifierBitmap);
        }
        // Clears the previous frame so transparent parts of the layer do not keep stale pixels.
        albumCropActivity.imageMagnifierCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        albumCropActivity.imageMagnifierCanvas.save();
        // Translating by the negated offset draws the window at (left, top) into the bitmap origin.
        albumCropActivity.imageMagnifierCanvas.translate(-left, -top);
        albumCropActivity.binding.imageLayer.draw(albumCropActivity.imageMagnifierCanvas);
        albumCropActivity.imageMagnifierCanvas.restore();
        ImageView imageView = albumCropActivity.binding.ivImageMagnifier;
        Bitmap bitmap = albumCropActivity.imageMagnifierBitmap;
        // The view gets an immutable copy, so redrawing the shared bitmap on the next event does
        // not change the image already set.
        imageView.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
        // The edge layer is sampled with the same window into its own bitmap and canvas.
        if (albumCropActivity.edgeMagnifierBitmap == null) {
            albumCropActivity.edgeMagnifierBitmap = Bitmap.createBitmap(width, width2, Bitmap.Config.ARGB_8888);
            albumCropActivity.edgeMagnifierCanvas = new Canvas(albumCropActivity.edgeMagnifierBitmap);
        }
        albumCropActivity.edgeMagnifierCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        albumCropActivity.edgeMagnifierCanvas.save();
        albumCropActivity.edgeMagnifierCanvas.translate(-left, -top);
        albumCropActivity.binding.edgeLayer.draw(albumCropActivity.edgeMagnifierCanvas);
        albumCropActivity.edgeMagnifierCanvas.restore();
        ImageView imageView2 = albumCropActivity.binding.ivEdgeMagnifier;
        Bitmap bitmap2 = albumCropActivity.edgeMagnifierBitmap;
        imageView2.setImageBitmap(bitmap2.copy(bitmap2.getConfig(), false));
    }
}
