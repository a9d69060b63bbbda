/*
 * Turns drags on a touch-point view into blur edits on BlurActivity, reading activity.mode on
 * every event. With mode 2 a drag moves the blur center and redraws the radial blur. In shape mode
 * it moves the shape held in activity.shapeInfo. Otherwise it pans the image through
 * clampTranslation. Every move works on the delta from lastPoint, so onTouchDown must run first to
 * seed it, and shape drags also need the shapeInfo it fetches.
 */
package app.callback3;

import android.graphics.PointF;

import app.dispatch3.LogHelper;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.view.TouchPointView;

public class BlurTouchListener implements TouchPointView.TouchListener {
    /**
     * Last touch seen; each move subtracts it to get a per-event delta, then replaces it.
     */
    public PointF lastPoint;
    public final BlurActivity activity;

    public BlurTouchListener(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown(PointF point) {
        LogHelper.logFloat(new StringBuilder("onTouchDown: ").append(point.x).append(","), point.y, "BlurActivity");
        lastPoint = point;
        if (activity.mode != 2) {
            if (activity.isShapeMode()) {
                // Fetched once per touch, so the moves that follow edit this object's position in
                // place.
                activity.shapeInfo = activity.project.projectBlur.getShapeInfo();
            }
        }
    }

    @Override
    public void onTouchUp(PointF point) {
        LogHelper.logFloat(new StringBuilder("onTouchDown: ").append(point.x).append(","), point.y, "BlurActivity");
        if (activity.mode == 2) {
            // Commits and renders the final center, because throttled moves may have skipped the
            // last position.
            activity.project.projectBlur.setCenter(activity.center);
            activity.renderRadialBlur(activity.currentIntensity);
        }
    }

    @Override
    public void onTouchMove(PointF point) {

        LogHelper.logFloat(new StringBuilder("onTouchDown: ").append(point.x).append(","), point.y, "BlurActivity");

        float dx = 0;
        float dy = 0;
        if (activity.mode == 2) {
            dx = point.x - lastPoint.x;
            dy = point.y - lastPoint.y;
            LogHelper.logFloat(new StringBuilder().append("onTouchMove: ").append(dx).append("  "), activity.center.x, "BlurActivity");
            lastPoint = point;
            // Clamps the center to the frame widened by the offset on each side; with width 1000
            // and offset 50, a center of 1020 moved by 40 stops at 1050.
            activity.center.x = java.lang.Math.max(-activity.frameOffsetX, java.lang.Math.min(activity.center.x + dx, activity.frameRect.width + activity.frameOffsetX));
            activity.center.y = java.lang.Math.max(-activity.frameOffsetY, java.lang.Math.min(activity.center.y + dy, activity.frameRect.height + activity.frameOffsetY));
            LogHelper.logFloat(new StringBuilder("onTouchMove22: "), activity.center.x, "BlurActivity");

            activity.updateCenterIcon(activity.center);

            // Re-render at most once every 100 ms while dragging
            long currentTime = System.currentTimeMillis();
            // renderStartTime is shared with the shape branch, so both throttle against the same
            // last render.
            if (currentTime - activity.renderStartTime > 100) {
                activity.project.projectBlur.setCenter(activity.center);
                activity.renderRadialBlur(activity.currentIntensity);
                activity.renderStartTime = currentTime;
            }
        } else if (activity.isShapeMode()) {
            dx = point.x - lastPoint.x;
            dy = point.y - lastPoint.y;
            lastPoint = point;
            // Shape positions are clamped to the bare frame, from 0 to its width or height, with
            // no offset margin.
            activity.shapeInfo.position.x = Math.max(0, java.lang.Math.min(activity.shapeInfo.position.x + dx, activity.frameRect.width));
            activity.shapeInfo.position.y = Math.max(0, java.lang.Math.min(activity.shapeInfo.position.y + dy, activity.frameRect.height));

            long currentTime = System.currentTimeMillis();
            if (currentTime - activity.renderStartTime > 100) {
                activity.renderBlurAsync(activity.currentIntensity);
                activity.renderStartTime = currentTime;
            }
        }else {
            dx = point.x - lastPoint.x;
            dy = point.y - lastPoint.y;
            lastPoint = point;
            BlurActivity.clampTranslation(activity, dx, dy);
        }

    }
}
