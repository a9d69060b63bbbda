/*
 * Draws detected faces over a texture view, turns them into tappable regions, and animates the
 * texture's zoom and pan toward a chosen face. setFaceData stores the face list and may convert
 * its rectangles from image pixels to view pixels. Each onDraw pass then rebuilds regionBeanList
 * from faceInfoList and calls tryAutoSelectFace, which zooms to a lone face once faceReady is set.
 * In the failed-detection state, taps go to isWithinContent: it maps the touch through the inverse
 * of textureView.viewMatrix and hit-tests regionBeanList, then either selects that face through
 * the activity or crops detectBitmap around it. Shared state includes the FaceDetectState
 * singleton flags, the animating and locked flags from the superclass, and drawEnabled.
 */
package com.welnolix.perfectme.view.gltouch;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.bean.RegionBean;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.activity.BaseFaceDetectActivity;

import app.beauty3.CallbackDispatcher;
import app.dispatch3.LogHelper;
import app.garranor.AnimUpdateListener;
import app.garranor.SimpleLandmarkOverlayView;
import app.facedetect.FaceDetectState;
import app.facedetect.ImageHeightProvider;
import app.facedetect.ImageWidthProvider;
import app.facedetect.StringFormatUtil;
import app.gesture.BaseTextureTouchView;
import app.gesture.DelayedRedraw;
import app.gesture.RegionUpdater;
import app.gesture.RegionZoomUpdater;
import app.gesture.ZoomUpdater;
import app.image.ImageCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BaseGLFaceTouchView extends BaseTextureTouchView {

    /**
     * Passed to canvas.drawColor in onDraw as the colour value 0, which is fully transparent
     * black.
     */
    public static final int NONE = 0;

    public BaseFaceDetectActivity activity;
    /**
     * Set by setFaceData; when adjustSelf is requested, its rectangles and contour points are
     * rewritten in place.
     */
    public List<FaceInfoBean> faceInfoList;
    /**
     * Rebuilt on each onDraw pass while faceReady and drawEnabled hold. It holds only faces that
     * have a rect, so its indexes can differ from faceInfoList's; faceIndexForRegion maps them
     * back.
     */
    public List<RegionBean> regionBeanList;
    public boolean drawEnabled = true;
    /**
     * Chooses between animateToRegion, which animates from the current zoom, and a reset followed
     * by zoomToRegion in tryAutoSelectFace.
     */
    public boolean selectOnTouch;
    public Paint strokePaint;
    public Paint shadowPaint;
    /**
     * Set by animateFaceIn and cleared by resetState; onDraw outlines faces and builds regions
     * only while it is true.
     */
    public boolean faceReady = false;
    /**
     * Makes the automatic single-face zoom fire once; it stays set until resetState clears it.
     */
    public boolean hasRegion = false;
    /**
     * Flat x,y pairs in view pixels (see setLandmark), drawn as dots while FaceDetectState.busy is
     * set.
     */
    public int[] landmark;
    public Bitmap detectBitmap;
    /**
     * Centre of the last crop in bitmap pixels, set together with detectBitmap.
     */
    public Point detectOnlineCenter;
    /**
     * Multiplies each face rect's width and height about its centre when drawing multi-face
     * frames; at its initial 0, frames collapse to a point.
     */
    public float faceScale = 0.0F;

    public OnFaceModeChangedListener listener;

    public BaseGLFaceTouchView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
        initPaints();
    }

    public void setActivity(BaseFaceDetectActivity activity) {
        this.activity = activity;
    }

    public void setFaceInfoBeanList(List<FaceInfoBean> faceInfoBeanList) {
    }

    public Bitmap getDetectBitmap() {
        return detectBitmap;
    }

    /**
     * Creates the point lazily, so callers can call set() on the result without a null check.
     */
    public Point getDetectOnlineCenter() {
        if (detectOnlineCenter == null) {
            setDetectOnlineCenter(new Point());
        }
        return detectOnlineCenter;
    }

    public void setDetectOnlineCenter(Point detectOnlineCenter) {
        this.detectOnlineCenter = detectOnlineCenter;
    }

    @Override
    public void onAnimationSettled() {

    }

    @Override
    public boolean isPinchStart(MotionEvent event) {
        // Always reports a pinch start; the log line only records the current failed flag.
        Log.e("touchPointerDown", "" + FaceDetectState.INSTANCE.failed);
        return true;
    }

    @Override
    public void onScaleGesture(MotionEvent event) {

    }

    @Override
    public void onTapRelease(float contentX, float contentY) {

    }

    /**
     * Returns true while detection has not failed, letting normal handling go on. In the failed
     * (face-picking) state it hit-tests the tap against regionBeanList and returns false whether
     * or not a region was hit.
     */
    @Override
    public boolean isWithinContent(float x, float y) {
        // Both the mapped point and the regions built in onDraw include the texture offset, so
        // they can be compared directly.
        float[] pos = mapToBitmap(x, y);
        if (FaceDetectState.INSTANCE.failed) {
            if (regionBeanList == null) {
                return false;
            }
            for (int i = 0; i < regionBeanList.size(); i++) {
                RegionBean rb = regionBeanList.get(i);
                // The first region containing the point wins, so where regions overlap the lower
                // index is chosen.
                if (rb.getRegion().contains((int) pos[0], (int) pos[1])) {
                    // onDraw skips entries without a rect when building regionBeanList, so i is
                    // mapped back to its faceInfoList entry.
                    BaseTextureView.instanceCount = i;
                    int f = faceIndexForRegion(i);

                    // A face with landmark data (getFaceInfos) is selected directly and zoomed to
                    // from scale 1. Any other face falls through to cropping the image around the
                    // tapped region.
                    if ((faceInfoList != null && f >= 0 && faceInfoList.size() > f) && (faceInfoList.get(f) != null && faceInfoList.get(f).getFaceInfos() != null)) {
                        activity.onFaceSelected(faceInfoList.get(f));
                        textureView.reset();
                        zoomToRegion(rb);
                    } else {
                        // The radius is 0.75 times the region width: a 200 px wide region gives
                        // touchRadius 150.
                        touchRadius = (int) (rb.getRectF().width() / 2 * 1.5f);
                        BaseFaceDetectActivity detectActivity = activity;
                        float cx = rb.getRectF().centerX();
                        float cy = rb.getRectF().centerY();
                        // Clearing busy stops onDraw from drawing landmark dots and posting its
                        // 500 ms DelayedRedraw.
                        FaceDetectState.INSTANCE.busy = false;
                        if (FaceDetectState.INSTANCE.detecting || FaceDetectState.INSTANCE.failed) {

                            // Bitmap pixels per view pixel across the image area (view size minus
                            // the offset on both sides). Example: a 2000 px bitmap in a 1080 px
                            // view with offsetX 40 gives 2000 / 1000 = 2.0.
                            float vbxScale = (ImageCache.getInstance().getBitmap().getWidth() / (getWidth() - 2 * textureView.offsetX));
                            float vbyScale = (ImageCache.getInstance().getBitmap().getHeight() / (getHeight() - 2 * textureView.offsetY));
                            // The centre's fraction across the image area is scaled to bitmap
                            // pixels: cx 540 with offset 40 gives 500 / 1000 × 2000 = 1000.
                            int bmpX = (int) ((cx - textureView.offsetX) / (getWidth() - 2 * textureView.offsetX) * ImageCache.getInstance().getBitmap().getWidth());
                            int bmpY = (int) ((cy - textureView.offsetY) / (getHeight() - 2 * textureView.offsetY) * ImageCache.getInstance().getBitmap().getHeight());

                            // The crop size in view pixels shrinks as the texture zooms in.
                            // Example: 150 × 2.5 / 1.0 = 375.
                            int bmpRadius = (int) (touchRadius * 2.5 / textureView.currentScale);
                            // Left edge of the crop is the centre minus the radius in bitmap
                            // pixels, clamped to [0, width]. Example: 1000 − 2.0 × 150 = 700.
                            int dstX = Math.min(Math.max((int) (bmpX - vbxScale * touchRadius), 0), ImageCache.getInstance().getBitmap().getWidth());
                            int dstY = Math.min(Math.max((int) (bmpY - touchRadius * vbyScale), 0), ImageCache.getInstance().getBitmap().getHeight());
                            // Converts bmpRadius to bitmap pixels: 2000 × 375 / 1000 = 750, giving
                            // a crop from x 700 to 1450.
                            int dstW = (int) (ImageCache.getInstance().getBitmap().getWidth() * bmpRadius / (getWidth() - 2 * textureView.offsetX));
                            int dstH = (int) (ImageCache.getInstance().getBitmap().getHeight() * bmpRadius / (getHeight() - 2 * textureView.offsetY));

                            // Trims the crop so it ends at the bitmap edge. A dstX clamped to the
                            // full width leaves dstW at 0, which the check below skips.
                            if (dstX + dstW > ImageCache.getInstance().getBitmap().getWidth()) {
                                dstW = ImageCache.getInstance().getBitmap().getWidth() - dstX;
                            }

                            if (dstY + dstH > ImageCache.getInstance().getBitmap().getHeight()) {
                                dstH = ImageCache.getInstance().getBitmap().getHeight() - dstY;
                            }

                            // Bitmap.createBitmap throws for a width or height of zero, so an
                            // empty crop leaves the previous detectBitmap unchanged.
                            if (dstW > 0 && dstH > 0) {
                                // Centre in bitmap pixels; for the example above this is x 700 +
                                // 375 = 1075.
                                getDetectOnlineCenter().set(dstX + dstW / 2, dstY + dstH / 2);
                                invalidate();
                                detectBitmap = Bitmap.createBitmap(
                                        ImageCache.getInstance().getBitmap(),
                                        dstX,
                                        dstY,
                                        dstW,
                                        dstH
                                );
                            }
                        }
                        // Throws NullPointerException when a crop exists but no activity has been
                        // set.
                        if (getDetectBitmap() != null) {
                            Objects.requireNonNull(detectActivity);
                        }
                    }

                    // Both branches notify the activity. Clearing failed makes later taps return
                    // true without hit-testing, and lets isScaleCandidate accept scale gestures
                    // again.
                    activity.onFaceTapped();

                    FaceDetectState.INSTANCE.failed = false;
                    invalidate();

                    return false;
                }
            }
            return false;
        }
        return true;
    }


    /**
     * Counts only faceInfoList entries with a non-null rect, the same filter onDraw uses when
     * building regions, and returns the list index of the regionIndex-th such entry. Example: for
     * [A(rect), B(no rect), C(rect)], region 1 maps to index 2. It returns -1 when there is no
     * such entry or no list.
     */
    private int faceIndexForRegion(int regionIndex) {
        if (faceInfoList == null) {
            return -1;
        }
        int seen = 0;
        for (int j = 0; j < faceInfoList.size(); j++) {
            FaceInfoBean b = faceInfoList.get(j);
            if (b != null && b.getRectF() != null) {
                if (seen == regionIndex) {
                    return j;
                }
                seen++;
            }
        }
        return -1;
    }

    @Override
    public boolean onPressStart(float touchFixedX, float touchFixedY) {
        if (touchPoint == null) {
            touchPoint = new Point(getWidth() / 2, getHeight() / 2);
        }
        return !FaceDetectState.INSTANCE.detected;
    }

    /**
     * Assigned only while null, by the first press or drag, and never updated afterwards.
     */
    public Point touchPoint;

    @Override
    public void onDragMove(float touchFixedX, float touchFixedY) {
        if (touchPoint == null) {
            touchPoint = new Point((int) touchFixedX, (int) touchFixedY);
        }
        invalidate();
    }

    @Override
    public boolean isScaleCandidate(MotionEvent event) {
        return !FaceDetectState.INSTANCE.failed;
    }

    /**
     * Default radius; isWithinContent overwrites it from the tapped region's width.
     */
    public int touchRadius = 200;


    /**
     * Maps faceView's detect rect from view space into base-bitmap pixels and crops that area into
     * detectBitmap. Any exception, for example a null rect or a crop of zero size, sets
     * detectBitmap to null.
     */
    public void cropDetectRect() {
        try {
            int w = ImageCache.getInstance().getBaseBitmap().getWidth();
            int h = ImageCache.getInstance().getBaseBitmap().getHeight();

            //求出facerect的四个点坐标
            RectF rectF = faceView.getDetectRect();
            // Corner order is top-left, top-right, bottom-left, bottom-right. Width is taken from
            // the first two x values and height from the first and third y values.
            float[] arr = new float[8];
            arr[0] = rectF.left;
            arr[1] = rectF.top;
            arr[2] = rectF.right;
            arr[3] = rectF.top;
            arr[4] = rectF.left;
            arr[5] = rectF.bottom;
            arr[6] = rectF.right;
            arr[7] = rectF.bottom;

            //求出从canvas到bitmap的matrix m
            Matrix canvas2bitmap = new Matrix(textureView.viewMatrix);
            canvas2bitmap.invert(canvas2bitmap);

            //m*arr
            canvas2bitmap.mapPoints(arr);

            //排除偏移，并限制在图片范围内
            for (int i = 0; i < 4; i++) {
                int x = i * 2;
                int y = i * 2 + 1;
                arr[x] = arr[x] - textureView.offsetX;
                arr[y] = arr[y] - textureView.offsetY;
                // Clamping to [0, w] means a rect lying wholly outside the image collapses to zero
                // width, and createBitmap then throws into the catch.
                arr[x] = arr[x] < 0 ? 0 : (arr[x] > w ? w : arr[x]);
                arr[y] = arr[y] < 0 ? 0 : (arr[y] > h ? h : arr[y]);
            }

            int bmpw = (int) (arr[2] - arr[0]);
            int bmph = (int) (arr[5] - arr[1]);
            // Example: clamped corners at x 100 and 500 give width 400 and centre x 300.
            getDetectOnlineCenter().set((int) arr[0] + bmpw / 2, (int) arr[1] + bmph / 2);
            detectBitmap = Bitmap.createBitmap(
                    ImageCache.getInstance().getBaseBitmap(),
                    (int) arr[0],
                    (int) arr[1],
                    bmpw,
                    bmph
            );
        } catch (Exception e) {
            detectBitmap = null;
        }
    }

    /**
     * Inverts the texture's view matrix to map a view-space touch back to untransformed content
     * coordinates. The image offset is not subtracted here, unlike in cropDetectRect.
     */
    public float[] mapToBitmap(float realTimeTouchX, float realTimeTouchY) {
        float[] dst = new float[2];
        Matrix mv = new Matrix();
        textureView.viewMatrix.invert(mv);
        mv.mapPoints(dst, new float[]{realTimeTouchX, realTimeTouchY});
        LogHelper.logFloat(
                new StringBuilder().append("getPosInBitmap: ").append(dst[0]).append(" "),
                dst[1],
                "GLBaseFaceTouchView"
        );
        return dst;
    }

    public void initPaints() {
        // onDraw runs only with willNotDraw cleared, because container views skip it by default.
        setWillNotDraw(false);
        // Used for the landmark dots in onDraw; shadowPaint draws the face frames.
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(6);
        strokePaint.setColor(Color.parseColor("#ff6f96"));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFilterBitmap(true);


        shadowPaint = new Paint();
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setStrokeWidth(5);
        shadowPaint.setAlpha(200);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(10, 2, 2, Color.parseColor("#818897"));

        setWillNotDraw(false);
    }

    public boolean hasMultipleFaces() {
        return (faceInfoList != null && faceInfoList.size() > 1);
    }

    /**
     * Multi-face touch mode needs more than one face plus the failed flag. In this mode onDraw
     * draws frames and reports true to the listener.
     */
    public boolean isMultiFaceTouch() {
        return hasMultipleFaces() && FaceDetectState.INSTANCE.failed;
    }


    /**
     * Called at the end of every onDraw. It acts only for exactly one ready face whose region has
     * already been stored, which happens earlier in that same onDraw pass. hasRegion is set before
     * animating so the zoom starts once.
     */
    public void tryAutoSelectFace() {
        // 1️⃣ 基础条件判断
        if (!faceReady || faceInfoList == null || faceInfoList.size() != 1 || hasRegion) {
            return;
        }

        // 2️⃣ 拿到唯一的 region
        if (faceInfoList.get(0).getRegionBean() == null) {
            return;
        }
        hasRegion = true;
        RegionBean rb = faceInfoList.get(0).getRegionBean();

        // animateToRegion starts from the current zoom. Otherwise the texture snaps back via reset
        // and zoomToRegion animates from scale 1.
        if (selectOnTouch) {
            animateToRegion(rb);
        } else {
            textureView.reset();
            zoomToRegion(rb);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The canvas follows the texture's translation and its scale about the view centre, so
        // outlines drawn in view pixels track the zoomed image.
        if (textureView != null) {
            canvas.translate(textureView.translateX, textureView.translateY);
            canvas.scale(
                    textureView.currentScale,
                    textureView.currentScale,
                    getWidth() / 2f,
                    getHeight() / 2f
            );

            canvas.drawColor(NONE);
            if (FaceDetectState.INSTANCE.busy) {
                if (landmark != null) {
                    for (int i = 0; i < landmark.length; i += 2) {
                        // landmark already holds view pixels including the offset; this places
                        // each point relative to the texture centre at currentScale.
                        int actualPointX = ((int) (textureView.centerX - ((textureView.getWidth() - textureView.offsetX * 2.0F) / 2.0F * textureView.currentScale) + (landmark[i] * textureView.currentScale) - textureView.offsetX * textureView.currentScale));
                        int actualPointY = ((int) (textureView.centerY - ((textureView.getHeight() - textureView.offsetY * 2.0F) / 2.0F * textureView.currentScale) + (landmark[i + 1] * textureView.currentScale) - textureView.offsetY * textureView.currentScale));
                        Log.e("GLBaseFaceTouchView", StringFormatUtil.format("drawFaces: ", actualPointX, " ", actualPointY, " "));
                        canvas.drawPoint(
                                actualPointX,
                                actualPointY,
                                strokePaint
                        );
                    }
                }
                // A DelayedRedraw is posted 500 ms later on each pass while busy stays set.
                postDelayed(new DelayedRedraw(this, 0), 500);
            }

            if (faceInfoList != null && faceInfoList.size() > 0) {
                if (faceReady) {
                    if (drawEnabled) {
                        // The layer saved here is restored by restoreToCount after all faces are
                        // processed.
                        int count = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
                        // Replaced only when faceReady and drawEnabled both hold. During
                        // animateReset, which clears drawEnabled, the list from the previous pass
                        // stays in use for hit-testing.
                        regionBeanList = new ArrayList<>();
                        for (int i = 0; i < faceInfoList.size(); i++) {
                            FaceInfoBean faceInfoBean = faceInfoList.get(i);
                            if (faceInfoBean != null && faceInfoBean.getRectF() != null) {
                                RectF rectF = faceInfoBean.getRectF();
                                List<PointF> arr = faceInfoBean.getPointFList();
                                // Face rects are stored without the image offset, so the offset is
                                // added here to get view coordinates.
                                RectF rect = new RectF(
                                        rectF.left + textureView.offsetX,
                                        rectF.top + textureView.offsetY,
                                        rectF.right + textureView.offsetX,
                                        rectF.bottom + textureView.offsetY
                                );

                                Path path = new Path();
                                Rect rr = new Rect(0, 0, getWidth(), getHeight());
                                // The region starts as the whole view. setPath with that same
                                // region as the clip keeps only the outline's interior inside the
                                // view bounds.
                                Region behindSticker = new Region(rr);

                                if (arr.size() > 0) {
                                    // Contour points are used as stored; setFaceData has already
                                    // shifted them by the offset for local detection.
                                    path.moveTo(arr.get(0).x, arr.get(0).y);
                                    for (PointF pointF : arr) {
                                        path.lineTo(pointF.x, pointF.y);
                                    }
                                } else {
                                    // 顺时针画
                                    path.moveTo(rect.left, rect.top);
                                    path.lineTo(rect.right, rect.top);
                                    path.lineTo(rect.right, rect.bottom);
                                    path.lineTo(rect.left, rect.bottom);
                                }
                                path.close();
                                behindSticker.setPath(path, behindSticker);

                                // The listener is called once for each drawn face on every pass:
                                // true in multi-face touch mode, false otherwise.
                                if (isMultiFaceTouch()) {
                                    // 绘制多个脸框
                                    RectF faceRect = new RectF(
                                            rect.centerX() - rect.width() * faceScale / 2,
                                            rect.centerY() - rect.height() * faceScale / 2,
                                            rect.centerX() + rect.width() * faceScale / 2,
                                            rect.centerY() + rect.height() * faceScale / 2
                                    );

                                    drawFaceFrame(canvas, faceInfoBean, faceRect);

                                    if (listener != null) {
                                        listener.onFaceModeChanged(true);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onFaceModeChanged(false);
                                    }
                                }

                                RegionBean regionBean = new RegionBean();
                                regionBean.setRectF(rect);
                                regionBean.setRegion(behindSticker);
                                // 简单的对脸过小的检测
                                if (textureView.getWidth() / (rect.right - rect.left) < 3) {
                                    regionBean.setScale(1.2f);
                                } else {
                                    regionBean.setScale(Math.min((textureView.getWidth() / (rect.right - rect.left)) / 3, 3f));
                                }

                                regionBeanList.add(regionBean);
                                // Only the first region built for a face is stored on it, so
                                // tryAutoSelectFace uses the rect from the first qualifying draw.
                                if (faceInfoBean.getRegionBean() == null) {
                                    faceInfoBean.setRegionBean(regionBean);
                                }

                            }
                        }
                        canvas.restoreToCount(count);
                    }
                }
            }
            tryAutoSelectFace();
        }

    }

    /**
     * 绘制脸框
     */
    public void drawFaceFrame(Canvas canvas, FaceInfoBean faceInfoBean, RectF rect) {
        canvas.drawRect(rect, shadowPaint);
    }

    public int[] getLandmark() {
        return landmark;
    }


    /**
     * Clearing both flags stops outline drawing and lets the automatic single-face zoom fire again
     * after the next animateFaceIn.
     */
    public void resetState() {
        hasRegion = false;
        faceReady = false;

        textureView.reset();
    }

    /**
     * Does nothing at scale 1. Otherwise it hides outlines by clearing drawEnabled, animates the
     * scale to 1 over 500 ms through ZoomUpdater, then calls springBack and redraws.
     */
    public void animateReset() {

        if (textureView.currentScale == 1f) {
            return;
        }

        drawEnabled = false;
        animating = true;
        final float startScale = textureView.currentScale;
        final float endScale = 1f;
        final float startX = textureView.getTranslationX();
        float startY = textureView.getTranslationY();

        final ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
        animator.setDuration(500);

        animator.addUpdateListener(new ZoomUpdater(this, startScale, startX, startY));

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                springBack();
                animating = false;
                drawEnabled = true;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void selectRegion(int index) {
        // Indexes regionBeanList, which skips faces without a rect, and does nothing before the
        // first draw has built the list.
        if (regionBeanList != null && index < regionBeanList.size()) {
            animateToRegion(regionBeanList.get(index));
        }
    }

    /**
     * Makes onDraw start outlining faces. Only with several faces is a 500 ms animation from 0.3
     * to 1.0 started with an AnimUpdateListener.
     */
    public void animateFaceIn() {
        faceReady = true;

        if (hasMultipleFaces()) {
            ValueAnimator faceScaleAnimator = ValueAnimator.ofFloat(0.3f, 1.0f);
            faceScaleAnimator.setDuration(500);
            faceScaleAnimator.addUpdateListener(new AnimUpdateListener(this));
            faceScaleAnimator.start();
        }

    }

    /**
     * Animates from scale 1 to the region's scale, capped at 3, so callers reset the texture
     * first. The target translation centres the region but is pulled back so the scaled image area
     * still covers the area between the offsets.
     */
    public final void zoomToRegion(RegionBean region) {
        animating = true;
        float startScale = 1f;
        float endScale = Math.min(region.getScale(), 3f);

        float holeRight = textureView.getWidth() - textureView.offsetX;
        float holeLeft = textureView.offsetX;
        float holeTop = textureView.offsetY;
        float holeBottom = textureView.getHeight() - textureView.offsetY;

        // Shift that moves the region centre to the view centre before scaling.
        float translateX = textureView.getWidth() / 2f - region.getRectF().centerX();
        float translateY = textureView.getHeight() / 2f - region.getRectF().centerY();

        float holeW = textureView.getWidth() - 2 * textureView.offsetX;
        float holeH = textureView.getHeight() - 2 * textureView.offsetY;

        // Left edge of the scaled image area after applying the scaled shift.
        float translateAfterScaleX = textureView.getWidth() / 2f + translateX * endScale - holeW / 2f * endScale;
        float translateAfterScaleY = textureView.getHeight() / 2f + translateY * endScale - holeH / 2f * endScale;

        //防止人像溢出出现bug
        if (translateAfterScaleX > holeLeft) {
            translateX = holeLeft - translateAfterScaleX + translateX * endScale;
        } else if (holeRight > translateAfterScaleX + holeW * endScale) {
            translateX = holeRight - (translateAfterScaleX + holeW * endScale) + translateX * endScale;
        } else {
            translateX = translateX * endScale;
        }

        if (translateAfterScaleY > holeTop) {
            translateY = holeTop - translateAfterScaleY + translateY * endScale;
        } else if (holeBottom > translateAfterScaleY + holeH * endScale) {
            translateY = holeBottom - (translateAfterScaleY + holeH * endScale) + translateY * endScale;
        } else {
            translateY = translateY * endScale;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
        animator.setDuration(500);
        animator.addUpdateListener(new RegionZoomUpdater(this, endScale, region, translateX, translateY));

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Clears the animating and locked flags, which setFaceData may have set, and then
            // tells the activity that the zoom ended.
            @Override
            public void onAnimationEnd(Animator animation) {
                springBack();
                animating = false;
                locked = false;
                if (activity != null) {
                    activity.onFaceZoomEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Uses the same target maths as zoomToRegion, but starts from the current scale and
     * translation. It animates a 0→1 fraction and passes start and end values to RegionUpdater.
     */
    public final void animateToRegion(RegionBean region) {
        animating = true;
        float startScale = textureView.currentScale;
        float endScale = Math.min(region.getScale(), 3f);

        float holeRight = textureView.getWidth() - textureView.offsetX;
        float holeLeft = textureView.offsetX;
        float holeTop = textureView.offsetY;
        float holeBottom = textureView.getHeight() - textureView.offsetY;

        float translateX = textureView.getWidth() / 2f - region.getRectF().centerX();
        float translateY = textureView.getHeight() / 2f - region.getRectF().centerY();

        float holeW = textureView.getWidth() - 2 * textureView.offsetX;
        float holeH = textureView.getHeight() - 2 * textureView.offsetY;

        float translateAfterScaleX = textureView.getWidth() / 2f + translateX * endScale - holeW / 2f * endScale;
        float translateAfterScaleY = textureView.getHeight() / 2f + translateY * endScale - holeH / 2f * endScale;

        //防止人像溢出出现bug
        if (translateAfterScaleX > holeLeft) {
            translateX = holeLeft - translateAfterScaleX + translateX * endScale;
        } else if (holeRight > translateAfterScaleX + holeW * endScale) {
            translateX = holeRight - (translateAfterScaleX + holeW * endScale) + translateX * endScale;
        } else {
            translateX = translateX * endScale;
        }

        if (translateAfterScaleY > holeTop) {
            translateY = holeTop - translateAfterScaleY + translateY * endScale;
        } else if (holeBottom > translateAfterScaleY + holeH * endScale) {
            translateY = holeBottom - (translateAfterScaleY + holeH * endScale) + translateY * endScale;
        } else {
            translateY = translateY * endScale;
        }

        // Start offsets are read from the texture view's View translation.
        float startOffsetX = textureView.getTranslationX();
        float endOffsetX = translateX;
        float startOffsetY = textureView.getTranslationY();
        float endOffsetY = translateY;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.addUpdateListener(new RegionUpdater(this, startOffsetX, endOffsetX, startOffsetY, endOffsetY, startScale, endScale, region));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                springBack();
                animating = false;
                locked = false;
                if (activity != null) {
                    activity.onFaceZoomEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Stores the face list and, for local detection with adjustSelf, converts it to view pixels.
     * Online detection with one face posts a DelayedRedraw after 2 s; with several it calls
     * animateFaceIn. Local detection instead locks gestures and adds a landmark overlay. The list
     * must not be null, because its size is read at the end.
     */
    public void setFaceData(List<FaceInfoBean> faceInfoList, boolean onlineDetect, boolean adjustSelf, boolean selectOnTouch) {

        this.faceInfoList = faceInfoList;

        this.selectOnTouch = selectOnTouch;

        if (adjustSelf && faceInfoList != null) {
            // 转化宫格坐标系
            if (!onlineDetect) {
                for (FaceInfoBean faceInfoBean : faceInfoList) {
                    if (faceInfoBean.getRectF() != null) {
                        // The ratio of the image area to the image width converts pixels in place:
                        // an area of 1000 over an image of 2000 turns left 600 into 300. Calling
                        // this twice on the same list scales it twice.
                        faceInfoBean.getRectF().left = Math.round(((getWidth() - 2 * textureView.offsetX) / ImageWidthProvider.getWidth()) * faceInfoBean.getRectF().left);
                        faceInfoBean.getRectF().right = Math.round(((getWidth() - 2 * textureView.offsetX) / ImageWidthProvider.getWidth()) * faceInfoBean.getRectF().right);
                        faceInfoBean.getRectF().top = Math.round(((getHeight() - 2 * textureView.offsetY) / ImageHeightProvider.getHeight()) * faceInfoBean.getRectF().top);
                        faceInfoBean.getRectF().bottom = Math.round(((getHeight() - 2 * textureView.offsetY) / ImageHeightProvider.getHeight()) * faceInfoBean.getRectF().bottom);

                        for (PointF pointF : faceInfoBean.getPointFList()) {
                            // Contour points are only shifted by the offset, not scaled.
                            pointF.x = Math.round(pointF.x + textureView.offsetX);
                            pointF.y = Math.round(pointF.y + textureView.offsetY);
                        }
                    }
                }

            }
            if (onlineDetect) {
                if (faceInfoList.size() == 1) {
                    postDelayed(new DelayedRedraw(this, 1), 2000);
                } else {
                    animateFaceIn();
                }
            } else {
                // Locks gestures until a zoom animation's end handler clears locked.
                locked = true;
                SimpleLandmarkOverlayView overlay = new SimpleLandmarkOverlayView(activity);
                // The overlay is sized to the texture's image and placed at its offset, so it lies
                // over the image area.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textureView.imageWidth, textureView.imageHeight);
                params.setMarginStart((int) textureView.offsetX);
                params.topMargin = (int) textureView.offsetY;

                addView(overlay, params);
                overlay.setFaces(faceInfoList);
                overlay.setCallback(new CallbackDispatcher(this));
            }
        }

        if (faceInfoList.size() == 1 && faceInfoList.get(0).getFaceInfos() != null) {
            // Cloned because setLandmark converts the array in place; this leaves the bean's own
            // landmarks in bitmap pixels.
            setLandmark(faceInfoList.get(0).getFaceInfos().clone());
        }
        invalidate();
    }

    /**
     * Converts even-length x,y pairs in place from ImageCache bitmap pixels to view pixels plus
     * the offset. Example: area 1000, bitmap 2000, offset 40 turns x 600 into 300 + 40 = 340.
     */
    public void setLandmark(int[] landmark2) {
        for (int i = 0; i < landmark2.length; i += 2) {
            landmark2[i] = (int) (Math.round(((getWidth() - 2 * textureView.offsetX) / ImageCache.getInstance().getBitmap().getWidth()) * landmark2[i]) + textureView.offsetX);
            landmark2[i + 1] = (int) (Math.round(((getHeight() - 2 * textureView.offsetY) / ImageCache.getInstance().getBitmap().getHeight()) * landmark2[i + 1]) + textureView.offsetY);
        }
        landmark = landmark2;
    }

    public void setCallback(OnFaceModeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * onDraw passes true when it draws multi-face frames and false otherwise, once for each drawn
     * face.
     */
    public interface OnFaceModeChangedListener {
        void onFaceModeChanged(boolean isChangeFaceMode);
    }

}
