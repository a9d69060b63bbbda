/*
 * Routes touches from five kinds of targets through one View.OnTouchListener: the constructor used
 * fixes both the target and the mode, and onTouch casts target back according to mode. Mode 0 pans
 * and pinch-zooms the collage result image and turns quick taps into clicks. Mode 1 pans the
 * gallery image and zooms it by resizing its layout, keeping it covering the container. Mode 2
 * hands events to a GestureDetector. Modes 3 and 4 hit-test a first-finger down against normalized
 * rects and select the face or body under it. Gesture state lives in fields of the target,
 * captured on down events and read on later moves.
 */
package app.callback3;

import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.asset.ThreadUtils;
import app.beauty.DrawerInitTask;
import app.beauty.FaceBeautyFilter;
import app.beauty2.BodyReshapeFilter;
import app.model.BeautyParam;
import app.model.BodyParam;
import app.portrait.detect.BeautyEditRunnable;
import app.portrait.detect.FaceDetectModule;
import app.portrait.detect.FaceRectCallback;
import app.util2.AppUtils;
import app.util3.CommonUtils;
import app.videoexport.BodyEditModule;
import app.videoexport.FaceEditModule;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.util.SpUtil;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.model.EditStatus;
import face.overlay.FaceRectView;
import face.overlay.RectOverlayView;
import app.beauty.BeautyDataCache;
import app.panel.CallbackHandler;
import app.history.EditHistory;

public final class MultiTouchListener implements View.OnTouchListener {

    /**
     * Holds the constructor argument; its runtime type always matches mode, which the casts in
     * onTouch depend on.
     */
    public final Object target;
    /**
     * Set only by the constructors: 0 collage activity, 1 gallery fragment, 2 gesture detector, 3
     * face rect view, 4 rect overlay view, which is handled by the default branch.
     */
    public final int mode;

    public MultiTouchListener(final GestureDetector target) {
        mode = 2;
        this.target = target;
    }

    public MultiTouchListener(final FaceRectView target) {
        mode = 3;
        this.target = target;
    }

    public MultiTouchListener(final RectOverlayView target) {
        mode = 4;
        this.target = target;
    }

    public MultiTouchListener(final CollageFinishActivity target) {
        mode = 0;
        this.target = target;
    }

    public MultiTouchListener(final GalleryFragment target) {
        mode = 1;
        this.target = target;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        GestureDetector detector;
        FaceRectView rectView;
        RectOverlayView overlayView;
        CollageFinishActivity activity;
        GalleryFragment fragment;
        switch (mode) {
            case 0: {
                activity = (CollageFinishActivity) target;

                int action = event.getAction();
                // Masking with 0xff drops the pointer index bits, so POINTER_DOWN and POINTER_UP
                // match for whichever finger causes them.
                switch (action & 0xff) {
                    case MotionEvent.ACTION_DOWN:
                        //单指触屏
                        activity.touchDownTime = System.currentTimeMillis();
                        // Raw screen coordinates, together with the view's current translation and
                        // scale, form the baseline that one-finger moves measure their offset
                        // from.
                        activity.downRawX = event.getRawX();
                        activity.downRawY = event.getRawY();
                        activity.startTranslationX = activity.binding.ivResult.getTranslationX();
                        activity.startTranslationY = activity.binding.ivResult.getTranslationY();
                        // lastScale and startScale both start at the X scale; X and Y are always
                        // set to the same value below, so X stands for both.
                        activity.lastScale = activity.startScale = activity.binding.ivResult.getScaleX();
                        // Returning true on down keeps the rest of the gesture coming to this
                        // listener; every other action ends at the return false below.
                        return true;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // 多指触屏，计算多指之间的距离
                        activity.startSpacing = activity.getSpacing(event);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // One finger pans and two fingers pinch; three or more fingers do nothing
                        // on move.
                        if (event.getPointerCount() == 1) {
                            activity.currentTranslationX = activity.startTranslationX + event.getRawX() - activity.downRawX;
                            activity.currentTranslationY = activity.startTranslationY + event.getRawY() - activity.downRawY;
                            // The pan limit is half the extra width the scale adds. At startScale
                            // 2 on a 1080 px wide screen, the translation must stay under 540 in
                            // magnitude. Past that, currentTranslationX is clamped to ±540 but the
                            // view is not moved, so it stays at its last in-range spot. At scale 1
                            // the limit is 0, so there is no panning.
                            if (Math.abs(activity.currentTranslationX) < ((activity.startScale - 1.0F) * com.velnoza.enhancefox.util.AppUtils.getScreenWidth() / 2.0F)) {
                                activity.binding.ivResult.setTranslationX(activity.currentTranslationX);
                            } else if (activity.currentTranslationX < 0.0F) {
                                activity.currentTranslationX = (1.0F - activity.startScale) * com.velnoza.enhancefox.util.AppUtils.getScreenWidth() / 2.0F;
                            } else {
                                activity.currentTranslationX = (activity.startScale - 1.0F) * com.velnoza.enhancefox.util.AppUtils.getScreenWidth() / 2.0F;
                            }
                            // The vertical limit uses the same rule, with the real screen height
                            // in place of the width.
                            if (Math.abs(activity.currentTranslationY) < ((activity.startScale - 1.0F) * com.velnoza.enhancefox.util.AppUtils.getScreenRealHeight() / 2.0F)) {
                                activity.binding.ivResult.setTranslationY(activity.currentTranslationY);
                            } else if (activity.currentTranslationY < 0.0F) {
                                activity.currentTranslationY = (1.0F - activity.startScale) * com.velnoza.enhancefox.util.AppUtils.getScreenRealHeight() / 2.0F;
                            } else {
                                activity.currentTranslationY = (activity.startScale - 1.0F) * com.velnoza.enhancefox.util.AppUtils.getScreenRealHeight() / 2.0F;
                            }
                        } else if (event.getPointerCount() == 2) {
                            // Scale follows the finger spread relative to the spread at the second
                            // finger's down: startScale 1.5 with spacing growing from 200 to 300
                            // px gives 2.25.
                            activity.currentScale = activity.startScale * activity.getSpacing(event) / activity.startSpacing;
                            // 图片缩放
                            if (activity.currentScale > 1.0F) {
                                // Zooming out with a pan in place rescales the translation by
                                // (current − 1)/(last − 1), so the image shrinks toward the
                                // center. For example, lastScale 3, currentScale 2 and a stored
                                // translation of 400 give 200. Zooming in, or zooming with no pan,
                                // only raises lastScale.
                                if (activity.currentTranslationX == 0.0F && activity.currentTranslationY == 0.0F || activity.currentScale >= activity.binding.ivResult.getScaleX()) {
                                    if (activity.currentScale >= activity.binding.ivResult.getScaleX()) {
                                        activity.lastScale = activity.currentScale;
                                    }
                                } else {
                                    activity.binding.ivResult.setTranslationY((activity.currentScale - 1.0F) * activity.currentTranslationY / (activity.lastScale - 1.0F));
                                    activity.binding.ivResult.setTranslationX((activity.currentScale - 1.0F) * activity.currentTranslationX / (activity.lastScale - 1.0F));
                                }
                                activity.binding.ivResult.setScaleX(activity.currentScale);
                                activity.binding.ivResult.setScaleY(activity.currentScale);
                            } else {
                                // Scales at or below 1 are never applied; the view keeps the last
                                // scale it had above 1.
                                activity.currentScale = 1.0F;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // currentTranslation is resynced from the view because a clamped move may
                        // have left it at the limit rather than where the view actually stopped.
                        // There is no break here, so UP continues into the POINTER_UP handling.
                        activity.currentTranslationX = activity.binding.ivResult.getTranslationX();
                        activity.currentTranslationY = activity.binding.ivResult.getTranslationY();
                    case MotionEvent.ACTION_POINTER_UP:
                        // getPointerCount still counts the finger being lifted, so 2 means one
                        // finger remains and the spacing is measured again.
                        if (event.getPointerCount() == 2) {

                            activity.startSpacing = activity.getSpacing(event);
                        } else {
                            if (event.getPointerCount() == 1) {
                                // A single-finger gesture that ends less than 200 ms after down
                                // counts as a tap and fires clickArea's click listener; only the
                                // duration is tested, not how far the finger moved.
                                if (System.currentTimeMillis() - activity.touchDownTime < 200) {
                                    activity.binding.clickArea.callOnClick();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
            case 1: {
                fragment = (GalleryFragment) target;
                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_DOWN:
                        fragment.touchMode = 0;
                        // Host paging is turned off while the image is wider than the container,
                        // so a drag pans the image instead of changing pages; host may be null.
                        if (fragment.exhibitionImage.getWidth() > fragment.mainLayout.getWidth()) {
                            if (fragment.host != null) {
                                fragment.host.setPagingEnabled(false);
                            }
                        } else {
                            if (fragment.host != null) {
                                fragment.host.setPagingEnabled(true);
                            }
                        }
                        // This down snapshot of the touch point, image size, position, translation
                        // and the finger's offset inside the image is read by later moves and by
                        // the second finger's down.
                        fragment.touchDownX = event.getX();
                        fragment.touchDownY = event.getY();
                        fragment.startWidth = fragment.exhibitionImage.getWidth();
                        fragment.startHeight = fragment.exhibitionImage.getHeight();
                        fragment.startX = fragment.exhibitionImage.getX();
                        fragment.startY = fragment.exhibitionImage.getY();
                        fragment.startTranslationX = fragment.exhibitionImage.getTranslationX();
                        fragment.startTranslationY = fragment.exhibitionImage.getTranslationY();
                        fragment.downOffsetX = (event.getX() - fragment.exhibitionImage.getX());
                        fragment.downOffsetY = event.getY() - fragment.exhibitionImage.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() != 1) {
                            // Scale is the current span divided by the span at the second finger's
                            // down, clamped to 0.3–5; a span going from 200 to 400 px gives 2.
                            fragment.scale = Math.max(Math.min(CommonUtils.getTouchSpan(event) / fragment.spacing, 5.0f), 0.3f);
                            Log.e("GalleryFragment", "onTouchEvent: GestureUtil.getDistance(event)" + CommonUtils.getTouchSpan(event));
                            Log.e("GalleryFragment", "onTouchEvent: spacing" + fragment.spacing);
                            Log.e("GalleryFragment", "onTouchEvent: Scale" + fragment.scale);
                            View v = fragment.exhibitionImage;
                            float scale = fragment.scale;
                            int width = fragment.startWidth;
                            int height = fragment.startHeight;
                            float xStart = fragment.startX;
                            float yStart = fragment.startY;
                            float xPercent = fragment.pivotPercentX;
                            float yPercent = fragment.pivotPercentY;
                            float finalScaleWidth = width * scale;
                            // 限制缩放后的宽度在容器宽度的1到10倍之间
                            if (finalScaleWidth < fragment.mainLayout.getWidth()) {
                                // Example: an 800 px image in a 1000 px container at scale 1.1
                                // would be 880 wide, so the scale is raised to 1.25 to make it
                                // exactly 1000.
                                scale = fragment.mainLayout.getWidth() / (float) width;
                            } else if (finalScaleWidth > fragment.mainLayout.getWidth() * 10) {
                                scale = fragment.mainLayout.getWidth() * 10.0F / (float) width;
                            }
                            finalScaleWidth = width * scale;
                            float finalScaleHeight = height * scale;
                            // Growth is shared out by the pivot fractions so the point at that
                            // fraction of the image keeps its place: with pivotPercentX 0.5 and
                            // width going from 800 to 1000, translateX is 100, moving the left
                            // edge 100 px left.
                            float translateX = (finalScaleWidth - width) * xPercent;
                            float translateY = (finalScaleHeight - height) * yPercent;
                            ViewGroup.LayoutParams lp = v.getLayoutParams();
                            lp.width = (int) finalScaleWidth;
                            lp.height = (int) finalScaleHeight;
                            // setLayoutParams only requests a layout, so v.getWidth() and
                            // v.getHeight() can still return the size from the previous
                            // layout pass; the clamps below use the new scaled size.
                            v.setLayoutParams(lp);
                            // These four clamps keep the image covering the container: the left
                            // edge is not right of 0, the right edge not left of the container
                            // width, and the same for top and bottom. Example: xStart 0 and
                            // translateX −50 would put the left edge at 50, so it is pulled back
                            // to 0.
                            if (xStart - translateX > 0) {
                                translateX = 0 + xStart;
                            }
                            if (xStart - translateX + finalScaleWidth < fragment.mainLayout.getWidth()) {
                                translateX = -fragment.mainLayout.getWidth() + xStart + finalScaleWidth;
                            }
                            if (yStart - translateY > 0) {
                                translateY = 0 + yStart;
                            }
                            if (yStart - translateY + finalScaleHeight < fragment.mainLayout.getHeight()) {
                                translateY = -fragment.mainLayout.getHeight() + yStart + finalScaleHeight;
                            }
                            v.setX(xStart - translateX);
                            v.setY(yStart - translateY);
                            return true;
                        } else {
                            // A one-finger drag pans only while touchMode is 0; a second finger
                            // sets it to 1 until the next down resets it, so lifting one finger of
                            // a pinch does not turn into a pan.
                            if (fragment.touchMode == 0) {
                                float distanceX = event.getX() - fragment.touchDownX;
                                float distanceY = event.getY() - fragment.touchDownY;
                                Log.e("GalleryFragment", "onCreateView: event.getY() " + event.getY());
                                Log.e("GalleryFragment", "onCreateView: startY " + fragment.touchDownY);
                                Log.e("GalleryFragment", "onCreateView: translationY " + distanceY);
                                //判断是否已经移出预览区域，
                                if (fragment.exhibitionImage.getLeft() + fragment.startTranslationX + distanceX > 0) {
                                    distanceX = 0 - fragment.exhibitionImage.getLeft() - fragment.startTranslationX;
                                }

                                if (fragment.exhibitionImage.getLeft() + fragment.startTranslationX + distanceX + fragment.exhibitionImage.getWidth() < fragment.mainLayout.getWidth()) {
                                    distanceX = fragment.mainLayout.getWidth() - fragment.exhibitionImage.getLeft() - fragment.startTranslationX - fragment.exhibitionImage.getWidth();
                                }
                                if (fragment.exhibitionImage.getTop() + fragment.startTranslationY + distanceY > 0) {
                                    distanceY = 0 - fragment.exhibitionImage.getTop() - fragment.startTranslationY;
                                }

                                if (fragment.exhibitionImage.getTop() + fragment.startTranslationY + distanceY + fragment.exhibitionImage.getHeight() < fragment.mainLayout.getHeight()) {
                                    distanceY = fragment.mainLayout.getHeight() - fragment.exhibitionImage.getTop() - fragment.startTranslationY - fragment.exhibitionImage.getHeight();
                                }
                                fragment.exhibitionImage.setTranslationX(fragment.startTranslationX + distanceX);
                                fragment.exhibitionImage.setTranslationY(fragment.startTranslationY + distanceY);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Paging is turned back on whenever a gesture ends or is cancelled,
                        // whatever was disabled during it.
                        if (fragment.host != null) {
                            fragment.host.setPagingEnabled(true);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // The count still includes the lifting finger, so 2 means one finger is
                        // left, and the spacing is taken again from this event.
                        if (event.getPointerCount() == 2) {
                            fragment.spacing = CommonUtils.getTouchSpan(event);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        Log.e("GalleryFragment", "onTouchEvent: event.getPointerCount()" + event.getPointerCount());
                        // Only the second finger starts a pinch; a third finger leaves the pinch
                        // state unchanged.
                        if (event.getPointerCount() == 2) {
                            fragment.touchMode = 1;
                            if (fragment.host != null) {
                                fragment.host.setPagingEnabled(false);
                            }
                            fragment.spacing = CommonUtils.getTouchSpan(event);
                            Log.e("GalleryFragment", "onTouchEvent: first get spacing" + fragment.spacing);
                            fragment.startWidth = fragment.exhibitionImage.getWidth();
                            fragment.startHeight = fragment.exhibitionImage.getHeight();
                            // The pivot is the midpoint of the first finger's offset from the down
                            // snapshot and the second finger's offset inside the image, as a
                            // fraction of the image size. Offsets of 100 and 300 px on an 800 px
                            // wide image give a center of 200 and a pivotPercentX of 0.25.
                            float xCenter = (event.getX(1) - fragment.exhibitionImage.getX() + fragment.downOffsetX) / 2;
                            float yCenter = (event.getY(1) - fragment.exhibitionImage.getY() + fragment.downOffsetY) / 2;
                            fragment.centerX = xCenter;
                            fragment.pivotPercentX = fragment.centerX / fragment.startWidth;
                            fragment.pivotPercentY = yCenter / fragment.startHeight;
                            // startX and startY are read again because a pan after the down may
                            // have moved the image.
                            fragment.startX = fragment.exhibitionImage.getX();
                            fragment.startY = fragment.exhibitionImage.getY();
                        }
                        break;

                }
                // Every event is consumed, handled or not, so the image keeps getting the whole
                // gesture.
                return true;
            }
            case 2: {
                detector = (GestureDetector) target;
                // Whether the event counts as consumed is whatever the detector returns.
                return detector.onTouchEvent(event);
            }
            case 3: {
                rectView = (FaceRectView) target;
                // Without rects or a listener the event is left unconsumed, so it can go to other
                // handlers.
                if (rectView.rects == null || rectView.listener == null)
                    return false;

                // getAction is not masked here, but ACTION_DOWN always belongs to the first
                // finger, so the match still holds; every other action skips the hit test and
                // returns true.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float x = event.getX();
                        float y = event.getY();

                        if (rectView.rects != null) {
                            // The tap is normalized by view size so it can be compared with the
                            // rects in the same space: a tap at (540, 960) in a 1080×1920 view
                            // tests (0.5, 0.5).
                            x = x / rectView.viewWidth;
                            y = y / rectView.viewHeight;

                            int i = 0;
                            int size = rectView.rects.length;
                            while (i < size) {
                                // Edges are inclusive and the scan stops at the first rect that
                                // contains the point, because every hit path below returns.
                                if (rectView.rects[i].left <= x
                                        && rectView.rects[i].right >= x
                                        && rectView.rects[i].top <= y
                                        && rectView.rects[i].bottom >= y) {

                                    // handler.type chooses the module: 11 means handler.target is
                                    // a BodyEditModule, and any other value means a
                                    // FaceEditModule.
                                    CallbackHandler handler = (CallbackHandler) rectView.listener;

                                    switch (handler.type) {

                                        case 11: {
                                            BodyEditModule module = (BodyEditModule) handler.target;

                                            // The incremented click count goes with a TaskRunnable
                                            // that runs on the main thread 10 ms later, whether or
                                            // not the selection changes.
                                            int clickCount = ++module.clickCount;
                                            ThreadUtils.runOnMainDelayed(new TaskRunnable(module, clickCount), 10L);
                                            // Everything below runs only when the tapped body
                                            // differs from the selected one; the reshape index
                                            // change is posted to the renderer instead of being
                                            // applied here.
                                            if (i >= 0 && EditStatus.selectedBody != i) {
                                                module.activity.showMultiSelectTip(false);
                                                BodyReshapeFilter reshape = module.controller.getBodyFilter();
                                                TaskRunnable reshapeTask = new TaskRunnable(reshape, i);
                                                reshape.renderer.postRender(reshapeTask);
                                                module.bodySegment = null;
                                                module.activity.getFaceRectView().setSelectRect(i);
                                                VideoEditActivity videoActivity = module.activity;
                                                if (EditStatus.selectedBody != i) {
                                                    // The history entry stores the old index, the saved
                                                    // baseline param and a copy of the current param.
                                                    // After the switch, lastBodyParam is copied from the
                                                    // new body's param, which becomes the next baseline.
                                                    EditHistory.instance.recordBodyChange(EditStatus.selectedBody,
                                                            videoActivity.lastBodyParam, new BodyParam(videoActivity.bodyParam));
                                                    videoActivity.selectBody(i);
                                                    videoActivity.lastBodyParam = new BodyParam(videoActivity.bodyParam);
                                                }
                                                module.activity.getBodyPanel().refreshViews();
                                            }
                                            return true;
                                        }

                                        default: {
                                            FaceEditModule module = (FaceEditModule) handler.target;

                                            int clickCount = ++module.clickCount;
                                            ThreadUtils.runOnMainDelayed(new TaskRunnable(module, clickCount), 10L);
                                            // The face path mirrors the body path, but
                                            // highlightFace runs on both outcomes, including a tap
                                            // on the face that is already selected.
                                            if (i >= 0 && EditStatus.selectedFace != i) {
                                                module.activity.showMultiSelectTip(false);
                                                module.faceSegment = null;
                                                module.activity.getFaceRectView().setSelectRect(i);
                                                VideoEditActivity videoActivity = module.activity;
                                                if (EditStatus.selectedFace != i) {
                                                    // This history entry records the old face index with
                                                    // its baseline and current params before selectFace
                                                    // switches, and lastFaceParam is then copied anew
                                                    // from the new face.
                                                    EditHistory.instance.recordFaceChange(EditStatus.selectedFace,
                                                            videoActivity.lastFaceParam, new BeautyParam(videoActivity.beautyParam));
                                                    videoActivity.selectFace(i);
                                                    videoActivity.lastFaceParam = new BeautyParam(videoActivity.beautyParam);
                                                }
                                                module.activity.getFacePanel().refreshValues();
                                                module.highlightFace(i);
                                                return true;
                                            }
                                            module.highlightFace(i);
                                            return true;
                                        }

                                    }
                                }
                                i++;
                            }
                        }
                        break;
                }

                return true;
            }
            default:
                overlayView = (RectOverlayView) target;
                // With no rects or listener the event is not consumed; the setRects(null) call
                // below makes later taps land here until rects are set again.
                if (overlayView.rects == null || overlayView.listener == null)
                    return false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float x = event.getX();
                        float y = event.getY();

                        if (overlayView.rects != null) {
                            x = x / overlayView.viewWidth;
                            y = y / overlayView.viewHeight;

                            int i = 0;
                            int size = overlayView.rects.length;
                            while (i < size) {
                                if (overlayView.rects[i].left <= x
                                        && overlayView.rects[i].right >= x
                                        && overlayView.rects[i].top <= y
                                        && overlayView.rects[i].bottom >= y) {

                                    // The listener is cast to FaceRectCallback, and its editor
                                    // gives the BeautyEditActivity in which the tapped face is
                                    // selected.
                                    FaceDetectModule editor = ((FaceRectCallback) overlayView.listener).editor;
                                    BeautyEditActivity beautyActivity = editor.activity;
                                    beautyActivity.getFaceOverlayView().setSelectRect(i);
                                    beautyActivity.selectFace(i);
                                    beautyActivity.getFaceOverlayView().setRects(null);
                                    beautyActivity.multiFaceIv.setVisibility(View.VISIBLE);
                                    beautyActivity.refreshFaceViews();

                                    // The change-face guide shows only once: the preference
                                    // defaults to true and is set to false before the guide
                                    // runnable is posted.
                                    boolean showChangeFaceGuide = SpUtil.getBoolean("SP_CHANGE_FACE_GUIDE", true);
                                    if (showChangeFaceGuide) {
                                        SpUtil.putBoolean("SP_CHANGE_FACE_GUIDE", false);
                                        beautyActivity.mainView.post(new BeautyEditRunnable(beautyActivity, 8));
                                    }

                                    String msg = beautyActivity != null ? beautyActivity.getResources().getString(R.string.multi_face_selfie) : "";
                                    beautyActivity.updateUseTip(false, msg);
                                    beautyActivity.ivMask2.setVisibility(View.INVISIBLE);

                                    // Face data for editor.roundIndex comes from the shared cache.
                                    // The raw float count and the decoded rect array are checked
                                    // separately before rect i is expanded 1.8 times, keeping its
                                    // aspect, and passed to applyEdit.
                                    float[] rectExpandF = BeautyDataCache.processedFrames.get(editor.roundIndex);
                                    if (rectExpandF != null && i < rectExpandF.length && i >= 0) {
                                        RectF[] rectFS = editor.decodeFaceRects(rectExpandF);
                                        if (rectFS != null && i < rectFS.length) {
                                            RectF rectExpand = AppUtils.scaleRectKeepAspect(rectFS[i], 1.8f);
                                            editor.applyEdit(rectExpand, 3.0f);
                                        }
                                    }

                                    FaceBeautyFilter faceBeauty = editor.presenter.getBeautyFilter();
                                    // The filter's person switch is posted through postEncode only
                                    // when its current person differs from the tapped face.
                                    if (faceBeauty.currentPersonIndex != i) {
                                        DrawerInitTask faceChangeTask = new DrawerInitTask(faceBeauty, i, 1);
                                        faceBeauty.renderer.postEncode(faceChangeTask);
                                    }

                                    // This break leaves the while loop, not the switch, and then
                                    // reaches the outer break and return true. The selected face
                                    // index and the editor refresh change only when the tap picks
                                    // a different face.
                                    if (i < 0 || EditStatus.selectedFace == i) {
                                        break;
                                    }

                                    EditStatus.selectedFace = i;
                                    editor.refreshFaceState();
                                    editor.obtainPersonBeauty(false);


                                    // This break also ends the scan after the first matching rect,
                                    // so overlapping rects never select more than one face.
                                    break;
                                }
                                i++;
                            }
                        }
                        break;
                }

                return true;
        }
    }

}
