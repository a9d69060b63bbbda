/*
 * Lets the user pinch-zoom and drag a MutableVideoView inside this frame. Zoom and pan live in
 * videoMatrix, which maps the player's video-size rectangle into container coordinates. Each
 * gesture edits the matrix, then centerMatrix or the drag clamp pulls it back against the edges,
 * and setVideoMatrix turns the mapped rectangle into the child's margins and size. setVideoView
 * must run after this layout has a size and after the child's MediaPlayer exists, because it
 * derives the fitted scale and the zoom limits from both. A lift that
 * AppUtils.isDoubleTapCandidate accepts is reported through OnClickCallback.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.util2.AppUtils;

public class ScaleVideoFrameLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener , View.OnTouchListener{
    /**
     * Fed each touch event from onTouch unless gestureDetector consumed it first, and calls
     * onScale with this layout as its listener.
     */
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public boolean horizontalMovable;
    public boolean verticalMovable;
    /**
     * Distance in pixels the focus must move before a move counts as a drag, taken from the
     * platform's scaled touch slop.
     */
    public int touchSlop;
    /**
     * Set in setVideoView: minScale is the fitted scale, midScale three times it and maxScale five
     * times it; onScale keeps the matrix scale between minScale and maxScale.
     */
    public float minScale;
    public float midScale;
    public float maxScale;
    /**
     * Cleared by ZoomAnimator once it reaches its target scale.
     */
    public boolean isAnimating;
    public boolean isDragging;

    public PointF touchDownPoint = new PointF();
    public long touchDownTime;
    /**
     * Pointer count of the previous event; a change resets the drag baseline so adding or lifting
     * a finger does not make the video jump.
     */
    public int pointerCount;
    public float lastFocusX;
    public float lastFocusY;

    @Nullable
    public MutableVideoView videoView;
    /**
     * Maps the rectangle (0, 0, videoWidth, videoHeight) to its place in this layout; every scale
     * applied is uniform, so MSCALE_X alone gives the scale.
     */
    public Matrix videoMatrix = new Matrix();

    /**
     * Animates the matrix scale towards targetScale around a fixed pivot, one 7% step every 15 ms,
     * by reposting itself on this view.
     */
    public class ZoomAnimator implements Runnable {
        public final float targetScale;
        public final float pivotX;
        public final float pivotY;
        public float stepScale;

        /**
         * The step is chosen from the scale at construction: 1.07 to grow, 0.93 to shrink.
         */
        public ZoomAnimator(float targetScale, float pivotX, float pivotY) {
            this.targetScale = targetScale;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            float initialScale = scaleOf(ScaleVideoFrameLayout.this);
            if (initialScale < targetScale) {
                stepScale = 1.07f;
            } else if (initialScale > targetScale) {
                stepScale = 0.93f;
            }
        }

        /**
         * Each frame scales, re-centres and pushes the layout, then reposts itself until the
         * target is reached or passed.
         */
        @Override
        public void run() {
            videoMatrix.postScale(stepScale, stepScale, pivotX, pivotY);
            centerMatrix();
            applyMatrixTo(ScaleVideoFrameLayout.this, videoMatrix);
            float sxy = scaleOf(ScaleVideoFrameLayout.this);

            if ((sxy < targetScale && stepScale > 1f) || (sxy > targetScale && stepScale < 1f)) {
                postDelayed(this, 15);
            } else {
                // Snaps the overshoot of the last step onto the target. Example: from 1.0 to 3.0,
                // sixteen steps give about 2.95, the seventeenth about 3.16, and the delta 3.0 /
                // 3.16 ≈ 0.95 lands exactly on 3.0.
                final float deltaScale = targetScale / sxy;
                videoMatrix.postScale(deltaScale, deltaScale, pivotX, pivotY);
                centerMatrix();
                applyMatrixTo(ScaleVideoFrameLayout.this, videoMatrix);
                isAnimating = false;
            }
        }
    }

    public interface OnClickCallback {
        void onClick();
    }

    public OnClickCallback clickCallback;

    /**
     * Registers itself as its own touch listener so every event reaches onTouch; both movement
     * axes start enabled.
     */
    public ScaleVideoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        horizontalMovable = true;
        verticalMovable = true;
        gestureDetector = new GestureDetector(context, new ScaleGestureListener(this));
    }

    /**
     * Static bridge to getScale, used by ZoomAnimator.
     */
    public static float scaleOf(ScaleVideoFrameLayout view) {
        return view.getScale();
    }

    /**
     * Static bridge to setVideoMatrix, used by ZoomAnimator.
     */
    public static void applyMatrixTo(ScaleVideoFrameLayout view, Matrix matrix) {
        view.setVideoMatrix(matrix);
    }

    /**
     * Returns the video rectangle as videoMatrix currently places it. With no video view or no
     * MediaPlayer it returns an empty rectangle at the origin, so size checks then compare 0 with
     * the container.
     */
    private RectF getMatrixRectF() {
        RectF r = new RectF();
        if (videoView != null) {
            MediaPlayer mp = videoView.getMediaPlayer();
            if (mp != null) {
                r.set(0, 0, mp.getVideoWidth(), mp.getVideoHeight());
                videoMatrix.mapRect(r);
            }
        }
        return r;
    }

    /**
     * Translation leaves this entry unchanged, so panning does not alter the reported scale.
     */
    private float getScale() {
        float[] values = new float[9];
        videoMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Positions the video through layout rather than a view transform: the mapped rectangle
     * becomes the child's left and top margins and its width and height, rounded to whole pixels.
     * The rectangle is read from videoMatrix via getMatrixRectF, not from the argument, so
     * videoMatrix must already hold the new state. The cast needs FrameLayout.LayoutParams on the
     * child.
     */
    private void setVideoMatrix(Matrix matrix) {
        if (videoView == null) {
            return;
        }
        RectF r = getMatrixRectF();
        final int leftMargin = Math.round(r.left);
        final int topMargin = Math.round(r.top);
        final int width = Math.round(r.width());
        final int height = Math.round(r.height());

        LayoutParams params = (LayoutParams) videoView.getLayoutParams();
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        params.width = width;
        params.height = height;
        videoView.setLayoutParams(params);
    }

    /**
     * Post-translates videoMatrix so a side at least as large as the container leaves no gap at
     * either edge, and a smaller side is centred. Example: container width 1080, video from -100
     * to 900 (width 1000): deltaX = 540 - 900 + 500 = 140, giving 40 to 1040. Only the matrix
     * changes; callers apply it afterwards.
     */
    public final void centerMatrix() {
        RectF r = getMatrixRectF();
        final int w = getWidth();
        final int h = getHeight();
        float deltaX = 0f;
        float deltaY = 0f;
        if (r.width() >= w) {
            if (r.left > 0f) {
                deltaX = -r.left;
            }
            if (r.right < w) {
                deltaX = w - r.right;
            }
        }
        if (r.height() >= h) {
            if (r.top > 0f) {
                deltaY = -r.top;
            }
            if (r.bottom < h) {
                deltaY = h - r.bottom;
            }
        }

        if (r.width() < w) {
            deltaX = w / 2f - r.right + r.width() / 2f;
        }
        if (r.height() < h) {
            deltaY = h / 2f - r.bottom + r.height() / 2f;
        }

        videoMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Derives the fitted scale and zoom limits, then centres and scales the video. Without a
     * MediaPlayer it only stores the view. Example: container 1080x1920 and video 1920x1080 is too
     * wide only, so scale = 1080 / 1920 = 0.5625 and the limits become 0.5625, 1.6875 and 2.8125.
     */
    public void setVideoView(final MutableVideoView videoView) {
        this.videoView = videoView;

        MediaPlayer mediaPlayer = videoView.getMediaPlayer();
        if (mediaPlayer == null) {
            return;
        }
        final int w = getWidth();
        final int h = getHeight();
        final int videoW = mediaPlayer.getVideoWidth();
        final int videoH = mediaPlayer.getVideoHeight();
        float scale = 1f;
        if (videoW > w && videoH <= h) {
            scale = 1.f * w / videoW;
        }
        if (videoW <= w && videoH > h) {
            scale = 1.f * h / videoH;
        }
        // Too large on both axes shrinks and smaller on both axes enlarges, each by the smaller
        // ratio so the whole frame fits. When one side equals the container and the other is
        // smaller, no branch matches and the scale stays 1.
        if ((videoW > w && videoH > h) || (videoW < w && videoH < h)) {
            scale = Math.min(1.f * w / videoW, 1.f * h / videoH);
        }
        minScale = scale;
        midScale = 3f * scale;
        maxScale = 5f * scale;

        // Centres the unscaled video first, then scales about the container centre, which keeps it
        // centred at the new size.
        int tx = w / 2 - videoW / 2;
        int ty = h / 2 - videoH / 2;
        videoMatrix.postTranslate(tx, ty);
        videoMatrix.postScale(scale, scale, w / 2.f, h / 2.f);
        setVideoMatrix(videoMatrix);
    }

    /**
     * Applies the pinch factor about the gesture focus, clamped to stay within minScale and
     * maxScale; at a limit, pinching further that way is ignored. Example: scale 2.5, max 2.8125
     * and factor 1.2 would give 3.0, so the factor becomes 1.125. Returning true makes the
     * detector measure the next factor from this span.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (videoView == null) {
            return true;
        }
        MediaPlayer mp = videoView.getMediaPlayer();
        if (mp != null) {
            final float currentScale = getScale();
            float scaleFactory = detector.getScaleFactor();
            if ((currentScale < maxScale && scaleFactory > 1f) || (currentScale > minScale && scaleFactory < 1f)) {
                if ((currentScale * scaleFactory) > maxScale) {
                    scaleFactory = maxScale / currentScale;
                }
                if ((currentScale * scaleFactory) < minScale) {
                    scaleFactory = minScale / currentScale;
                }
                videoMatrix.postScale(scaleFactory, scaleFactory, detector.getFocusX(), detector.getFocusY());
                centerMatrix();
                setVideoMatrix(videoMatrix);
            }
        }
        return true;
    }

    /**
     * Returning true lets the detector keep reporting onScale for this gesture.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * If gestureDetector consumes the event, neither scaling nor dragging sees it. Always returns
     * true so this view receives the rest of the event stream.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        final int pointerCount = event.getPointerCount();

        // 多个手指，计算中心点位置
        float fx = 0f;
        float fy = 0f;
        for (int i=0; i<pointerCount; i++) {
            fx += event.getX(i);
            fy += event.getY(i);
        }
        fx = fx / pointerCount;
        fy = fy / pointerCount;
        if (this.pointerCount != pointerCount) {
            isDragging = false;
            lastFocusX = fx;
            lastFocusY = fy;
        }
        this.pointerCount = pointerCount;

        final RectF r = getMatrixRectF();

        // getAction is compared unmasked, so secondary-pointer down and up events fall to default;
        // only the pointer-count check above reacts to them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start point and time are kept for the tap test on lift.
                touchDownPoint.set(event.getX(), event.getY());
                touchDownTime = System.currentTimeMillis();

                // 只有视频大于容器时，才禁止parentView拦截touch事件
                if (r.width() > getWidth() || r.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = fx - lastFocusX;
                float dy = fy - lastFocusY;
                // lastFocus is only updated while dragging, so the slop test is against the
                // baseline set when the pointer count last changed. Once set, dragging stays on
                // until the pointer count changes.
                if (!isDragging) {
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) > touchSlop;
                }

                // Moves only once past the slop and with a player present. An axis on which the
                // video is smaller than the container is locked: its delta is zeroed and its
                // position left as is.
                if (videoView != null && videoView.getMediaPlayer() != null && isDragging) {
                    if (r.width() < getWidth()) {
                        dx = 0f;
                        horizontalMovable = false;
                    } else {
                        horizontalMovable = true;
                    }
                    if (r.height() < getHeight()) {
                        dy = 0f;
                        verticalMovable = false;
                    } else {
                        verticalMovable = true;
                    }

                    videoMatrix.postTranslate(dx, dy);

                    // Clamps after the move: on each unlocked axis, a gap opened at an edge is
                    // closed. Example: width 1080 and video spanning 30 to 2030 gives mx = -30.
                    final RectF r2 = getMatrixRectF();
                    final int w = getWidth();
                    final int h = getHeight();
                    float mx = 0f;
                    float my = 0f;
                    if (r2.left > 0f && horizontalMovable) {
                        mx = -r2.left;
                    }
                    if (r2.right < w && horizontalMovable) {
                        mx = w - r2.right;
                    }
                    if (r2.top > 0f && verticalMovable) {
                        my = -r2.top;
                    }
                    if (r2.bottom < h && verticalMovable) {
                        my = h - r2.bottom;
                    }
                    videoMatrix.postTranslate(mx, my);

                    setVideoMatrix(videoMatrix);
                }

                if (isDragging) {
                    lastFocusX = fx;
                    lastFocusY = fy;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Fires the click callback if AppUtils.isDoubleTapCandidate accepts the down
                // point, lift point and down time.
                if (AppUtils.isDoubleTapCandidate(touchDownPoint.x, touchDownPoint.y, event.getX(), event.getY(), touchDownTime)) {
                    if (clickCallback != null) {
                        clickCallback.onClick();
                    }
                }
                // Zero differs from any real count, so the next event sets a fresh focus baseline;
                // the parent may intercept again.
                this.pointerCount = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Replaces any previous callback; null turns tap reporting off.
     */
    public void setCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
