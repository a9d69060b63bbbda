/*
 * Body edit module that creates a whole-video body edit segment in the shared segment pool and
 * turns cached body keypoints for a frame into selection rectangles on the face rect view. When a
 * frame has no body data, it takes the throttled delayed-update path and clears the rectangles.
 * Otherwise it shows the multi-body button and, while that button is selected, builds one padded
 * rectangle per body, setting the top from the head point when a face matches the body.
 */
package app.videoexport;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.model.EditStatus;
import com.prilaren.prettyo.model.video.BeautyBodyEditInfo;
import com.prilaren.prettyo.model.video.EditSegment;
import com.prilaren.prettyo.model.video.SegmentPool;

import app.beauty.BeautyDataCache;
import app.facedetect.ContextHolder;
import face.overlay.FaceRectView;

public class BodyEditModule extends ThrottledEditModule {
    public EditSegment<BeautyBodyEditInfo> bodySegment;
    public int bodyIndex;
    public int clickCount;

    public BodyEditModule(VideoEditActivity activity) {
        super(activity);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void scheduleUpdate() {

    }

    /**
     * Copies the pooled segment that covers time 0 for the selected body, or builds a new one
     * whose info targets that body. It then stretches the segment from 0 to the full duration and
     * adds it to the pool; the result is always true.
     */
    public boolean applyBodySegment() {
        long videoDuration = this.controller.getDuration();
        EditSegment<BeautyBodyEditInfo> segment = SegmentPool.getInstance().findContainTimeBeautyBodySegment(0L, EditStatus.selectedBody);
        EditSegment<BeautyBodyEditInfo> editSeg;
        if (segment != null) {
            editSeg = segment.instanceCopy(false);
            editSeg.startTime = 0L;
            editSeg.endTime = videoDuration;
        } else {
            editSeg = new EditSegment<>();
            editSeg.startTime = 0L;
            editSeg.endTime = videoDuration;
            BeautyBodyEditInfo info = new BeautyBodyEditInfo();
            info.targetIndex = EditStatus.selectedBody;
            editSeg.editInfo = info;
        }

        SegmentPool.getInstance().addBeautyBodySegment(editSeg);
        this.bodySegment = editSeg;
        return true;
    }

    public void updateBodyRects(long timestamp) {
        float[] bodyPoints = BeautyDataCache.bodyData.get(timestamp);
        // The first value is the body count; the negated comparison sends a count of 1 or less, or
        // NaN, down the no-data path.
        if (bodyPoints == null || !(bodyPoints[0] > 1.0F)) {
            throttleClick(activity.multiBodyIv);
            activity.getFaceRectView().setRects(null);
            return;
        }

        // Clearing the throttle flag lets a later frame without bodies post a new delayed update.
        busy = false;
        activity.multiBodyIv.setVisibility(View.VISIBLE);
        if (!activity.multiBodyIv.isSelected()) {
            return;
        }
        RectF[] rects = null;
        float[] points = BeautyDataCache.faceData.get(timestamp);
        activity.getFaceRectView().setSelectRect(EditStatus.selectedBody);
        FaceRectView faceRectView = activity.getFaceRectView();
        int frameWidth = this.controller.width;
        int frameHeight = this.controller.height;

        if (bodyPoints != null) {
            int faceCount = (int) bodyPoints[0];
            if (faceCount != 0) {
                rects = new RectF[faceCount];

                // after the leading count, every body takes 34 values
                for (int j = 0; j < faceCount; ++j) {
                    int base = j * 34;
                    // Offsets are shifted by one past the count: left is the smaller x at 12 or
                    // 24, right the larger x at 10 or 22, and top and bottom use the y values just
                    // after those x offsets; for example, x values 100 and 120 give left 100.
                    float left = Math.min(bodyPoints[base + 1 + 12], bodyPoints[base + 1 + 24]);
                    float right = Math.max(bodyPoints[base + 1 + 10], bodyPoints[base + 1 + 22]);
                    float top = Math.min(bodyPoints[base + 1 + 10 + 1], bodyPoints[base + 1 + 12 + 1]);
                    float bottom = Math.max(bodyPoints[base + 1 + 30 + 1], bodyPoints[base + 1 + 32 + 1]);

                    float width = Math.abs(right - left);
                    float height = Math.abs(bottom - top);
                    // Widens the box by 15% of its width on each side and extends the bottom by a
                    // tenth of its height; a body spanning x 100 to 300 (width 200) becomes 70 to
                    // 330.
                    RectF faceRect = new RectF(left - width * 0.15F, top, right + width * 0.15F, bottom + height / 10.0F);
                    // Dropping the leading count makes body j start at j*34 in the copy, which is
                    // the indexing the head point below relies on.
                    float[] pointsCopy = new float[bodyPoints.length - 1];
                    System.arraycopy(bodyPoints, 1, pointsCopy, 0, pointsCopy.length);
                    int contained = ContextHolder.findFaceIndex(points, pointsCopy, j, frameWidth, frameHeight);
                    if (contained >= 0) {
                        PointF headPoint = new PointF(pointsCopy[0 + base], pointsCopy[1 + base]);
                        // With a matching face, the top moves to 10% of the box height above the
                        // head y, clamped at 0; for example, head y 50 with height 300 gives 20.
                        faceRect.top = Math.max(headPoint.y - faceRect.height() * 0.1F, 0.0F);
                    } else {
                        faceRect.top = Math.max(faceRect.top - faceRect.height() * 0.2F, 0.0F);
                    }

                    rects[j] = faceRect;
                }
            }
        }

        faceRectView.setRects(rects);

    }
}
