/*
 * Turns touch down, move and up on the retouch view into edits whose kind depends on the
 * activity's editMode. Mode 3 posts point tasks to the render thread. Mode 1 feeds strokes to the
 * removal panel's mask views and pushes each finished stroke onto its history. Mode 2 with
 * quickRepairMode 0 draws on the activity's colour mask and starts background work on release.
 * Each handler also writes the touch position into the shared VertexBuffer and posts a
 * RetouchTask. hintPending is set only on down, so it governs the whole gesture up to the matching
 * up.
 */
package app.callback3;

import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.billing.Analytics;
import app.history.HistoryManager;
import app.history.TouchRecord;
import app.support.VertexBuffer;
import magnifier.MagnifierState;
import util.thread.ThreadUtil;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.RetouchActivity.RetouchCallback;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.bean.TouchPoint;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.TouchPointView;

import java.util.List;

/**
 * Touch listener for the retouch screen. Each gesture is routed by editMode, and GL work is posted
 * to surfaceView.renderHandler; if that handler is null, the work is dropped.
 */
public class RetouchEditTouchListener implements TouchPointView.TouchListener {
    /**
     * Set on down when editMode has no touch editing. onTouchMove returns early while it is true,
     * and onTouchUp clears it and returns before any editing code.
     */
    public boolean hintPending;
    /**
     * Owner of every view, flag and frame rect this listener reads and writes; the handlers work
     * on it directly and keep no copies.
     */
    public final RetouchActivity activity;

    public RetouchEditTouchListener(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown(PointF point) {
        // isInputLocked is static, so it is shared by all RetouchActivity instances; it stays true
        // until onTouchUp clears it.
        RetouchActivity.isInputLocked = true;
        activity.bottomMask.setVisibility(View.VISIBLE);
        // The converted point is treated as a fraction of the frame: later steps multiply it by
        // frame width and height, so (0.5, 0.25) on a 1000x800 frame becomes (500, 200).
        PointF imagePoint = activity.convertToImagePoint(point);
        activity.isZoomEnabled = true;

        // Modes 0, 6 and 7 have no touch editing; the release shows a hint instead
        if (activity.editMode == 0 || activity.editMode == 6 || activity.editMode == 7) {
            hintPending = true;
            return;
        }

        hintPending = false;
        activity.redoContainer.setVisibility(View.INVISIBLE);
        activity.ivCompare.setVisibility(View.INVISIBLE);
        activity.magnifierView.setVisibility(View.VISIBLE);
        // Both fields keep raw view coordinates, not the image point; onTouchMove updates only
        // touchPoint, so touchStartPoint stays at the press position.
        activity.touchStartPoint = point;
        activity.touchPoint = point;

        if (activity.editMode == 3) {
            activity.restoreStarted = true;
        }

        float x, y;
        // In removal mode the offset view may follow the finger only when the panel is null,
        // inactive or not in brush mode.
        if (activity.editMode == 1) {
            x = point.x; y = point.y;
            RemovalPanelControl panel = activity.removalPanel;
            boolean allowed = true;
            if (panel != null && panel.isActive) {
                allowed = !panel.isBrushMode();
            }
            activity.adjustOffsetViewPosition(x, y, allowed);
        } else {
            x = point.x; y = point.y;
            activity.adjustOffsetViewPosition(x, y, true);
        }

        if (activity.editMode == 3) {
            // The static isMagnifierHidden flag gates the start event, so the event is logged at
            // most once until the flag is reset; mode 2 uses the same flag.
            if (!RetouchActivity.isMagnifierHidden) {
                RetouchActivity.isMagnifierHidden = true;
                Analytics.logEvent("编辑页_杂物擦除_恢复_开始", "2.0");
            }
            activity.offsetBigView.setVisibility(View.VISIBLE);
            activity.offsetSmallView.setVisibility(View.VISIBLE);

            // Task argument 0 marks the first point of a restore stroke; onTouchMove posts the
            // same task type with 1.
            RetouchPointTask pointTask = new RetouchPointTask(this, imagePoint, 0);
            Handler handler = activity.surfaceView.renderHandler;
            if (handler != null) {
                handler.post(pointTask);
            }

        } else if (activity.editMode == 1) {
            RemovalPanelControl panel = activity.removalPanel;
            // Removal mode scales by frameRect's integer width and height, while the other modes
            // scale by curFrameRect.
            PointF pixelPoint = new PointF(imagePoint.x * activity.frameRect.wInt(),
                    imagePoint.y * activity.frameRect.hInt());

            // The current visibility is saved before hiding, so onTouchUp can put the button back
            // as it was.
            panel.savedButtonVisibility = panel.actionButton.getVisibility();
            panel.actionButton.setVisibility(View.INVISIBLE);

            if (panel.callback != null) {
                int currentScreen = panel.getCurrentScreen();
                ((RetouchCallback) panel.callback).onPanelTouch(true, currentScreen);
            }

            // Each tool logs its start event once per panel through startLogged. Tools 0 and 1
            // start on colorMaskView, 2 on maskView and 3 on both; any other toolType does nothing
            // here.
            switch (panel.toolType) {
                case 0:
                    if (!panel.startLogged) { panel.startLogged = true; Analytics.logEvent("编辑页_杂物擦除_物体擦除_笔刷_开始", "2.0"); }
                    panel.colorMaskView.setStartPoint(new PointF(pixelPoint.x, pixelPoint.y));
                    break;
                case 1:
                    if (!panel.startLogged) { panel.startLogged = true; Analytics.logEvent("编辑页_杂物擦除_物体擦除_套索_开始", "2.0"); }
                    panel.colorMaskView.setTouching(true);
                    panel.colorMaskView.setStartPoint(new PointF(pixelPoint.x, pixelPoint.y));
                    break;
                case 2:
                    if (!panel.startLogged) { panel.startLogged = true; Analytics.logEvent("编辑页_杂物擦除_物体擦除_蒙版_开始", "2.0"); }
                    panel.maskView.setStartPoint(new PointF(pixelPoint.x, pixelPoint.y));
                    break;
                case 3:
                    if (!panel.startLogged) { panel.startLogged = true; Analytics.logEvent("编辑页_杂物擦除_物体擦除_橡皮擦_开始", "2.0"); }
                    panel.colorMaskView.setStartPoint(new PointF(pixelPoint.x, pixelPoint.y));
                    panel.maskView.setStartPoint(new PointF(pixelPoint.x, pixelPoint.y));
                    break;
            }
        } else if (activity.editMode == 2) {
            if (!RetouchActivity.isMagnifierHidden) {
                RetouchActivity.isMagnifierHidden = true;
                Analytics.logEvent("编辑页_杂物擦除_快速擦除_修复_开始", "2.0");
            }
            // Only quickRepairMode 0 shows the offset views and starts a stroke on the colour
            // mask; other quick-repair modes only log and set the position below.
            if (activity.quickRepairMode == 0) {
                activity.offsetBigView.setVisibility(View.VISIBLE);
                activity.offsetSmallView.setVisibility(View.VISIBLE);
                float px = imagePoint.x * activity.curFrameRect.width;
                float py = imagePoint.y * activity.curFrameRect.height;
                activity.colorMaskView.setStartPoint(new PointF(px, py));
            }
        }

        // Brush mode measures y from the bottom of the surface
        if (activity.editMode == 3) {
            float px = imagePoint.x * activity.curFrameRect.width;
            float py = imagePoint.y * activity.curFrameRect.height;
            VertexBuffer.shared.setPosition(px, activity.surfaceView.getHeight() - py);
        } else {
            float px = imagePoint.x * activity.curFrameRect.width;
            float py = imagePoint.y * activity.curFrameRect.height;
            VertexBuffer.shared.setPosition(px, py);
        }
        // The magnifier layers read the same touch point and centre that onDrawFrame gives the GL
        // magnifier.
        MagnifierState.instance.touchPoint = VertexBuffer.shared.position;
        MagnifierState.instance.centerPoint = VertexBuffer.shared.anchor;

        // When the finger is inside the magnifier's area, the magnifier is moved to the other
        // side.
        if (RetouchActivity.isInMagnifierArea(activity, point)) {
            RetouchActivity.toggleMagnifierSide(activity);
        }

        // Task 3 is the render step for a press; onTouchMove posts 4 and onTouchUp uses 0, 1 or 2.
        RetouchTask task = new RetouchTask(this, 3);
        Handler handler = activity.surfaceView.renderHandler;
        if (handler != null) {
            handler.post(task);
        }
    }

    @Override
    public void onTouchUp(PointF point) {
        activity.bottomMask.setVisibility(View.INVISIBLE);
        RetouchActivity.isInputLocked = false;
        activity.isZoomEnabled = false;

        if (hintPending) {
            hintPending = false;
            // The hint is shown only when isInitialized is false. The flag is reset either way,
            // and the early return skips every view reset below.
            if (!activity.isInitialized) {
                final String hint = activity.getString(R.string.selectFunction);
                ToastUtil.showToastWithDuration(hint, Toast.LENGTH_SHORT);
            }
            activity.isInitialized = false;
            return;
        }

        // This restore runs only when isInitialized is set; the point-based block below sets the
        // saved visibility again whenever point is non-null and the mode is 1.
        if (activity.isInitialized && activity.editMode == 1) {
            RemovalPanelControl panel = activity.removalPanel;
            int savedVisibility = panel.savedButtonVisibility;
            // A button that was visible is restored directly; any other saved state is
            // recomputed by updateButtons.
            if (savedVisibility != View.VISIBLE) {
                panel.updateButtons();
            } else {
                panel.actionButton.setVisibility(savedVisibility);
            }
        }

        activity.isInitialized = false;

        activity.magnifierView.setVisibility(View.INVISIBLE);
        activity.redoContainer.setVisibility(View.VISIBLE);
        activity.ivCompare.setVisibility(View.VISIBLE);
        activity.offsetSmallView.setVisibility(View.INVISIBLE);
        activity.offsetBigView.setVisibility(View.INVISIBLE);

        // A null point skips stroke completion and history, but the magnifier and offset views
        // above are still hidden.
        if (point != null && activity.editMode == 1) {
            PointF imagePoint = activity.convertToImagePoint(point);
            RemovalPanelControl panel = activity.removalPanel;
            new PointF(imagePoint.x * activity.frameRect.wInt(),
                    imagePoint.y * activity.frameRect.hInt());

            panel.actionButton.setVisibility(panel.savedButtonVisibility);

            if (panel.callback != null) {
                int currentScreen = panel.getCurrentScreen();
                ((RetouchCallback) panel.callback).onPanelTouch(false, currentScreen);
            }

            // Tools 0 to 2 copy the current overlay path into lastOverlayPath before finishing and
            // raise their own counter. Tool 3 finishes both views but changes neither a counter
            // nor lastOverlayPath.
            switch (panel.toolType) {
                case 0:
                    panel.colorMaskView.lastOverlayPath = panel.colorMaskView.overlayPath;
                    panel.colorMaskView.finishStroke();
                    panel.brushCount++;
                    break;
                case 1:
                    panel.colorMaskView.lastOverlayPath = panel.colorMaskView.overlayPath;
                    panel.colorMaskView.setTouching(false);
                    panel.colorMaskView.invalidate();
                    panel.colorMaskView.finishStroke();
                    panel.lassoCount++;
                    break;
                case 2:
                    panel.colorMaskView.lastOverlayPath = panel.colorMaskView.overlayPath;
                    panel.maskView.finishStroke();
                    panel.maskCount++;
                    break;
                case 3:
                    panel.colorMaskView.finishStroke();
                    panel.maskView.finishStroke();
                    break;
            }

            panel.updateButtons();
            panel.actionButton.setSelected(false);

            // Record the stroke for undo/redo
            HistoryManager hm = panel.history;
            int touchType = panel.toolType;
            List<List<TouchPoint>> strokes = panel.colorMaskView.strokes;
            List<List<TouchPoint>> points = panel.maskView.strokes;
            String overlay = panel.colorMaskView.overlayPath;
            String lastOverlay = panel.colorMaskView.lastOverlayPath;
            // One record per release holds the tool and both views' stroke lists. Clearing redo
            // makes a new stroke discard redo history, and the recorder then gets the new undo and
            // redo availability.
            hm.undoStack.push(new TouchRecord(touchType, strokes, points, overlay, lastOverlay));
            hm.redoStack.clear();
            if (hm.recorder != null) {
                hm.recorder.onStateChanged(!hm.undoStack.empty(), !hm.redoStack.empty());
            }

            // In brush mode the big offset view is given the activity's brush radius again after
            // the stroke.
            if (activity.removalPanel.isBrushMode()) {
                activity.offsetBigView.setRadius(activity.brushRadius);
            }
        }

        // The view stays disabled until RetouchTask 0 runs 100 ms later from the view's own
        // message queue, not the render handler.
        activity.touchPointView.setEnabled(false);
        activity.touchPointView.postDelayed(new RetouchTask(this, 0), 100L);

        // restoreStarted and restoreEnded are set before task 1 is posted to the render handler.
        if (activity.editMode == 3) {
            activity.offsetBigView.setVisibility(View.INVISIBLE);
            activity.offsetSmallView.setVisibility(View.INVISIBLE);
            activity.restoreStarted = false;
            activity.restoreEnded = true;
            RetouchTask task = new RetouchTask(this, 1);
            Handler handler = activity.surfaceView.renderHandler;
            if (handler != null) {
                handler.post(task);
            }
        } else if (activity.editMode == 2 && activity.quickRepairMode == 0) {
            activity.colorMaskView.pendingStart = null;
            activity.colorMaskView.lastTouch = null;
            activity.btnGo.setVisibility(View.INVISIBLE);
            RetouchTask task = new RetouchTask(this, 2);
            // Task 2 runs on the shared executor, not the GL thread, after the colour mask's
            // pending start and last touch are cleared and the go button is hidden.
            ThreadUtil.executor.execute(task);
        }
    }

    @Override
    public void onTouchMove(PointF point) {
        PointF imagePoint = activity.convertToImagePoint(point);

        if (hintPending) {
            return;
        }

        activity.touchPoint = point;

        if (activity.editMode == 3) {
            // restoreStarted is true only from the press to the first move.
            activity.restoreStarted = false;
        }

        if (activity.editMode == 1) {
            float x = point.x;
            float y = point.y;
            RemovalPanelControl panel = activity.removalPanel;
            // Unlike onTouchDown, isActive is not checked here: only a null panel or a panel
            // outside brush mode lets the offset view follow.
            activity.adjustOffsetViewPosition(x, y, panel == null || !panel.isBrushMode());
        } else {
            activity.adjustOffsetViewPosition(point.x, point.y, true);
        }

        if (activity.editMode == 3) {
            RetouchPointTask pointTask = new RetouchPointTask(this, imagePoint, 1);
            Handler handler = activity.surfaceView.renderHandler;
            if (handler != null) {
                handler.post(pointTask);
            }
        } else if (activity.editMode == 1) {
            float imgX = imagePoint.x * activity.frameRect.wInt();
            float imgY = imagePoint.y * activity.frameRect.hInt();
            // The integer frameRect size is used here as well, so move points share a scale with
            // the start point set on down.
            activity.removalPanel.addTouchPoint(new PointF(imgX, imgY));
        } else if (activity.editMode == 2 && activity.quickRepairMode == 0) {
            float scaledX = activity.curFrameRect.width * imagePoint.x;
            float scaledY = activity.curFrameRect.height * imagePoint.y;
            // Quick repair points use curFrameRect, matching the start point set on down for
            // quickRepairMode 0.
            activity.colorMaskView.addPoint(new PointF(scaledX, scaledY));
        }

        // Brush mode measures y from the bottom of the surface
        float px, py;
        if (activity.editMode == 3) {
            px = imagePoint.x * activity.curFrameRect.width;
            py = imagePoint.y * activity.curFrameRect.height;
            VertexBuffer.shared.setPosition(px, activity.surfaceView.getHeight() - py);
        } else {
            px = imagePoint.x * activity.curFrameRect.width;
            py = imagePoint.y * activity.curFrameRect.height;
            VertexBuffer.shared.setPosition(px, py);
        }

        if (RetouchActivity.isInMagnifierArea(activity, point)) {
            RetouchActivity.toggleMagnifierSide(activity);
        }

        // Task 4 is the per-move render step; nothing is posted while the render handler is null.
        RetouchTask task = new RetouchTask(this, 4);
        Handler handler = activity.surfaceView.renderHandler;
        if (handler != null) {
            handler.post(task);
        }
    }
}
