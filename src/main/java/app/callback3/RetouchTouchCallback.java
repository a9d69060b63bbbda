/*
 * Handles pinch and drag gestures on the retouch screen. onScale clamps the zoom to [1, 8],
 * applies it to the content and image views, pulls the translation back within bounds, posts a
 * render task, and updates the removal panel and color mask. onDrag moves the content with the
 * same bounds. onGestureStart hides the magnifier and offset views, copies the current scale,
 * which onScale keeps in curScale, into the touch view, and posts a render task only in edit mode
 * 3. Rotation is refused.
 */
package app.callback3;

import android.os.Handler;
import android.view.View;

import app.billing.Analytics;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.view.TouchPointView;

public class RetouchTouchCallback implements TouchPointView.GestureListener {

    public final RetouchActivity activity;

    public RetouchTouchCallback(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGestureEnd() {
        Analytics.sendEvent("编辑页_杂物擦除_双指缩放", "2.0");
        // A pending touch is ended by calling onTouchUp with a null event, and only when a touch
        // listener is set.
        if (activity.touchPointView.touchListener != null) {
            activity.touchPointView.touchListener.onTouchUp(null);
        }
    }

    @Override
    public void onScale(float scale) {
        RetouchActivity activity = this.activity;
        // A NaN scale is ignored entirely. Otherwise it is clamped, e.g. 0.5 becomes 1, 3 stays 3
        // and 12 becomes 8.
        if (!Float.isNaN(scale)) {
            float scale1 = Math.min(Math.max(1, scale), 8);
            activity.curScale = scale1;
            activity.tabContent.setScaleX(scale1);
            activity.tabContent.setScaleY(scale1);
            activity.imageView.setScaleX(scale1);
            activity.imageView.setScaleY(scale1);
            float x = activity.tabContent.getTranslationX();
            float y = activity.tabContent.getTranslationY();
            // Scaling about the center grows each side by half the extra size, and that amount is
            // the pan limit. With width 1000 and scale 2 the offset is 500, so x is held in [-500,
            // 500] and a translation of 700 becomes 500.
            float contentScaleOffsetX = (activity.tabContent.getWidth() * (activity.tabContent.getScaleX() - 1.0f)) / 2.0f;
            float contentScaleOffsetY = (activity.tabContent.getHeight() * (activity.tabContent.getScaleY() - 1.0f)) / 2.0f;
            if (x - contentScaleOffsetX > 0.0f) {
                x -= (x - contentScaleOffsetX);
            } else if (x + contentScaleOffsetX < 0.0f) {
                x -= (x + contentScaleOffsetX);
            }
            if (y - contentScaleOffsetY > 0.0f) {
                y -= (y - contentScaleOffsetY);
            } else if (y + contentScaleOffsetY < 0.0f) {
                y -= (y + contentScaleOffsetY);
            }
            activity.applyTranslation(x, y);
            VideoTextureView surfaceView = activity.surfaceView;
            RetouchActivityTask task = new RetouchActivityTask(activity, 1);
            // The render task runs on the surface's render thread. If that handler is null, the
            // task is skipped.
            Handler handler = surfaceView.renderHandler;
            if (handler != null) {
                handler.post(task);
            }
            RemovalPanelControl removalPanelControl = activity.removalPanel;
            // The removal panel follows the new scale only while it is showing.
            if (removalPanelControl != null && removalPanelControl.showing) {
                removalPanelControl.updateScale(scale1);
            }
            // The color mask gets the inverse scale, e.g. 0.25 at zoom 4.
            activity.colorMaskView.setScale(1.0f / scale1);
        }
    }
    @Override
    public void onGestureStart() {
        RetouchActivity activity = this.activity;
        // Starting a gesture switches off zoom and hides the magnifier and both offset views until
        // the gesture changes them again.
        activity.isInitialized = true;
        activity.isZoomEnabled = false;
        activity.magnifierView.setVisibility(View.INVISIBLE);
        activity.offsetSmallView.setVisibility(View.INVISIBLE);
        activity.offsetBigView.setVisibility(View.INVISIBLE);
        // curScale, set by onScale, is copied into the touch view and clamped there.
        activity.touchPointView.scale = activity.curScale;
        activity.touchPointView.clampScale();
        int i = activity.editMode;
        // Only edit mode 3 reaches the render task; modes 6 and 7 are already excluded by that
        // test.
        if (i != 6 && i != 7 && i == 3) {
            VideoTextureView surfaceView = activity.surfaceView;
            TaskRunnable2 task = new TaskRunnable2(this);
            Handler handler = surfaceView.renderHandler;
            if (handler != null) {
                handler.post(task);
            }
        }
    }

    @Override
    public int onDrag(float offsetX, float offsetY) {
        RetouchActivity activity = this.activity;
        // The offset is added to the current translation and then bounded by half the extra scaled
        // size, as in onScale. At scale 1 the bound is 0, so no panning is possible.
        float x = activity.tabContent.getTranslationX() + offsetX;
        float y = activity.tabContent.getTranslationY() + offsetY;
        float contentScaleOffsetX = (activity.tabContent.getWidth() * (activity.tabContent.getScaleX() - 1.0f)) / 2.0f;
        float contentScaleOffsetY = (activity.tabContent.getHeight() * (activity.tabContent.getScaleY() - 1.0f)) / 2.0f;
        if (x - contentScaleOffsetX > 0.0f) {
            x -= (x - contentScaleOffsetX);
        } else if (x + contentScaleOffsetX < 0.0f) {
            x -= (x + contentScaleOffsetX);
        }
        if (y - contentScaleOffsetY > 0.0f) {
            y -= (y - contentScaleOffsetY);
        } else if (y + contentScaleOffsetY < 0.0f) {
            y -= (y + contentScaleOffsetY);
        }
        activity.applyTranslation(x, y);
        // Always returns 0.
        return 0;
    }

    @Override
    public boolean onRotate(float angle) {
        // Rotation is never handled, so false is returned for every angle.
        return false;
    }
}
