/*
 * Turns touch events into pan and pinch on a BaseTextureView and, while face detection is loaded
 * and a FaceDetectView is attached, into dragging or pinch-resizing that view's square detect
 * rect. ACTION_DOWN picks a touch mode by hit-testing the rect, ACTION_POINTER_DOWN moves it to
 * its two-finger form, and ACTION_MOVE routes by mode: to the texture view's handleMove, to the
 * face rect, or to the subclass hooks. On ACTION_UP springBack animates a translation that brings
 * the scaled content back over the view's inset bounds, or over the detect rect in face mode.
 * Shared flags, FaceDetectState.INSTANCE and the texture view's scale, translation and offsets all
 * feed these steps. Touches do nothing until setBaseSurface is called.
 */
package app.gesture;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnolix.perfectme.view.FaceDetectView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

import app.facedetect.FaceDetectState;
import com.velnoza.enhancefox.util.GeometryUtil;
import app.util3.CommonUtils;
import app.billing.Analytics;

public abstract class BaseTextureTouchView extends FrameLayout {
    /**
     * Only a second finger sets POINTER and FACE_POINTER; PAN and FACE are chosen on the first
     * finger; IDLE means no face handling, and with detection loaded it leaves moves unhandled.
     */
    protected static final int MODE_IDLE = 0;
    protected  static final int MODE_PAN = 1;
    protected static final int MODE_POINTER = 2;
    protected static final int MODE_FACE = 3;
    protected static final int MODE_FACE_POINTER = 4;
    public BaseTextureView textureView;
    public FaceDetectView faceView;
    @Nullable public GlSFContrastView contrastView;
    /**
     * True from the moment the texture view is given the touch through onTouchDown until
     * updateTranslation commits the gesture on pointer-up or up.
     */
    public boolean pinching;
    public int touchMode = MODE_IDLE;
    public float lastX, lastY;
    public float downX, downY;
    public long downTime, pressDuration;
    /**
     * Armed on ACTION_DOWN unless detection failed; ACTION_UP then turns a still press of at most
     * 200 ms and 10 px into performClick.
     */
    public boolean tapPending;
    /**
     * While set, ACTION_DOWN and ACTION_POINTER_DOWN are consumed with no other effect.
     */
    public boolean locked;
    public boolean zoomEnabled = true;
    /**
     * Set when any finger lifts; every later ACTION_MOVE in the same gesture is rejected until
     * ACTION_UP or ACTION_CANCEL clears it.
     */
    public boolean pointerSwitched = false;
    public float lastTranslateX, lastTranslateY;
    /**
     * Blocks new ACTION_DOWN and ACTION_POINTER_DOWN handling; the spring-back listeners clear it
     * when their animation ends.
     */
    public boolean animating = false;
    /**
     * Set when a second finger lands but isPinchStart refuses it; two-finger moves then skip
     * handleMove and onScaleGesture until a finger lifts.
     */
    public boolean interrupted = false;
    public boolean tooManyPointers = false;
    /**
     * A subclass can clear this during a gesture to skip one spring-back; ACTION_UP sets it back
     * to true after checking it.
     */
    public boolean recenterOnRelease = true;

    public BaseTextureTouchView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setBaseSurface(BaseTextureView textureView) {
        this.textureView = textureView;
    }

    public void setFaceDetectView(FaceDetectView faceView) {
        this.faceView = faceView;
    }

    /**
     * Picks a correction per axis so that the scaled content covers a target box, then animates it
     * over 300 ms. Without loaded detection the target box is the view inset by offsetX/offsetY;
     * with it, the target box is the face detect rect.
     */
    public void springBack() {
        if (faceView == null || !FaceDetectState.INSTANCE.loaded) {
            // The content is scaled about the view's centre, so its left edge is translation plus
            // half the view width minus half the scaled content width. For example, width 1000,
            // offsetX 100 and scale 1.5 give cWidth 800 and tLeft = 0 + 500 - 600 = -100 when
            // there is no translation.
            float cWidth = textureView.getWidth() - textureView.offsetX * 2;
            float cHeight = textureView.getHeight() - textureView.offsetY * 2;
            float tLeft = textureView.getTranslationX() + textureView.getWidth() / 2f - cWidth / 2f * textureView.currentScale;
            float tTop = textureView.getTranslationY() + textureView.getHeight() / 2f - cHeight / 2f * textureView.currentScale;
            float dLeft = 0f, dTop = 0f;
            // The first test pulls a left edge that has drifted inside the inset back to it.
            // Otherwise the second test pushes a right edge that falls short of width - offsetX
            // out to it. With the numbers above and translationX 300, tLeft is 200 > 100, so dLeft
            // = -100. Only one correction applies per axis.
            if (tLeft > textureView.offsetX) {
                dLeft = textureView.offsetX - tLeft;
            } else if (textureView.getWidth() - textureView.offsetX > tLeft + cWidth * textureView.currentScale) {
                dLeft = (textureView.getWidth() - textureView.offsetX) - (tLeft + cWidth * textureView.currentScale);
            }
            if (tTop > textureView.offsetY) {
                dTop = textureView.offsetY - tTop;
            } else if (textureView.getHeight() - textureView.offsetY > tTop + cHeight * textureView.currentScale) {
                dTop = textureView.getHeight() - textureView.offsetY - (tTop + cHeight * textureView.currentScale);
            }
            // Zeroed before any animation starts, even when neither axis needs to move.
            lastTranslateX = lastTranslateY = 0;
            if (dLeft != 0 || dTop != 0) {
                // The animated value runs from 0 to dLeft, or to dTop when no horizontal move is
                // needed; both deltas go to the updater.
                ValueAnimator animator = ValueAnimator.ofFloat(0, dLeft == 0 ? dTop : dLeft);
                animator.setDuration(300);
                animator.addUpdateListener(new PivotTranslateUpdater(this, dLeft, dTop, 0));
                animator.start();
                // Does the same end-of-animation work as TouchResetListener: it clears animating,
                // refits the detect rect, and then calls onAnimationSettled.
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        if (faceView != null) {
                            faceView.fitDetectRect();
                        }
                        onAnimationSettled();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        } else {
            // Same geometry as the first branch, but the box to keep covered is the detect rect,
            // so the content never leaves part of the face rect outside the image.
            float cWidth = textureView.getWidth() - textureView.offsetX * 2;
            float cHeight = textureView.getHeight() - textureView.offsetY * 2;
            float tLeft = textureView.getTranslationX() + textureView.getWidth() / 2f - cWidth / 2f * textureView.currentScale;
            float tTop = textureView.getTranslationY() + textureView.getHeight() / 2f - cHeight / 2f * textureView.currentScale;
            RectF detectRect = faceView.getDetectRect();
            // With no rect, nothing moves and lastTranslateX/Y keep their values.
            if (detectRect == null) return;
            float dLeft = 0f, dTop = 0f;
            // If the content's left edge lies right of the rect's left, it moves left to meet it.
            // Otherwise, if the content ends before rect.right, it moves right. Example: tLeft 50
            // and rect.left 30 give dLeft = -20.
            if (tLeft > detectRect.left) {
                dLeft = detectRect.left - tLeft;
            } else if (detectRect.right > tLeft + cWidth * textureView.currentScale) {
                dLeft = detectRect.right - (tLeft + cWidth * textureView.currentScale);
            }
            if (tTop > detectRect.top) {
                dTop = detectRect.top - tTop;
            } else if (detectRect.bottom > tTop + cHeight * textureView.currentScale) {
                dTop = detectRect.bottom - (tTop + cHeight * textureView.currentScale);
            }
            lastTranslateX = lastTranslateY = 0;
            if (dLeft != 0 || dTop != 0) {
                ValueAnimator animator = ValueAnimator.ofFloat(0, dLeft == 0 ? dTop : dLeft);
                animator.setDuration(300);
                animator.addUpdateListener(new PivotTranslateUpdater(this, dLeft, dTop, 1));
                animator.start();
                animator.addListener(new TouchResetListener(this));
            }
        }
    }

    /**
     * Called before each translate step. A touch event, when one drives the step, becomes the
     * last touch point so a following drag continues from there; animation steps pass null.
     */
    public void prepareTranslate(MotionEvent event) {
        if (event != null) {
            lastX = event.getX();
            lastY = event.getY();
        }
    }

    /**
     * Subclass hooks. isWithinContent gates the quick-tap exit on ACTION_UP. onPressStart runs on
     * ACTION_DOWN, and its result is ignored. onDragMove and onScaleGesture take one-finger and
     * two-finger moves. isPinchStart and isScaleCandidate judge the second finger landing and
     * lifting. onTapRelease runs on every full ACTION_UP. onAnimationSettled runs after a
     * spring-back ends.
     */
    public abstract boolean isWithinContent(float x, float y);
    public abstract boolean onPressStart(float x, float y);
    public abstract void onDragMove(float x, float y);
    public abstract boolean isPinchStart(MotionEvent event);
    public abstract boolean isScaleCandidate(MotionEvent event);
    public abstract void onTapRelease(float x, float y);
    public abstract void onScaleGesture(MotionEvent event);
    public abstract void onAnimationSettled();

    /**
     * Shared end-of-gesture cleanup for ACTION_CANCEL and the quick outside tap: it clears the
     * pointer guards and undoes the input lock taken on ACTION_DOWN. Views with autoFit never took
     * that lock.
     */
    private void releaseTouch() {
        tooManyPointers = false;
        pointerSwitched = false;
        if (!textureView.autoFit) {
            textureView.setInputLocked(false);
            if (contrastView != null) {
                contrastView.setIsTouchingFullScreenButton(false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass result is ignored. This method returns true for nearly every event, so
        // the view keeps receiving the rest of the gesture.
        super.onTouchEvent(event);
        if (textureView == null) return true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if (locked) return true;
                // A running spring-back swallows new touches, except when detection has failed.
                if (animating && !FaceDetectState.INSTANCE.failed) {
                    return true;
                }
                // The mode comes from whether the first finger lands inside the detect rect;
                // without loaded detection it stays IDLE and moves go straight to the texture.
                if (faceView != null && FaceDetectState.INSTANCE.loaded) {
                    if (faceView.hitTest(event.getX(), event.getY())) {
                        touchMode = MODE_FACE;
                    } else {
                        touchMode = MODE_PAN;
                    }
                } else {
                    touchMode = MODE_IDLE;
                }
                // Input stays locked for the touch. It is released on ACTION_UP, ACTION_CANCEL or
                // once a second finger moves.
                if (!textureView.autoFit) {
                    textureView.setInputLocked(true);
                    if (contrastView != null) {
                        contrastView.setIsTouchingFullScreenButton(true);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                // A failed detection state disables tap-to-click for this gesture.
                tapPending = !FaceDetectState.INSTANCE.failed;
                onPressStart(event.getX(), event.getY());
                // The texture view is only given the touch stream when zooming is on; otherwise
                // pinching stays false and handleMove is never reached.
                if (zoomEnabled) {
                    pinching = true;
                    textureView.onTouchDown(event);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Mode changes only on the second finger. FACE becomes FACE_POINTER and records
                // both fingers as the baseline spacing for resizing. PAN becomes POINTER. From
                // IDLE, for example after an earlier finger lifted, the new finger's hit test
                // decides.
                if (event.getPointerCount() == 2 && faceView != null && FaceDetectState.INSTANCE.loaded) {
                    if (touchMode == MODE_FACE) {
                        touchMode = MODE_FACE_POINTER;
                        faceView.recordPointers(event);
                    } else if (touchMode == MODE_PAN) {
                        touchMode = MODE_POINTER;
                    } else {
                        if (faceView.hitTest(event.getX(1), event.getY(1))) {
                            touchMode = MODE_FACE_POINTER;
                        } else {
                            touchMode = MODE_POINTER;
                        }
                    }
                }
                // The mode switch above runs before this guard, so an animating or locked view
                // still changes mode.
                if (animating || locked) return true;
                // Cleared only on ACTION_UP or ACTION_CANCEL; until then ACTION_MOVE is ignored.
                if (event.getPointerCount() > 2) {
                    tooManyPointers = true;
                }
                // Only an accepted second finger, with exactly two down, restarts the texture's
                // tracking. A refusal marks the gesture interrupted.
                if (isPinchStart(event)) {
                    if (event.getPointerCount() == 2) {
                        pinching = true;
                        textureView.onTouchDown(event);
                    }
                } else {
                    interrupted = true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting any finger ends face edits. pointerSwitched makes every later MOVE
                // return early until ACTION_UP or ACTION_CANCEL.
                touchMode = MODE_IDLE;
                pointerSwitched = true;
                // On ACTION_POINTER_UP the count still includes the lifting finger, so 2 means
                // going from two fingers to one. The pinch is committed here, along with an
                // analytics event, only for AutoBeautyTextureView.
                if (isScaleCandidate(event) && event.getPointerCount() == 2 && !tooManyPointers
                        && textureView instanceof AutoBeautyTextureView) {
                    Analytics.logEvent("\u4eba\u50cf\u7f8e\u989c_\u53cc\u6307\u7f29\u653e", "2.1");
                    textureView.updateTranslation();
                    pinching = false;
                }
                // The remaining finger can start a fresh pinch, but its moves are still rejected
                // by pointerSwitched.
                interrupted = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                touchMode = MODE_IDLE;
                interrupted = false;
                releaseTouch();
                break;
            }
            case MotionEvent.ACTION_UP: {
                touchMode = MODE_IDLE;
                // Measured from the ACTION_DOWN timestamp, and reused below for the click test.
                pressDuration = System.currentTimeMillis() - downTime;
                // A quick, still tap (≤200 ms, ≤10 px) outside the content releases the lock and
                // pointer flags, then returns false before the rest of the cleanup below.
                if (pressDuration <= 200 && CommonUtils.distance(downX, downY, event.getX(), event.getY()) <= 10f && !isWithinContent(event.getX(), event.getY())) {
                    releaseTouch();
                    return false;
                }
                if (tooManyPointers) {
                    tooManyPointers = false;
                }
                pointerSwitched = false;
                // A pending pinch or drag is committed through updateTranslation before the
                // spring-back reads the texture view's translation.
                if (event.getPointerCount() > 0 && pinching) {
                    textureView.updateTranslation();
                    pinching = false;
                }
                if (!textureView.autoFit) {
                    textureView.setInputLocked(false);
                    if (contrastView != null) {
                        contrastView.setIsTouchingFullScreenButton(false);
                    }
                }
                // The order is tap hook first, then spring-back, then detect rect clamp. That way
                // the clamp sees the rect after the release handling and after the spring-back
                // animation has started.
                onTapRelease(event.getX(), event.getY());
                if (recenterOnRelease) {
                    springBack();
                }
                if (faceView != null) {
                    faceView.clampDetectRect();
                }
                recenterOnRelease = true;
                // Reached only when the quick-tap exit above did not fire, so a still tap here
                // lies within the content.
                if (tapPending && pressDuration <= 200 && CommonUtils.distance(downX, downY, event.getX(), event.getY()) <= 10f) {
                    Log.e("GLTouchView", "onTouchEvent: " + FaceDetectState.INSTANCE.failed + " " + tapPending);
                    performClick();
                }
                tapPending = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Rejected moves return false and skip onTransformChanged and invalidate.
                if (event.getPointerCount() > 2 || tooManyPointers || pointerSwitched) return false;
                float dX, dY;
                // Dragging the rect: the finger's delta shifts the centre, and then one correction
                // per axis keeps the square inside the view and then inside the scaled content.
                // Example: rectSize 200 and centerX 80 give 80 - 100 < 0, so centerX becomes 100.
                if (touchMode == MODE_FACE) {
                    dX = event.getX() - lastX;
                    dY = event.getY() - lastY;
                    faceView.centerX += dX;
                    faceView.centerY += dY;
                    float cWidth = faceView.textureView.getWidth() - faceView.textureView.offsetX * 2;
                    float cHeight = faceView.textureView.getHeight() - faceView.textureView.offsetY * 2;
                    float tLeft = faceView.textureView.getTranslationX() + faceView.textureView.getWidth() / 2f - cWidth / 2f * faceView.textureView.currentScale;
                    float tTop = faceView.textureView.getTranslationY() + faceView.textureView.getHeight() / 2f - cHeight / 2f * faceView.textureView.currentScale;
                    if (faceView.centerX - faceView.rectSize / 2f < 0) { // left
                        faceView.centerX = faceView.rectSize / 2f;
                    } else if (faceView.centerX + faceView.rectSize / 2f > faceView.textureView.getWidth()) { // right
                        faceView.centerX = faceView.textureView.getWidth() - faceView.rectSize / 2f;
                    } else if (tLeft > faceView.centerX - faceView.rectSize / 2f) { // left
                        faceView.centerX = tLeft + faceView.rectSize / 2f;
                    } else if (faceView.centerX + faceView.rectSize / 2f > tLeft + cWidth * faceView.textureView.currentScale) { // right
                        faceView.centerX = tLeft + cWidth * faceView.textureView.currentScale - faceView.rectSize / 2f;
                    }
                    if (faceView.centerY - faceView.rectSize / 2f < 0) { // top
                        faceView.centerY = faceView.rectSize / 2f;
                    } else if (faceView.centerY + faceView.rectSize / 2f > faceView.textureView.getHeight()) { // bottom
                        faceView.centerY = faceView.textureView.getHeight() - faceView.rectSize / 2f;
                    } else if (tTop > faceView.centerY - faceView.rectSize / 2f) { // top
                        faceView.centerY = tTop + faceView.rectSize / 2f;
                    } else if (faceView.centerY + faceView.rectSize / 2f > tTop + cHeight * faceView.textureView.currentScale) { // bottom
                        faceView.centerY = tTop + cHeight * faceView.textureView.currentScale - faceView.rectSize / 2f;
                    }
                    // The rect is rebuilt from centre and size rather than offset, so it stays
                    // square after clamping.
                    faceView.detectRect = new RectF(faceView.centerX - faceView.rectSize / 2,
                            faceView.centerY - faceView.rectSize / 2,
                            faceView.centerX + faceView.rectSize / 2,
                            faceView.centerY + faceView.rectSize / 2
                    );
                    faceView.invalidate();
                    // Only this branch advances lastX/lastY, since the next delta must start from
                    // this event.
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (touchMode == MODE_FACE_POINTER) {
                    // resize the detect rect by the ratio of the current to the recorded finger spacing
                    float spacing = GeometryUtil.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    PointF first = faceView.firstPointer;
                    PointF second = faceView.secondPointer;
                    // Example: rectSize 300, recorded spacing 200 and current spacing 250 give
                    // newSize 375.
                    float newSize = faceView.rectSize * (spacing / GeometryUtil.distance(first.x, first.y, second.x, second.y));
                    // A size below the minimum, or one that does not fit, is dropped and the
                    // baseline pointers stay as they were, so the next move is compared against
                    // the older spacing.
                    if (!(newSize < faceView.minRectSize)) {
                        float cWidth = faceView.textureView.getWidth() - faceView.textureView.offsetX * 2;
                        float cHeight = faceView.textureView.getHeight() - faceView.textureView.offsetY * 2;
                        float scale = faceView.textureView.currentScale;
                        float tLeft = faceView.textureView.getTranslationX() + faceView.textureView.getWidth() / 2f - cWidth / 2f * scale;
                        float tTop = faceView.textureView.getTranslationY() + faceView.textureView.getHeight() / 2f - cHeight / 2f * scale;
                        // the resized rect has to fit the view and the visible content
                        if (!(newSize > faceView.textureView.imageWidth) && !(newSize > faceView.textureView.imageHeight)
                                && !(newSize > cWidth * scale) && !(newSize > scale * cHeight)
                                && !(newSize > cWidth * scale + tLeft) && !(newSize > scale * cHeight + tTop)
                                && !(newSize > faceView.textureView.getWidth() - tLeft)
                                && !(newSize > faceView.textureView.getHeight() - tTop)) {
                            // Recentring uses the new half-size, so a rect that grows near an edge
                            // is pushed inward rather than cut.
                            float half = newSize / 2f;
                            if (faceView.centerX - half < 0) { // left
                                faceView.centerX = half;
                            } else if (faceView.centerX + half > faceView.textureView.getWidth()) { // right
                                faceView.centerX = faceView.textureView.getWidth() - half;
                            } else if (tLeft > faceView.centerX - half) { // left
                                faceView.centerX = tLeft + half;
                            } else if (faceView.centerX + half > cWidth * faceView.textureView.currentScale + tLeft) { // right
                                faceView.centerX = cWidth * faceView.textureView.currentScale + tLeft - half;
                            }
                            if (faceView.centerY - half < 0) { // top
                                faceView.centerY = half;
                            } else if (faceView.centerY + half > faceView.textureView.getHeight()) { // bottom
                                faceView.centerY = faceView.textureView.getHeight() - half;
                            } else if (tTop > faceView.centerY - half) { // top
                                faceView.centerY = tTop + half;
                            } else if (faceView.centerY + half > cHeight * faceView.textureView.currentScale + tTop) { // bottom
                                faceView.centerY = cHeight * faceView.textureView.currentScale + tTop - half;
                            }
                            faceView.rectSize = newSize;
                            faceView.detectRect = new RectF(faceView.centerX - faceView.rectSize / 2,
                                    faceView.centerY - faceView.rectSize / 2,
                                    faceView.centerX + faceView.rectSize / 2,
                                    faceView.centerY + faceView.rectSize / 2
                            );
                            faceView.invalidate();
                            // Re-recording makes each move's ratio relative to the previous
                            // accepted move, not to where the pinch began.
                            faceView.recordPointers(event);
                        }
                    }
                } else {
                    // Without loaded detection every move pans or zooms the texture. The face
                    // rect, if any, is refit for two fingers and clamped for one.
                    if (faceView == null || !FaceDetectState.INSTANCE.loaded) {
                        if (pinching) {
                            // A single finger always reaches handleMove, but two fingers reach it
                            // only if their pinch was accepted.
                            if (event.getPointerCount() != 2 || !interrupted) {
                                textureView.handleMove(event, pointerSwitched, zoomEnabled);
                            }
                            if (faceView != null) {
                                if (event.getPointerCount() == 2) {
                                    faceView.fitDetectRect();
                                } else {
                                    faceView.clampDetectRect();
                                }
                            }
                            pointerSwitched = false;
                        }
                        // A moving second finger releases the input lock taken on ACTION_DOWN.
                        if (event.getPointerCount() == 2) {
                            textureView.setInputLocked(false);
                            if (contrastView != null) {
                                contrastView.setIsTouchingFullScreenButton(false);
                            }
                            if (!interrupted) {
                                onScaleGesture(event);
                            }
                        } else {
                            onDragMove(event.getX(), event.getY());
                        }
                    } else {
                        // With detection loaded, only gestures that started outside the rect move
                        // the texture; IDLE moves fall through to onTransformChanged alone.
                        if (touchMode == MODE_PAN || touchMode == MODE_POINTER) {
                            if (pinching) {
                                if (event.getPointerCount() != 2 || !interrupted) {
                                    textureView.handleMove(event, pointerSwitched, zoomEnabled);
                                }
                                if (faceView != null) {
                                    if (event.getPointerCount() == 2) {
                                        faceView.fitDetectRect();
                                    } else {
                                        faceView.clampDetectRect();
                                    }
                                }
                                pointerSwitched = false;
                            }
                            if (event.getPointerCount() == 2) {
                                textureView.setInputLocked(false);
                                if (contrastView != null) {
                                    contrastView.setIsTouchingFullScreenButton(false);
                                }
                                if (!interrupted) {
                                    onScaleGesture(event);
                                }
                            } else {
                                onDragMove(event.getX(), event.getY());
                            }
                        }
                    }
                }
                // Every accepted move notifies the texture view, including face-rect moves that
                // leave its transform unchanged.
                textureView.onTransformChanged();
                break;
            }
        }
        // Reached by every event except the early returns above.
        invalidate();
        return true;
    }
}
