/*
 * Tracks pan and pinch-zoom of a content rectangle that starts centred in a view, and animates it
 * back inside edge limits. initLayout fixes the sizes and the four corner points. The touch
 * handlers onTouchDown, onPointerDown and onTouchMove edit transformMatrix and remap the corners
 * into mappedPoints. refreshMappedPoints also applies the edit matrices from MatrixPool and
 * rebuilds baseMatrix, whose scale the rest of the code reads as the current zoom. When a face
 * view is attached, touches on its handle move or resize its square detection area instead, and
 * after an image move that area is pulled back inside the displayed image. animateBackToBounds
 * runs a 500 ms animation that shifts the content, and scales it up if needed, reporting through
 * TransformListener.
 */
package app.asset;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Size;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.AppUtils;

import com.prilaren.prettyo.model.image.EditMatrix;
import com.prilaren.prettyo.model.image.MatrixPool;
import com.prilaren.prettyo.view.FaceDetectView;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;

public class ImageTransformer {

    /**
     * View size in pixels, set only by initLayout while no image is present.
     */
    public int viewWidth;
    public int viewHeight;

    //题图大小

    public int contentWidth;

    public int contentHeight;

    //左上角顶角

    public float offsetX;

    public float offsetY;

    //屏幕中心点

    public float centerX;

    public float centerY;

    /**
     * Corners of the content at identity transform as x,y pairs: left-top, right-top,
     * right-bottom, left-bottom. Null until initLayout or zoomToRect builds it, and hasImage tests
     * exactly that.
     */
    public float[] originalPoints;

    /**
     * originalPoints mapped through transformMatrix, and in refreshMappedPoints also through the
     * edit matrices. Index 0 and 1 are left and top, 2 is right and 5 is bottom.
     */
    public float[] mappedPoints;

    /**
     * Pan and zoom in view pixels, changed by touch moves and the settle animation and cleared by
     * resetMatrix.
     */
    public Matrix transformMatrix = new Matrix();

    /**
     * Pointer distance seen at the previous event, or -1 after a one-pointer move. A pinch is only
     * applied when both this and the new distance are positive.
     */
    public float pinchDistance;

    /**
     * Touch point or two-pointer midpoint from the previous event. Moves are measured from it, and
     * the settle animation scales about it.
     */
    public PointF lastTouchPoint = new PointF();

    public boolean touching;

    /**
     * In TOUCH_MOVE these are rewritten on each move, so the face view is moved by the step since
     * the last event, not since touch down.
     */
    public float touchDownX;

    public float touchDownY;

    /**
     * Optional overlay. When it is set, the touch mode chooses between working on its handle and
     * working on the image.
     */
    public FaceDetectView faceView;

    /**
     * onMatrixChanged fires on each settle frame, onSettled when a settle ends, is not needed or
     * is reset, and onMoveStart on each pan or zoom move.
     */
    public interface TransformListener {

        void onMatrixChanged();

        void onSettled();

        void onMoveStart();
    }

    public TransformListener transformListener;

    //在transformMatrix基础上做适配各种限制的matrix

    public final Matrix baseMatrix = new Matrix();

    /**
     * When true, the edge limits are at least a quarter of the view width and a fifth of the view
     * height in from each side, not just the content offsets.
     */
    public boolean limitsEnabled = false;

    /**
     * Translation the running settle animation has already applied. Each frame posts only the
     * rest, because postTranslate adds up.
     */
    public float translateDeltaX = 0;

    public float translateDeltaY = 0;

    /**
     * Total shift the settle animation must reach by its end.
     */
    public float animateDeltaX = 0;

    public float animateDeltaY = 0;

    /**
     * getBaseScale taken when a settle starts. Each frame compares the current base scale with it
     * to learn how much zoom has already been applied.
     */
    public float baseScale = 0;

    /**
     * Zoom the settle animation aims for: 1, unless baseScale is below 1, where it is 1/baseScale.
     * Example: baseScale 0.8 gives 1.25, bringing the zoom back to 1.
     */
    public float scaleFactor = 0;

    /**
     * Cleared by touch moves and resetMatrix. Settle frames then pause the animator, and the end
     * listener skips onSettled.
     */
    public boolean animating = true;

    /**
     * Animates 0 to 100, read as percent progress.
     */
    public ValueAnimator settleAnimator = ValueAnimator.ofFloat(0, 100);

    /**
     * When false, onTouchMove returns right after clearing animating, so a touch still stops a
     * settle.
     */
    public boolean enabled = true;

    /**
     * When false, the edit matrices are skipped and both scale getters return 1 from an identity
     * matrix.
     */
    public boolean useMatrixPool = true;

    /**
     * Works out the shift that brings the right and bottom (or left and top) edges inside the
     * limits, after the target zoom. Then it either animates to it or reports onSettled at once.
     */
    public void animateBackToBounds() {
        touchMode = TOUCH_NONE;
        if (originalPoints == null) {
            return;
        }
        // A fresh animator starts without listeners, so the listeners added below are not stacked
        // onto those of earlier runs.
        settleAnimator.cancel();
        settleAnimator = ValueAnimator.ofFloat(0, 100);
        // Read from baseMatrix as refreshMappedPoints last built it.
        baseScale = getBaseScale();
        scaleFactor = 1f;
        if (baseScale < 1f) {
            scaleFactor = 1 / baseScale;
        }
        float scale = scaleFactor;
        // Corners are mapped with the target zoom already applied about lastTouchPoint, so the
        // shift matches the final layout.
        float[] pts = mappedPoints = originalPoints.clone();
        Matrix adjustedMatrix = new Matrix(transformMatrix);
        if (scale > 1f) {
            adjustedMatrix.postScale(scale, scale, lastTouchPoint.x, lastTouchPoint.y);
        }
        adjustedMatrix.mapPoints(pts);
        adjustedMatrix.postScale(1 / scale, 1 / scale, lastTouchPoint.x, lastTouchPoint.y);

        // Limits default to the content offsets, which keeps the content's resting position in
        // bounds.
        float offLimitX = offsetX;
        float offLimitY = offsetY;
        if (limitsEnabled) {
            offLimitX = Math.max(offLimitX, viewWidth / 4f);
            offLimitY = Math.max(offsetY, viewHeight / 5f);
        }
        // the right/bottom edge takes priority over the left/top edge
        float[] adjust = new float[]{
                pts[2] < viewWidth - offLimitX ? viewWidth - offLimitX - pts[2] : (pts[0] > offLimitX ? offLimitX - pts[0] : 0),
                pts[5] < viewHeight - offLimitY ? viewHeight - offLimitY - pts[5] : (pts[1] > offLimitY ? offLimitY - pts[1] : 0)
        };
        // Example: viewWidth 1000 and offLimitX 100 with the right edge at 850 gives +50, since it
        // falls short of 900. With the right edge fine but the left at 150, it gives -50.
        animateDeltaX = adjust[0];
        animateDeltaY = adjust[1];
        animating = true;
        // Something needs animating only if there is a shift or a zoom-up. Otherwise the content
        // is already settled.
        if (animateDeltaX != 0 || animateDeltaY != 0 || scaleFactor > 1) {
            settleAnimator.setDuration(500);
            translateDeltaX = 0;
            translateDeltaY = 0;
            settleAnimator.setInterpolator(new DecelerateInterpolator());
            settleAnimator.addUpdateListener(settleUpdateListener);
            settleAnimator.start();
            settleAnimator.addListener(settleListener);
        } else {
            if (transformListener != null) {
                transformListener.onSettled();
            }
        }
    }

    /**
     * Reports onSettled at the end only if no touch or reset cleared animating meanwhile.
     */
    public Animator.AnimatorListener settleListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (transformListener != null && animating) {
                transformListener.onSettled();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public ValueAnimator.AnimatorUpdateListener settleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override

        public void onAnimationUpdate(ValueAnimator animation) {

            float value = (Float) animation.getAnimatedValue();


            // Frames that still arrive while paused change nothing.
            if (settleAnimator.isPaused()) {

                return;

            }


            if (!animating) {

                settleAnimator.pause();

                return;

            }


            // Example for a delta of 50: progress 0.4 posts 20, then progress 0.6 posts 10 more,
            // because 20 was recorded as done.
            float progress = value / 100f;

            float translateX = animateDeltaX * progress;

            float translateY = animateDeltaY * progress;

            transformMatrix.postTranslate(translateX - translateDeltaX, translateY - translateDeltaY);


            if (scaleFactor > 1f) {

                // scale interpolated from 1 to scaleFactor
                float fromScale = (scaleFactor - 1f) * progress + 1f;

                // The cumulative target at this progress is divided by the zoom already gained
                // since the start, as seen in baseMatrix, leaving the factor still to apply.
                // Example: scaleFactor 1.25 at progress 0.4 is 1.1; with 1.05 already gained this
                // applies about 1.048.
                float adjScale = fromScale / (getBaseScale() / baseScale);


                // The pivot follows the translation applied so far, so the zoom stays anchored at
                // the shifted touch point.
                transformMatrix.postScale(adjScale, adjScale,

                        lastTouchPoint.x + translateX, lastTouchPoint.y + translateY);

            }

            // Corners are remapped before listeners are told, so they see the new state.
            mappedPoints = originalPoints.clone();

            transformMatrix.mapPoints(mappedPoints);

            transformListener.onMatrixChanged();

            translateDeltaX = translateX;

            translateDeltaY = translateY;

        }

    };


    public Size getViewSize() {
        return new Size(viewWidth, viewHeight);
    }

    //content size scaled by the edit matrices

    public Size getDisplaySize() {

        return new Size((int) (contentWidth * getMatrixScaleX()), (int) (contentHeight * getMatrixScaleY()));

    }


    /**
     * Composes the edit matrices in list order with preConcat and returns the combined X scale
     * entry. With the pool off or its list null it returns 1.
     */
    public float getMatrixScaleX() {

        Matrix matrix = new Matrix();

        List<EditMatrix> editMatrixList = null;

        if (useMatrixPool) {

            editMatrixList = MatrixPool.getInstance().getMatrixList();

        }

        if (editMatrixList != null) {

            //需根据实际的矩阵变换情况计算

            for (EditMatrix matrixHistory : editMatrixList) {

                matrix.preConcat(matrixHistory.matrix);

            }

        }

        float[] values = new float[9];

        matrix.getValues(values);

        return values[Matrix.MSCALE_X];

    }


    /**
     * Same composition as getMatrixScaleX, returning the Y scale entry.
     */
    public float getMatrixScaleY() {

        Matrix matrix = new Matrix();

        List<EditMatrix> editMatrixList = null;

        if (useMatrixPool) {

            editMatrixList = MatrixPool.getInstance().getMatrixList();

        }

        if (editMatrixList != null) {

            for (EditMatrix matrixHistory : editMatrixList) {

                matrix.preConcat(matrixHistory.matrix);

            }

        }

        float[] values = new float[9];

        matrix.getValues(values);

        return values[Matrix.MSCALE_Y];

    }


    /**
     * Remaps the corners through transformMatrix and then through each edit matrix. It then
     * rebuilds baseMatrix so the centred content maps onto the displayed rectangle. Returns the
     * mapped corners, or null while mappedPoints is null.
     */
    public float[] refreshMappedPoints() {
        float[] rect = null;
        if (mappedPoints != null) {
            mappedPoints = originalPoints.clone();

            transformMatrix.mapPoints(mappedPoints);

            // The list is always fetched here, but it is applied only when useMatrixPool is set.
            List<EditMatrix> editMatrixList = MatrixPool.getInstance().getMatrixList();

            if (editMatrixList != null && useMatrixPool) {
                for (EditMatrix matrixHistory : editMatrixList) {
                    matrixHistory.matrix.mapPoints(mappedPoints);
                }
            }

            // Built from the top-left corner plus the right and bottom values, so it assumes the
            // corners stay axis-aligned.
            RectF rectF = new RectF(mappedPoints[0], mappedPoints[1], mappedPoints[2], mappedPoints[5]);

            baseMatrix.reset();

            // Example: content 800 wide, edit scale 1, shown 1200 wide gives 1.5.
            float baseScaleX = rectF.width() / (int) (contentWidth * getMatrixScaleX());

            // (contentWidth + 2*offsetX)/2 equals viewWidth/2, so the scale pivots on the view
            // centre. The translate then moves that centre onto the displayed rectangle's centre.
            baseMatrix.postScale(baseScaleX, baseScaleX, (contentWidth + offsetX * 2) / 2, (contentHeight + offsetY * 2) / 2);

            baseMatrix.postTranslate(rectF.centerX() - (contentWidth + offsetX * 2) / 2, rectF.centerY() - (contentHeight + offsetY * 2) / 2);
            rect = mappedPoints;
        }

        return rect;
    }


    /**
     * baseMatrix is built with one uniform scale, so its Y entry is also the X scale. The code
     * reads it as the current zoom, 1 meaning unzoomed.
     */
    public float getBaseScale() {

        float[] values = new float[9];

        baseMatrix.getValues(values);

        return values[Matrix.MSCALE_Y];

    }


    /**
     * How far transformMatrix moves the view centre horizontally, which includes any shift caused
     * by zooming about other pivots.
     */
    public float getTranslateX() {

        float[] pts = new float[]{viewWidth / 2.0f, viewHeight / 2.0f};

        transformMatrix.mapPoints(pts);

        return pts[0] - viewWidth / 2.0f;

    }


    public float getTranslateY() {

        float[] pts = new float[]{viewWidth / 2.0f, viewHeight / 2.0f};

        transformMatrix.mapPoints(pts);

        return pts[1] - viewHeight / 2.0f;

    }


    public boolean hasImage() {

        return originalPoints != null;

    }


    /**
     * Clears animating so a running settle stops, and reports onSettled before the matrix goes
     * back to identity. The result is always true.
     */
    public boolean resetMatrix() {

        animating = false;

        if (transformListener != null) {

            transformListener.onSettled();

        }


        if (originalPoints != null) {

            transformMatrix.reset();

            mappedPoints = originalPoints.clone();

            transformMatrix.mapPoints(mappedPoints);

        }


        return true;

    }


    /**
     * Acts only while no corners exist, so later layout passes keep the first sizes. Offsets come
     * out negative when the content is bigger than the view.
     */
    public void initLayout(int viewWidth, int viewHeight, int contentWidth, int contentHeight) {

        if (!hasImage()) {

            this.contentWidth = contentWidth;

            this.contentHeight = contentHeight;

            this.viewWidth = viewWidth;

            this.viewHeight = viewHeight;

            offsetX = (viewWidth - contentWidth) / 2.0f;

            offsetY = (viewHeight - contentHeight) / 2.0f;


            centerX = viewWidth / 2.0f;

            centerY = viewHeight / 2.0f;


            transformMatrix.reset();

            originalPoints = new float[]{

                    offsetX,

                    offsetY,

                    contentWidth + offsetX,

                    offsetY,

                    contentWidth + offsetX,

                    contentHeight + offsetY,

                    offsetX,

                    contentHeight + offsetY,


            };

            mappedPoints = originalPoints.clone();

        }

    }


    public interface ResultCallback {

        void onResult(boolean success);

    }

    /**
     * rectF is in fractions of the content size, since its edges are multiplied by contentWidth
     * and contentHeight. The zoom fits that region into the view, is capped by scaleRatio and is
     * at least 1. Near-1 results report success at once. Otherwise a 400 ms animation from 0.16 to
     * 1 is driven by ZoomAnimationListener.
     */
    public void zoomToRect(@NonNull RectF rectF, float scaleRatio, @Nullable ResultCallback callback) {

        // Corners are built from the current offsets if layout has not done it, and the view sizes
        // are left untouched.
        if (originalPoints == null) {

            originalPoints = new float[]{

                    offsetX,

                    offsetY,

                    contentWidth + offsetX,

                    offsetY,

                    contentWidth + offsetX,

                    contentHeight + offsetY,

                    offsetX,

                    contentHeight + offsetY,

            };

        }

        // mappedPoints becomes nine zeros, reusing the array when it is long enough.
        if (mappedPoints != null && mappedPoints.length >= 9) {

            Arrays.fill(mappedPoints, 0);

        } else {

            mappedPoints = new float[9];

        }


        // Example: a region from 0.25 to 0.75 has its centre at offsetX + 0.5*contentWidth, the
        // view centre, so deltaX is 0.
        float zoomCenterX = offsetX + (rectF.left + rectF.right) * 0.5f * contentWidth;

        float zoomCenterY = offsetY + (rectF.top + rectF.bottom) * 0.5f * contentHeight;


        float deltaX = viewWidth / 2f - zoomCenterX;

        // deltaY is taken with the opposite sign to deltaX.
        float deltaY = -(viewHeight / 2f - zoomCenterY);


        float width = rectF.width();

        float height = rectF.height();

        // Example: view 1000x1600, content 1000x1000 and region 0.25x0.25 give scaleX 4 and scaleY
        // 6.4. The smaller is 4, scaleRatio 3 caps it to 3, and the floor of 1 leaves 3.
        float scaleX = viewWidth / (width * contentWidth);

        float scaleY = viewHeight / (height * contentHeight);

        float scale = Math.min(scaleX, scaleY);

        scale = Math.min(scaleRatio, scale);

        scale = Math.max(scale, 1f);

        if (Math.abs(scale - 1) < 0.001) {

            if (callback != null) {

                callback.onResult(true);

            }

            return;

        }


        final float[] animatedScale = new float[1];

        // The callback is held only through a SoftReference.
        final SoftReference<ResultCallback> resultCallbackRef = new SoftReference<>(callback);

        final ValueAnimator animator = ValueAnimator.ofFloat(0.16f, 1);

        animator.setDuration(400);

        animator.addUpdateListener(new ZoomAnimationListener(this, animatedScale, scale, zoomCenterX, zoomCenterY, deltaX, deltaY, resultCallbackRef));

        animator.addListener(new AnimatorListenerAdapter() {

            @Override

            public void onAnimationEnd(Animator animation) {

                // Listeners are dropped at the end so the finished animator keeps no references to
                // this transformer or the callback.
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();

            }

        });

        animator.start();

    }

    /**
     * NONE: no face view. DRAG and ZOOM: one or two pointers on the image. MOVE: one pointer on
     * the face handle. MOVE_POINT_INDEX_2: two pointers resizing the face area.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_DRAG = 1;
    private static final int TOUCH_ZOOM = 2;
    private static final int TOUCH_MOVE = 3;
    private static final int TOUCH_MOVE_POINT_INDEX_2 = 4;

    public int touchMode = TOUCH_NONE;

    /**
     * Stores the start point and picks the mode from whether the pointer is on the face view's
     * handle.
     */
    public void onTouchDown(MotionEvent event) {
        lastTouchPoint = new PointF(event.getX(), event.getY());
        if (faceView != null) {
            if (faceView.isTouchingHandle(event.getX(), event.getY())) {
                touchMode = TOUCH_MOVE;
            } else {
                touchMode = TOUCH_DRAG;
            }
        } else {
            touchMode = TOUCH_NONE;
        }

        touchDownX = event.getX();
        touchDownY = event.getY();
        touching = true;
    }

    /**
     * Clears animating first, even when disabled. Handle moves and resizes return early. Other
     * moves pan or pinch the image, with resistance near the limits, and then pull the face area
     * back inside the displayed image.
     */
    public void onTouchMove(MotionEvent event) {
        this.animating = false;
        if (!enabled) return;
        if (faceView != null && touching) {
            if (touchMode == TOUCH_MOVE) {
                faceView.moveBy(event.getX() - touchDownX, event.getY() - touchDownY);
                touchDownX = event.getX();
                touchDownY = event.getY();
                return;
            } else if (touchMode == TOUCH_MOVE_POINT_INDEX_2) {
                if (faceView.activity != null) {
                    // The new size is the current size times the ratio of the live pointer
                    // distance to the stored touch points' distance.
                    float s = AppUtils.coordDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float distance = AppUtils.coordDistance(faceView.touchPoint1.x, faceView.touchPoint1.y, faceView.touchPoint2.x, faceView.touchPoint2.y);
                    float scale = s / distance;

                    float sizeTem = scale * faceView.size;
                    // A new size below faceView.maxSize leaves the area unchanged.
                    if (sizeTem < faceView.maxSize) {
                        return;
                    }
                    ImageTransformer transformer = faceView.activity.touchState;
                    // View size minus both offsets equals the content size, because each offset is
                    // half the gap.
                    float viewWidth = transformer.viewWidth - transformer.offsetX * 2;
                    float viewHeight = transformer.viewHeight - transformer.offsetY * 2;
                    // Left edge of the displayed content: view centre plus pan, minus half the
                    // zoomed content width.
                    float safeMinX = transformer.viewWidth / 2f + transformer.getTranslateX() - transformer.getBaseScale() * (viewWidth / 2f);
                    float safeMinY = transformer.viewHeight / 2f + transformer.getTranslateY() - transformer.getBaseScale() * (viewHeight / 2f);
                    // The size is rejected if it exceeds the content, the displayed image, or the
                    // room from the displayed edge to the view edge.
                    if (sizeTem > transformer.contentWidth || sizeTem > transformer.contentHeight
                            || sizeTem > transformer.getBaseScale() * viewWidth
                            || sizeTem > transformer.getBaseScale() * viewHeight
                            || sizeTem > ZoomMath.applyZoomOffset(transformer, viewWidth, safeMinX)
                            || sizeTem > ZoomMath.applyZoomOffset(transformer, viewHeight, safeMinY)
                            || sizeTem > transformer.viewWidth - safeMinX
                            || sizeTem > transformer.viewHeight - safeMinY) {
                        return;
                    }

                    // The centre is clamped so the square stays inside the view and, within that,
                    // inside the displayed image.
                    float newX = faceView.centerX;
                    float newY = faceView.centerY;
                    float changeHalfSize = sizeTem / 2f;
                    if (newX - changeHalfSize < 0) {
                        newX = changeHalfSize;
                    } else if (newX + changeHalfSize > transformer.viewWidth) {
                        newX = transformer.viewWidth - changeHalfSize;
                    } else {
                        if (safeMinX > newX - changeHalfSize) {
                            newX = safeMinX + changeHalfSize;
                        } else if (newX + changeHalfSize > ZoomMath.applyZoomOffset(transformer, viewWidth, safeMinX)) {
                            newX = safeMinX + transformer.getBaseScale() * viewWidth - changeHalfSize;
                        }
                    }
                    if (newY - changeHalfSize < 0) {
                        newY = changeHalfSize;
                    } else if (newY + changeHalfSize > transformer.viewHeight) {
                        newY = transformer.viewHeight - changeHalfSize;
                    } else {
                        if (safeMinY > newY - changeHalfSize) {
                            newY = safeMinY + changeHalfSize;
                        } else if (newY + changeHalfSize > ZoomMath.applyZoomOffset(transformer, viewHeight, safeMinY)) {
                            newY = safeMinY + transformer.getBaseScale() * viewHeight - changeHalfSize;
                        }
                    }
                    faceView.size = sizeTem;
                    faceView.centerX = newX;
                    faceView.centerY = newY;
                    faceView.detectRect = new RectF(faceView.centerX - faceView.size / 2, faceView.centerY - faceView.size / 2,
                            faceView.centerX + faceView.size / 2, faceView.centerY + faceView.size / 2);
                    faceView.invalidate();
                    // Stores these pointers so the next ratio is measured from them.
                    faceView.updateTouchPoints(event);
                }
                return;
            }
        }
        if (transformListener != null) {
            transformListener.onMoveStart();
        }
        // Three or more pointers are ignored.
        if (event.getPointerCount() > 2) {
            return;
        }

        // A single-finger pan is only allowed while zoomed, meaning the base scale is not within
        // 0.0005 of 1.
        if (event.getPointerCount() == 1) {
            float[] scales = new float[9];
            baseMatrix.getValues(scales);
            boolean noZoom = Math.abs(scales[Matrix.MSCALE_Y] - 1.0) < 0.0005;
            if (noZoom) {
                return;
            }
        }

        float touchX = event.getX();
        float touchY = event.getY();
        float scaleFactor = -1;

        //whether pinch to zoom


        if (event.getPointerCount() == 2) {
            // Two pointers use their midpoint as the touch point and their distance as the pinch
            // value. One pointer keeps scaleFactor at -1, so no zoom is applied.
            touchX = (event.getX(1) + event.getX()) / 2;
            touchY = (event.getY(1) + event.getY()) / 2;
            scaleFactor = AppUtils.pointDistance(event.getX(), event.getY(), event.getX(1), event.getY(1));
        }

        float transX = touchX - lastTouchPoint.x;
        float transY = touchY - lastTouchPoint.y;


        //处理边界
        RectF displayRect = null;
        // Current on-screen rectangle, including the edit matrices.
        if (originalPoints != null) {
            float[] mappedPoints = refreshMappedPoints();
            displayRect = new RectF(mappedPoints[0], mappedPoints[1], mappedPoints[2],
                    mappedPoints[5]);
        }

        //处理屏幕外滑动
        float right = displayRect.right;
        float left = displayRect.left;
        float bottom = displayRect.bottom;
        float top = displayRect.top;
        // No edge may cross the view centre. Example: centerX 500 with the right edge at 520 and
        // transX -50 gives -20.
        if (right + transX < centerX) {
            transX = centerX - right;
        } else if (left + transX > centerX) {
            transX = centerX - left;
        }
        if (bottom + transY < centerY) {
            transY = centerY - bottom;
        } else if (top + transY > centerY) {
            transY = centerY - top;
        }

        // Resistance: t grows from 0 at the limit to 1 when the edge reaches the centre, and the
        // move is scaled by (1-t)^2. Example: offLimitX 100, centerX 500 and a new left of 300
        // give t 0.5, so a quarter of the move remains.
        float interpTransX = 0;
        float interpTransY = 0;
        float offLimitX = offsetX;
        float offLimitY = offsetY;

        if (limitsEnabled) {
            offLimitX = Math.max(offLimitX, viewWidth / 4f);
            offLimitY = Math.max(offsetY, viewHeight / 5f);
        }

        if (left + transX > offLimitX) {
            interpTransX = (left + transX - offLimitX) / Math.abs(centerX - offLimitX);
        }

        // When both horizontal edges are past their limits, the right-edge value wins.
        if (right + transX < (viewWidth - offLimitX)) {
            float tmp = Math.abs((viewWidth - offLimitX) - (right + transX));
            tmp = tmp / Math.abs((viewWidth - offLimitX) - centerX);
            interpTransX = tmp;
        }

        if (top + transY > offLimitY) {
            interpTransY = (top + transY - offLimitY) / Math.abs(centerY - offLimitY);
        }

        if (bottom + transY < (viewHeight - offLimitY)) {
            float tmp = Math.abs((viewHeight - offLimitY) - (bottom + transY));
            tmp = tmp / Math.abs((viewHeight - offLimitY) - centerY);
            interpTransY = tmp;
        }

        transX = (float) (Math.pow(Math.abs(1.0 - interpTransX), 2.0) * transX);
        transY = (float) (Math.pow(Math.abs(1.0 - interpTransY), 2.0) * transY);

        // Dividing by the edit scale keeps the on-screen move equal to the finger move once the
        // edit matrices are applied.
        transformMatrix.postTranslate(transX / getMatrixScaleX(), transY / getMatrixScaleY());

        // Used briefly as scratch space for the nine matrix values.
        mappedPoints = new float[9];
        // The ratio of the new to the previous pinch distance is clamped so the total Y scale
        // stays within 0.5 to 10. Example: scale 8 with ratio 1.5 would give 12, so the ratio
        // becomes 1.25.
        if (scaleFactor > 0 && pinchDistance > 0) {
            float scale = scaleFactor / pinchDistance;
            transformMatrix.getValues(mappedPoints);


            if (mappedPoints[Matrix.MSCALE_Y] * scale > 10) {
                scale = 10f / mappedPoints[Matrix.MSCALE_Y];

            }

            if (mappedPoints[Matrix.MSCALE_Y] * scale < 0.5f) {
                scale = 0.5f / mappedPoints[Matrix.MSCALE_Y];
            }

            transformMatrix.postScale(scale, scale, touchX, touchY);
        }

        mappedPoints = originalPoints.clone();

        transformMatrix.mapPoints(mappedPoints);

        lastTouchPoint.set(touchX, touchY);

        // A one-pointer move stores -1, so a new pinch needs one two-pointer frame to set the
        // baseline.
        pinchDistance = scaleFactor;

        if (faceView == null || !touching) {
            return;
        }

        if (event.getPointerCount() != 2) {
            faceView.moveBy(0, 0);
            return;
        }
        if (faceView.activity == null) {
            return;
        }
        // Starts from the larger of size and maxSize, then shrinks it to fit the displayed image
        // and the view. isOutArea records whether anything changed.
        float newHypotenuse = Math.max(faceView.size, faceView.maxSize);

        ImageTransformer transformer = faceView.activity.touchState;
        float viewWidth = transformer.viewWidth - transformer.offsetX * 2;
        float viewHeight = transformer.viewHeight - transformer.offsetY * 2;
        float safeMinX = transformer.viewWidth / 2f + transformer.getTranslateX() - transformer.getBaseScale() * (viewWidth / 2f);
        float safeMinY = transformer.viewHeight / 2f + transformer.getTranslateY() - transformer.getBaseScale() * (viewHeight / 2f);
        boolean isOutArea = false;
        if (newHypotenuse > transformer.getBaseScale() * viewWidth) {
            isOutArea = true;
            newHypotenuse = transformer.getBaseScale() * viewWidth;
        }
        if (newHypotenuse > transformer.getBaseScale() * viewHeight) {
            isOutArea = true;
            newHypotenuse = transformer.getBaseScale() * viewHeight;
        }
        if (newHypotenuse > ZoomMath.applyZoomOffset(transformer, viewWidth, safeMinX)) {
            isOutArea = true;
            newHypotenuse = ZoomMath.applyZoomOffset(transformer, viewWidth, safeMinX);
        }
        if (newHypotenuse > ZoomMath.applyZoomOffset(transformer, viewHeight, safeMinY)) {
            isOutArea = true;
            newHypotenuse = ZoomMath.applyZoomOffset(transformer, viewHeight, safeMinY);
        }
        if (newHypotenuse > transformer.viewWidth - safeMinX) {
            isOutArea = true;
            newHypotenuse = transformer.viewWidth - safeMinX;
        }
        if (newHypotenuse > transformer.viewHeight - safeMinY) {
            isOutArea = true;
            newHypotenuse = transformer.viewHeight - safeMinY;
        }

        float newX = faceView.centerX;
        float newY = faceView.centerY;
        float offset = newHypotenuse / 2f;
        if (newX - offset < 0) {
            newX = offset;
            isOutArea = true;
        } else if (newX + offset > transformer.viewWidth) {
            newX = transformer.viewWidth - offset;
            isOutArea = true;
        } else {
            // The lower bound is the smaller of the displayed left edge and the original content
            // edge, and the upper bound the larger, so the area may stay over either one.
            if (Math.min(safeMinX, transformer.offsetX) > newX - offset) {
                newX = Math.min(safeMinX, transformer.offsetX) + offset;
                isOutArea = true;
            } else if (newX + offset > Math.max(ZoomMath.applyZoomOffset(transformer, viewWidth, safeMinX), transformer.viewWidth - transformer.offsetX)) {
                newX = Math.max(ZoomMath.applyZoomOffset(transformer, viewWidth, safeMinX), transformer.viewWidth - transformer.offsetX) - offset;
                isOutArea = true;
            }
        }
        if (newY - offset < 0) {
            newY = offset;
            isOutArea = true;
        } else if (newY + offset > transformer.viewHeight) {
            newY = transformer.viewHeight - offset;
            isOutArea = true;
        } else {
            if (Math.min(safeMinY, transformer.offsetY) > newY - offset) {
                newY = Math.min(safeMinY, transformer.offsetY) + offset;
                isOutArea = true;
            } else if (newY + offset > Math.max(ZoomMath.applyZoomOffset(transformer, viewHeight, safeMinY), transformer.viewHeight - transformer.offsetY)) {
                newY = Math.max(ZoomMath.applyZoomOffset(transformer, viewHeight, safeMinY), transformer.viewHeight - transformer.offsetY) - offset;
                isOutArea = true;
            }
        }
        // The face view is updated only when a limit was actually hit.
        if (!isOutArea) {
            return;
        }
        faceView.size = newHypotenuse;
        faceView.centerX = newX;
        faceView.centerY = newY;
        faceView.detectRect = new RectF(faceView.centerX - faceView.size / 2, faceView.centerY - faceView.size / 2,
                faceView.centerX + faceView.size / 2, faceView.centerY + faceView.size / 2);
        faceView.invalidate();
    }

    /**
     * On a second pointer, holding the handle switches to resizing and a drag switches to zoom.
     * Otherwise the mode depends on whether the new pointer is on the handle. The distance and
     * midpoint become the baseline for the next move.
     */
    public void onPointerDown(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            if (faceView != null) {
                if (touchMode == TOUCH_MOVE) {
                    touchMode = TOUCH_MOVE_POINT_INDEX_2;
                    faceView.updateTouchPoints(event);
                } else if (touchMode == TOUCH_DRAG) {
                    touchMode = TOUCH_ZOOM;
                } else {
                    if (faceView.isTouchingHandle(event.getX(1), event.getY(1))) {
                        touchMode = TOUCH_MOVE_POINT_INDEX_2;
                    } else {
                        touchMode = TOUCH_ZOOM;
                    }
                }
            }
            pinchDistance = AppUtils.pointDistance(event.getX(), event.getY(), event.getX(1), event.getY(1));

            if (lastTouchPoint != null && event.getPointerCount() == 2) {
                lastTouchPoint.set((event.getX(1) + event.getX()) / 2, (event.getY(1) + event.getY()) / 2);
            }
        }
    }
}
