/*
 * Drives the touch offset seek bar on the retouch screen. Progress sets RenderManager.uploadCount
 * and a vertical touch offset of up to half the frame height. When input is not locked, the offset
 * preview views are positioned around the frame center. Otherwise the stored touch point is
 * reapplied to the current edit mode and render work is posted. Starting and stopping a drag show
 * and hide the offset previews, but only when input is not locked.
 */
package app.callback3;

import android.graphics.PointF;
import android.os.Handler;
import android.view.View;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.util.GeometryUtil;
import app.billing.Analytics;
import app.support.RenderManager;

public class RetouchOffsetSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    public final RetouchActivity activity;

    public RetouchOffsetSeekBarListener(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        RenderManager.uploadCount = progress;
        // For example, progress 40 with a frame height of 1000 gives 0.4 * 0.5 * 1000 = 200 as
        // touchOffsetY.
        float fraction = ((float) progress) / 100.0f;
        RetouchActivity activity = this.activity;
        activity.touchOffsetY = fraction * 0.5f * activity.frameRect.height;
        // When input is unlocked, the preview is centered on the frame and the method returns
        // before anything is applied to the edit modes.
        if (!RetouchActivity.isInputLocked) {
            GeometryUtil.FloatRect floatRect = activity.frameRect;
            activity.adjustOffsetViewPosition(floatRect.width / 2.0f + floatRect.x, floatRect.height / 2.0f + floatRect.y, true);
            return;
        }
        PointF pointF = activity.touchPoint;
        if (pointF != null) {
            float touchX = pointF.x;
            float touchY = pointF.y;
            RemovalPanelControl removalPanelControl = activity.removalPanel;
            // The third argument is true unless a removal panel exists and is in eraser mode.
            activity.adjustOffsetViewPosition(touchX, touchY, removalPanelControl == null || !removalPanelControl.isEraserMode());
            // The touch point is converted to image coordinates. Mode 1 scales it by the frame's
            // integer size for the removal panel. Mode 2 scales it by curFrameRect, and only when
            // quickRepairMode is 0. Mode 3 hands it to the render thread.
            PointF convertToImagePoint = activity.convertToImagePoint(activity.touchPoint);
            int editMode = activity.editMode;
            if (editMode == 1) {
                activity.removalPanel.updateOffsetPoint(new PointF(convertToImagePoint.x * ((float) activity.frameRect.wInt()), convertToImagePoint.y * ((float) activity.frameRect.hInt())));
            } else if (editMode == 2) {
                if (activity.quickRepairMode == 0) {
                    GeometryUtil.FloatRect floatRect2 = activity.curFrameRect;
                    activity.colorMaskView.addPoint(new PointF(floatRect2.width * convertToImagePoint.x, floatRect2.height * convertToImagePoint.y));
                }
            } else if (editMode == 3) {
                VideoTextureView videoTextureView = activity.surfaceView;
                ActionRunnable action = new ActionRunnable(this, convertToImagePoint);
                Handler handler = videoTextureView.renderHandler;
                if (handler != null) {
                    handler.post(action);
                }
            }
            // TaskRunnable2 is posted for every edit mode whenever a touch point exists; it is
            // dropped if renderHandler is null.
            VideoTextureView videoTextureView2 = activity.surfaceView;
            TaskRunnable2 task = new TaskRunnable2(this);
            Handler handler2 = videoTextureView2.renderHandler;
            if (handler2 != null) {
                handler2.post(task);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        if (!RetouchActivity.isInputLocked) {
            RetouchActivity activity = this.activity;
            activity.offsetSmallView.setVisibility(View.VISIBLE);
            activity.offsetBigView.setVisibility(View.VISIBLE);
            GeometryUtil.FloatRect floatRect = activity.frameRect;
            // Dragging starts with the preview centered on the frame, matching what
            // onProgressChanged does while input is unlocked.
            activity.adjustOffsetViewPosition(floatRect.width / 2.0f + floatRect.x, floatRect.height / 2.0f + floatRect.y, true);
        }
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        Analytics.sendEvent("编辑页_杂物擦除_Offset", "2.0");
        if (!RetouchActivity.isInputLocked) {
            RetouchActivity activity = this.activity;
            activity.offsetSmallView.setVisibility(View.INVISIBLE);
            activity.offsetBigView.setVisibility(View.INVISIBLE);
            // After the previews are hidden, they are repositioned to the last touch point if
            // there is one.
            PointF pointF = activity.touchPoint;
            if (pointF != null) {
                activity.adjustOffsetViewPosition(pointF.x, pointF.y, true);
            }
        }
    }
}
