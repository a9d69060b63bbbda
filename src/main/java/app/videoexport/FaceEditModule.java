/*
 * Face edit module that adds itself to the activity's edit module list on creation and removes
 * itself on event 1. It creates a whole-video beauty segment for the selected face, draws cached
 * face rectangles while the multi-face button is selected, and zooms the image transformer onto a
 * chosen face. Frames without faces take the throttled path inherited from ThrottledEditModule.
 */
package app.videoexport;

import android.graphics.RectF;
import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.model.EditStatus;
import com.prilaren.prettyo.model.video.BeautyEditInfo;
import com.prilaren.prettyo.model.video.EditSegment;
import com.prilaren.prettyo.model.video.SegmentPool;

import app.asset.ImageTransformer;
import app.asset.ThreadUtils;
import app.contrast.TaskRunnable;
import app.gfx.RenderUtils;
import app.portrait.detect.RoundCompleteCallback;
import app.util2.AppUtils;
import detect.DetectUtils;

public class FaceEditModule extends ThrottledEditModule {
    public EditSegment<BeautyEditInfo> faceSegment;
    public int clickCount;

    public FaceEditModule(VideoEditActivity activity) {
        super(activity);
        activity.editModules.add(this);
    }


    @Override
    public void scheduleUpdate() {
        ThreadUtils.runOnMainDelayed(new TaskRunnable(this), 100L);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onEvent(int what) {
        // Only event 1 acts, taking the module out of the activity's list; other values are
        // ignored.
        switch (what) {
            case 1:
                activity.editModules.remove(this);
                return;
        }
    }

    @Override
    public void onRelease() {
    }


    /**
     * Same pattern as the body module: copy the segment covering time 0 for the selected face or
     * create a new one, span it over the whole duration and add it to the pool. The result is
     * always true.
     */
    public boolean applyFaceSegment() {
        long videoDuration = this.controller.getDuration();
        EditSegment<BeautyEditInfo> sameSegment = SegmentPool.getInstance().findContainTimeBeautySegment(0L, EditStatus.selectedFace);
        // 判断是否有相同的
        EditSegment<BeautyEditInfo> editSeg;
        if (sameSegment != null) {
            // 复制分段信息
            editSeg = sameSegment.instanceCopy(false);
            editSeg.startTime = 0L;
            editSeg.endTime = videoDuration;
        } else {
            // 创建新的分段
            editSeg = new EditSegment<>();
            editSeg.startTime = 0L;
            editSeg.endTime = videoDuration;

            BeautyEditInfo info = new BeautyEditInfo();
            info.targetIndex = EditStatus.selectedFace;
            editSeg.editInfo = info;
        }

        SegmentPool.getInstance().addBeautySegment(editSeg);
        this.faceSegment = editSeg;

        return true;
    }


    public void updateFaceRects(long timestamp) {
        // 获取缓存点
        float[] cachedPoints = DetectUtils.getCachedPoints(timestamp);
        // Index 0 holds the face count, and only a count above 1 counts as having faces here.
        boolean hasFace = cachedPoints != null && cachedPoints[0] > 1;

        if (!hasFace) {
            throttleClick(activity.multiFaceIv);
            activity.getFaceRectView().setRects(null);
            return;
        }
        // Reset so the next frame without faces can schedule another throttled update.
        busy = false;
        activity.multiFaceIv.setVisibility(View.VISIBLE);
        if (!activity.multiFaceIv.isSelected()) {
            return;
        }
        activity.getFaceRectView().setSelectRect(EditStatus.selectedFace);
        activity.getFaceRectView().setRects(RenderUtils.getFaceRects(cachedPoints));
    }

    public void highlightFace(int index) {
        RectF[] facePositions = RenderUtils.getFaceRects(DetectUtils.getCachedPoints(controller.getCurrentPosition()));
        // Stops when there are no rectangles or the index is past the end; callers must pass a
        // non-negative index.
        if (facePositions == null || index >= facePositions.length) {
            return;
        }

        RectF faceRect = facePositions[index];
        // Enlarges the face box 1.8 times with its aspect kept, so the zoom leaves room around the
        // face.
        final RectF expandedFaceRect = AppUtils.scaleRectKeepAspect(faceRect, 1.8F);

        final ImageTransformer transformer = activity.imageTransformer;
        int[] scale = controller.getViewport();
        // Refreshes the transformer's layout from the controller's four viewport values before
        // zooming.
        transformer.initLayout(scale[0], scale[1], scale[2], scale[3]);

        // The second argument works out to 5.0; the callback receives the module and the
        // transformer.
        transformer.zoomToRect(expandedFaceRect, 5000.0F / 1000.0F, new RoundCompleteCallback(this, transformer));
    }
}
