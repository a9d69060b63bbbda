/*
 * Handles two-finger gestures on the blur screen, with the behavior chosen by isShapeMode. In
 * shape mode, scale and rotation are written into the shapeInfo fetched from the project when the
 * gesture starts. Blur re-renders are then throttled to one per 100 ms, and a final render runs
 * when the gesture ends. Otherwise the gesture zooms and pans the surface, background image and
 * portrait views together. Their scale and translation are clamped so they stay over their
 * original area. The calls are expected in the order start, then drag, scale or rotate, then end.
 */
package app.callback3;

import android.util.Log;

import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.view.TouchPointView;
import app.billing.Analytics;

public class BlurDoubleTouchListener implements TouchPointView.GestureListener {
    public final BlurActivity activity;

    public BlurDoubleTouchListener(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGestureStart() {
        // Refreshing shapeInfo here makes the following onScale and onRotate calls edit the
        // project's current shape.
        activity.shapeInfo = activity.project.projectBlur.getShapeInfo();
        if (activity.isShapeMode()) {
            TouchPointView view = activity.touchPointView;
            // In shape mode the touch view's scale is held to the same 0.01 to 1.7 range that
            // onScale uses; for example 2.0 becomes 1.7.
            if (view.scale > 1.7f) {
                view.scale = 1.7f;
            } else if (view.scale < 0.01f) {
                view.scale = 0.01f;
            }
        } else {
            activity.touchPointView.clampScale();
        }
        Log.e("BlurActivity", "onDoubleDown: ");
    }

    @Override
    public int onDrag(float x, float y) {
        Log.e("BlurActivity", "onDoubleTranslation: " + x + "," + y);
        if (!activity.isShapeMode()) {
            // Panning only applies outside shape mode, and the return value is 0 in both cases.
            BlurActivity.clampTranslation(activity, x, y);
        }
        return 0;
    }

    @Override
    public void onScale(float scaleFactor) {
        Log.e("BlurActivity", "onDoubleScale: " + scaleFactor);
        if (activity.isShapeMode()) {
            // Shape scale is clamped to 0.01 to 1.7; for example 2.3 becomes 1.7 and 0.0 becomes
            // 0.01.
            float scale = Math.min(Math.max(scaleFactor, 0.01f), 1.7f);
            activity.shapeInfo.scale = scale;
            long curTime = System.currentTimeMillis();
            // A render starts only if more than 100 ms have passed since the last one started, so
            // a burst of events draws at most every 100 ms. onGestureEnd draws whatever was
            // skipped.
            if (curTime - activity.renderStartTime > 100L) {
                activity.renderBlurAsync(activity.currentIntensity);
                activity.renderStartTime = curTime;
            }
        } else {
            Log.e("BlurActivity", "onScale: " + scaleFactor);
            // View zoom is clamped to 1x through 8x, so the views never shrink below their frame.
            float scale = Math.min(Math.max(1.0f, scaleFactor), 8.0f);
            activity.surfaceView.setScaleX(scale);
            activity.surfaceView.setScaleY(scale);
            activity.backImageView.setScaleX(scale);
            activity.backImageView.setScaleY(scale);
            activity.portraitView.setScaleX(scale);
            activity.portraitView.setScaleY(scale);
            float translationX = activity.surfaceView.getTranslationX();
            float translationY = activity.surfaceView.getTranslationY();
            // The largest allowed shift per side is half the extra size; at scale 2 with width
            // 1000 it is (2 - 1) * 1000 / 2 = 500, so translationX must stay within -500 to 500.
            float maxOffsetX = (activity.surfaceView.getScaleX() - 1.0f) * activity.surfaceView.getWidth() / 2.0f;
            float maxOffsetY = (activity.surfaceView.getScaleY() - 1.0f) * activity.surfaceView.getHeight() / 2.0f;
            // keep the scaled view covering its original bounds
            float overflowStartX = translationX - maxOffsetX;
            // For example, with a limit of 500, translationX 600 gives overflow 100 and is pulled
            // back to 500.
            if (overflowStartX > 0.0f) {
                translationX -= overflowStartX;
            } else {
                // For example, translationX -700 gives overflowEndX -200, and subtracting that
                // moves it to -500.
                float overflowEndX = maxOffsetX + translationX;
                if (overflowEndX < 0.0f) {
                    translationX -= overflowEndX;
                }
            }
            float overflowStartY = translationY - maxOffsetY;
            if (overflowStartY > 0.0f) {
                translationY -= overflowStartY;
            } else {
                float overflowEndY = maxOffsetY + translationY;
                if (overflowEndY < 0.0f) {
                    translationY -= overflowEndY;
                }
            }
            // All three views get the same scale and translation so the portrait and background
            // stay aligned with the surface.
            activity.surfaceView.setTranslationX(translationX);
            activity.surfaceView.setTranslationY(translationY);
            activity.backImageView.setTranslationX(translationX);
            activity.backImageView.setTranslationY(translationY);
            activity.portraitView.setTranslationX(translationX);
            activity.portraitView.setTranslationY(translationY);
        }
    }

    @Override
    public boolean onRotate(float angle) {
        if (activity.isShapeMode()) {
            // Rotation accumulates the per-event angle deltas onto shapeInfo; the method returns
            // false in every case.
            activity.shapeInfo.rotate += angle;
            Log.e("BlurActivity", new StringBuilder("onDoubleRotate: ").append(activity.shapeInfo.rotate).toString());
            long curTime = System.currentTimeMillis();
            if (curTime - activity.renderStartTime > 100L) {
                activity.renderBlurAsync(activity.currentIntensity);
                activity.renderStartTime = curTime;
            }
        }
        return false;
    }

    @Override
    public void onGestureEnd() {
        Log.e("BlurActivity", "onDoubleUp: ");
        Analytics.sendEvent("背景虚化_双指缩放", "1.9");
        if (activity.isShapeMode()) {
            // The final render draws the last shape state even if the throttle skipped the most
            // recent updates.
            activity.renderBlurAsync(activity.currentIntensity);
        }
    }
}
