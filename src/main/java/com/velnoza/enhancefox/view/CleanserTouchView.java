/*
 * Lets the user tap the picture to erase spots: lifting a single finger runs a radial blur over a
 * circle of the shown bitmap, while two-finger gestures zoom and pan the mesh instead. The
 * MeshEditView gesture hooks (hitTest, moveTo, setPinchBase, scaleTargets, onPointerUp) set the
 * shared flags touching and pinched. onDraw reads those flags to decide whether to paint the
 * fading cursor and the corner magnifier. Each erase is kept as a Circle in bitmap pixels and
 * pushed into RenderCache with outputPath, so restoreState can rebuild the image by replaying the
 * circles over the source bitmap. loadBitmap must run before any erase because it creates the
 * circle list and outputPath.
 */
package com.velnoza.enhancefox.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.bean.Circle;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.RadialBlurUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.album.listener.TaskRunnable;
import app.billing.Analytics;
import app.support.ItemEntry;
import app.support.RenderCache;
import app.task3.TaskDispatcher;
import app.callback3.RetouchResultCallback;
import app.callback3.RetouchCleanserCallback;
import app.ui2.MeshEditView;
import app.util3.CommonUtils;
import util.thread.ThreadUtil;

// 手指点击图片擦除斑点，并在角落显示放大镜
public class CleanserTouchView extends MeshEditView {

    private static final String TAG = "CleanserTouchView";

    public static final int DEFAULT_MODE = 0;

    /**
     * Cursor half-size in view pixels; onDraw draws the cursor as a square of side 2*radius, and
     * cleanseAt converts it to bitmap pixels for the erase circle.
     */
    public float radius = 15;

    public int touchX = 0;
    public int touchY = 0;
    public boolean touching = false;
    /**
     * Set by setPinchBase and cleared on each new touch in hitTest; while true, lifting the
     * fingers erases nothing and onDraw skips the cursor and magnifier.
     */
    public boolean pinched = false;

    /**
     * Erase circles in bitmap pixel coordinates, in the order applied; created by loadBitmap and
     * replaced by restoreState.
     */
    public List<Circle> circles;
    public String outputPath;
    public Bitmap sourceBitmap;
    public Bitmap cursorBitmap;

    public Project project;

    // 保存当前state的scale值
    // 保存当前state的xOffset值
    // 保存当前state的yOffset值
    public float currScale = 1.0f;
    public float currXOffset = 0.0f;
    public float currYOffset = 0.0f;

    public AnimatorSet animatorSet;
    public Paint paint;

    // 触摸时需要隐藏的视图
    public View hostView;

    // 放大镜的裁剪路径
    public Path clipPath = new Path();

    /**
     * Scratch output for mapToBitmap, reused on every onDraw so drawing allocates no array.
     */
    public int[] tmpPoint = new int[2];

    // 放大镜距离上边和左右边的距离
    public int circleOffset = AppUtils.dpToPx(15.0f);

    // 放大镜中心坐标
    public int circleX;
    public int circleY;

    // 放大镜中绘制图片的变换矩阵
    public Matrix drawMatrix = new Matrix();

    /**
     * Has no methods; onPointerUp casts the stored callback to RetouchCleanserCallback to reach
     * the activity's erase counter.
     */
    public interface DoubleEventCallback {

    }

    public DoubleEventCallback doubleEventCallback;
    /**
     * Which upper corner holds the magnifier; moveTo flips it when the finger comes within 50dp of
     * the magnifier centre, so the magnifier moves away from the finger.
     */
    public boolean leftSide = true;

    // 光标缩放动画值
    public float animScale = 1.0f;

    // 光标透明度动画值
    public int animAlpha = 255;

    /**
     * The white stroke paint draws the magnifier border; the clip in onDraw cuts off the outer
     * half of the 6dp stroke, leaving about 3dp visible. The view then hands itself to a
     * TaskDispatcher on ThreadUtil.scheduler.
     */
    public CleanserTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(AppUtils.dpToPx(3.0f) * 2);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        ThreadUtil.scheduler.execute(new TaskDispatcher(this));
    }

    @Override
    public boolean hitTest(float x, float y) {
        // Input stays locked until onPointerUp, panning is disabled and hostView hidden; these
        // happen before the targetMesh check, so they also apply when the touch is refused by
        // returning false.
        RetouchActivity.isInputLocked = true;
        // 点击时不要移动
        moveEnabled = false;
        hostView.setVisibility(View.INVISIBLE);
        // 取消正在播放的动画
        cancelAnimation();
        // 网格视图尚未就绪时不处理
        if (targetMesh == null) {
            return false;
        }
        touching = true;
        // Clearing pinched here lets a fresh tap erase again after an earlier pinch.
        pinched = false;
        touchX = (int) x;
        touchY = (int) y;
        startFadeAnimation();
        invalidate();
        return true;
    }

    @Override
    public void moveTo(float x, float y) {
        // 移动时记录新位置，手指靠近放大镜时把放大镜移到另一侧
        float dist = (float) Math.sqrt((x - touchX) * (x - touchX) + (y - touchY) * (y - touchY));
        // Moves of 2 pixels or less are ignored, so finger jitter neither cancels the fade nor
        // redraws; a move from (100,100) to (101,101) has distance about 1.41 and is dropped.
        if (dist > 2) {
            cancelAnimation();
            touchX = (int) x;
            touchY = (int) y;
            float distC = (float) Math.sqrt((circleX - touchX) * (circleX - touchX) + (circleY - touchY) * (circleY - touchY));
            // 50dp is also the half-side of the magnifier square drawn in onDraw, so this tests
            // roughly whether the finger is over the magnifier.
            boolean inC = distC <= AppUtils.dpToPx(50.0f);
            if (inC) {
                leftSide = !leftSide;
            }
            invalidate();
        }
    }

    /**
     * 双指开始：记录状态并取消动画
     *
     * @param disX1 第一个手指X坐标
     * @param disY1 第一个手指Y坐标
     * @param disX2 第二个手指X坐标
     * @param disY2 第二个手指Y坐标
     */
    @Override
    public void setPinchBase(float disX1, float disY1, float disX2, float disY2) {
        // Marking the gesture as a pinch makes onPointerUp send an analytics event instead of
        // erasing, and makes onDraw skip the cursor and magnifier.
        super.setPinchBase(disX1, disY1, disX2, disY2);
        pinched = true;
        cancelAnimation();
    }

    @Override
    public float scaleTargets(float offsetX, float offsetY, float dist) {
        // New zoom is the finger-spread ratio times the zoom at pinch start, kept within 1 to 8.
        // For example, start spread 100, current spread 300 and zoom 2 give 6; a spread of 500
        // would give 10, clamped to 8.
        float scale = dist / startDistance * targetMesh.zoom;
        // 缩放范围最大八倍，最小一倍
        if (scale >= 8) {
            scale = 8;
        } else if (scale <= 1.0) {
            scale = 1.0f;
        }
        currScale = scale;
        currXOffset = (offsetX - midX) + targetMesh.offsetX;
        currYOffset = (offsetY - midY) + targetMesh.offsetY;

        // 限制偏移量，避免露出黑边
        float refreshWidth = targetMesh.getWidth() * (scale - 1) / 2;
        float refreshHeight = targetMesh.getHeight() * (scale - 1) / 2;
        // Keeps each offset within plus or minus half the extra size gained by zooming, so no mesh
        // edge comes inside the view. Width 1000 at scale 3 gives a limit of 1000; an offset of
        // 1200 is pulled back to 1000, and -1300 is pushed up to -1000.
        if (currXOffset - refreshWidth > 0) {
            currXOffset -= (currXOffset - refreshWidth);
        } else if (currXOffset + refreshWidth < 0) {
            currXOffset -= (refreshWidth + currXOffset);
        }

        if (currYOffset - refreshHeight > 0) {
            currYOffset -= (currYOffset - refreshHeight);
        } else if (currYOffset + refreshHeight < 0) {
            currYOffset -= (refreshHeight + currYOffset);
        }

        // The original mesh, when present, gets the same transform so both stay aligned.
        targetMesh.translate(currXOffset, currYOffset);
        Log.d(TAG, "touchPointerMovedUpdate: 缩放大小 " + scale);
        targetMesh.scale(scale);
        if (originTargetMesh != null) {
            originTargetMesh.translate(currXOffset, currYOffset);
            originTargetMesh.scale(scale);
        }
        return dist;
    }

    @Override
    public void onPointerUp(float distX, float distY) {
        // Releases the lock taken in hitTest, whether or not the gesture erased.
        RetouchActivity.isInputLocked = false;
        // 非双指缩放时，在抬起位置擦除
        if (!pinched) {
            // If the callback is not a RetouchCleanserCallback, the cast throws and cleanseAt is
            // skipped. The exception is dropped so the state reset below still runs.
            try {
                // 擦除次数+1
                if (this.doubleEventCallback != null) {
                    ((RetouchCleanserCallback) this.doubleEventCallback).activity.cleanserCount++;
                }
                cleanseAt(distX, distY);
            } catch (Exception ignored) {
            }
        } else {
            Analytics.sendEvent("编辑页_杂物擦除_双指缩放", "2.0");
        }
        // With touching cleared, the restarted fade shows the cursor only while it runs, and the
        // magnifier is no longer drawn.
        touching = false;
        startFadeAnimation();
        invalidate();
    }

    /**
     * @return 当前缩放值
     */
    public float getCurrScale() {
        return currScale;
    }

    public float getCurrXOffset() {
        return currXOffset;
    }

    public float getCurrYOffset() {
        return currYOffset;
    }

    public void setDoubleEventCallback(DoubleEventCallback doubleEventCallback) {
        this.doubleEventCallback = doubleEventCallback;
    }

    /**
     * Cancelling fires the set's cancel listener from startFadeAnimation, which resets animScale
     * and animAlpha to full so the next frame draws at normal size and opacity.
     */
    public void cancelAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    public void cleanseAt(float ex, float ey) {
        // 消除斑点的操作从这里进行
        if (!RetouchActivity.isMagnifierHidden) {
            RetouchActivity.isMagnifierHidden = true;
            Analytics.sendEvent("编辑页_杂物擦除_快速擦除_祛痘_开始", "2.0");
        }
        // Maps the touch from view pixels to bitmap pixels: baseRatio is displayed mesh width per
        // bitmap pixel at zoom 1, the point is un-zoomed around the mesh centre, un-panned by
        // lastX/lastY, shifted by meshLeft/meshTop and divided by baseRatio. A 500-wide mesh over
        // a 1000-pixel bitmap gives 0.5, so a point 100 right of meshLeft lands at bitmap x 200.
        float baseRatio = (targetMesh.meshRight - targetMesh.meshLeft) / targetMesh.bitmap.getWidth();
        float centerX = targetMesh.getCenterX();
        float pointX = centerX + (ex - centerX) / targetMesh.scale - targetMesh.lastX;
        float centerY = targetMesh.getCenterY();
        float pointY = centerY + (ey - centerY) / targetMesh.scale - targetMesh.lastY;
        pointX = (pointX - targetMesh.meshLeft) / baseRatio;
        pointY = (pointY - targetMesh.meshTop) / baseRatio;
        // The cursor radius shrinks with zoom and grows with the bitmap/display ratio: radius 15,
        // ratio 0.5 and zoom 2 give 15 bitmap pixels, matching the area the cursor covers on
        // screen.
        float cleanRadius = (radius / baseRatio) / targetMesh.scale;
        // 处理触摸点所在的圆形区域
        targetMesh.bitmap = RadialBlurUtil.applyRadialBlur(targetMesh.bitmap, (int) pointX, (int) pointY, (int) cleanRadius);
        targetMesh.invalidate();
        // Kept in bitmap coordinates so restoreState can replay it with the same call on a fresh
        // copy of the source.
        Circle circle = new Circle(pointX, pointY, cleanRadius);
        // 保存新增涂抹记录
        circles.add(circle);
        // 保存到历史记录
        RenderCache renderCache = RenderCache.instance;
        String path = outputPath;
        // A snapshot of the circles goes into the history entry, so later erases do not change
        // entries already stored.
        ArrayList<Circle> list = new ArrayList<>(circles);
        if (renderCache.items.size() == 0) {
            if (renderCache.callback != null) {
                ((RetouchResultCallback) renderCache.callback).onTaskFailed(false);
            }
        }
        // Entry type 2 carries outputPath as its title, which restoreState compares with
        // outputPath to decide whether the source bitmap must be reloaded.
        renderCache.items.add(new ItemEntry(2, path, list));
        renderCache.clearItems();
        if (renderCache.callback != null) {
            ((RetouchResultCallback) renderCache.callback).onTaskSucceeded(true);
        }
    }

    /**
     * @param utouchX 触摸点X坐标
     * @param utouchY 触摸点Y坐标
     * @param point   输出：映射后的坐标
     */
    public final void mapToBitmap(int utouchX, int utouchY, int[] point) {
        // Converts view coordinates into mesh coordinates at zoom 1, not bitmap pixels; onDraw
        // scales the result by the bitmap/mesh ratio. It drops the margin, moves the origin to the
        // mesh centre, undoes the pan, moves the origin to the zoomed mesh's corner and divides by
        // zoom. View width 1080 with marginX 40 gives meshWidth 1000, and at zoom 1 with no pan x
        // 540 maps to 500.
        point[0] = utouchX;
        point[1] = utouchY;
        point[0] -= targetMesh.marginX;
        point[1] -= targetMesh.marginY;
        int meshWidth = getWidth() - targetMesh.marginX * 2;
        int meshHeight = getHeight() - targetMesh.marginY * 2;
        point[0] -= meshWidth / 2;
        point[1] -= meshHeight / 2;
        point[0] -= targetMesh.lastX;
        point[1] -= targetMesh.lastY;
        // Compound assignment casts the double back to int, so these steps and the divisions below
        // truncate toward zero.
        point[0] += meshWidth * targetMesh.scale / 2.0;
        point[1] += meshHeight * targetMesh.scale / 2.0;
        point[0] /= targetMesh.scale;
        point[1] /= targetMesh.scale;
    }

    /**
     * 设置原图，生成临时输出路径并在后台处理
     *
     * @param originBitmap 原图
     */
    public void loadBitmap(Bitmap originBitmap) {
        // Each load gets a fresh temporary PNG path under the app's external .temp folder, named
        // with a millisecond timestamp, plus an empty circle list; the bitmap is then handed to a
        // TaskRunnable on ThreadUtil.scheduler.
        sourceBitmap = originBitmap;
        outputPath = BaseApplication.appContext.getExternalFilesDir(".temp")
                + File.separator + CommonUtils.createDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime())
                + "-"
                + "cleanser.png";
        circles = new ArrayList<>();
        ThreadUtil.scheduler.execute(new TaskRunnable(this, originBitmap));
    }

    /**
     * 从历史记录恢复杂物擦除状态
     *
     * @param bitmap     历史记录项
     * @param isOriginal 为true时重新应用记录中的擦除圆圈
     */
    public void restoreState(ItemEntry bitmap, boolean isOriginal) {
        // Entries without a title are ignored and leave the current image and circles unchanged.
        if (bitmap.title == null) {
            return;
        }
        circles.clear();
        circles = new ArrayList<>(bitmap.circles);
        // A different title means the entry refers to another file, so the old source bitmap is
        // recycled and the source is decoded from that file.
        if (!bitmap.title.equals(outputPath)) {
            outputPath = bitmap.title;
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            sourceBitmap = BitmapUtil.decodeRotatedFile(outputPath);
        }
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            sourceBitmap = BitmapUtil.decodeRotatedFile(outputPath);
        }
        Bitmap bitmap2;
        // Works on a mutable ARGB_8888 copy so the source stays untouched for later restores; any
        // failure, including running out of memory, returns and leaves the mesh as it was.
        try {
            bitmap2 = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (java.lang.Throwable e) {
            return;
        }
        // With isOriginal false the plain source is shown, and the restored circles are kept in
        // the list but not applied.
        if (!isOriginal) {
            targetMesh.bitmap = bitmap2;
            targetMesh.invalidate();
            return;
        }
        Bitmap result = bitmap2;
        if (bitmap.circles != null) {
            for (Circle circle : bitmap.circles) {
                result = RadialBlurUtil.applyRadialBlur(result, (int) circle.x, (int) circle.y, (int) circle.radius);
            }
        }
        if (result == null) return;
        // The copy is recycled only when the blur chain produced a different bitmap, since
        // otherwise it is the result about to be shown.
        if (result != bitmap2) {
            bitmap2.recycle();
        }

        targetMesh.bitmap = result;
        targetMesh.invalidate();
    }

    // 触摸光标的缩放和淡出动画
    public final void startFadeAnimation() {
        // A running set is cancelled first, and its cancel listener resets scale and alpha before
        // the new run starts.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }

        // Phase one grows the cursor from half to full size over 250 ms; phase two, run after it
        // by playSequentially, fades alpha from 255 to 0 over 500 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 1f);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator valueAnimator2 = ValueAnimator.ofInt(255, 0);
        valueAnimator2.setDuration(500);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animAlpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(valueAnimator, valueAnimator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Both cancel and end restore full size and opacity, so a cursor drawn while
                // touching after the animation is not left shrunken or invisible.
                animScale = 1f;
                animAlpha = 0xff;
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animScale = 1f;
                animAlpha = 0xff;
                invalidate();
            }
        });
        animatorSet.start();
    }

    /**
     * 绘制触摸光标和放大镜
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The superclass draws the mesh first; any exception in cursor or magnifier drawing is
        // dropped, leaving just the mesh for that frame.
        super.onDraw(canvas);
        try {
            // 双指不显示放大镜
            if (pinched) {
                return;
            }
            // 触摸中或动画进行时，在触摸点绘制光标
            if (touching || (animatorSet != null && animatorSet.isRunning())) {
                // Alpha is set back to 255 afterwards because the same paint draws the magnifier
                // border.
                paint.setAlpha(animAlpha);
                canvas.drawBitmap(cursorBitmap, new Rect(0, 0, cursorBitmap.getWidth(), cursorBitmap.getHeight()),
                        new RectF(touchX - radius * animScale, touchY - radius * animScale
                                , touchX + radius * animScale, touchY + radius * animScale), paint);
                paint.setAlpha(255);
            }
            // 触摸时在上方角落绘制放大镜
            if (touching) {
                // The magnifier centre sits circleOffset plus 50dp from the top and from the
                // chosen side, so its 50dp half-side box keeps circleOffset clear of the edges.
                circleY = circleOffset + AppUtils.dpToPx(50.0f);

                // 放大镜在左侧或右侧
                if (leftSide) {
                    circleX = circleOffset + AppUtils.dpToPx(50.0f);
                } else {
                    circleX = getWidth() - (circleOffset + AppUtils.dpToPx(50.0f));
                }

                // Bitmap pixels per mesh pixel on each axis: a 2000-pixel-wide bitmap in a
                // 1000-pixel-wide mesh gives re2 = 2, so mesh x 500 from mapToBitmap becomes
                // bitmap x 1000.
                float re2 = (float) targetMesh.bitmap.getWidth() / (getWidth() - targetMesh.marginX * 2);
                float re1 = (float) targetMesh.bitmap.getHeight() / (getHeight() - targetMesh.marginY * 2);

                mapToBitmap(touchX, touchY, tmpPoint);
                int centerX1 = (int) (tmpPoint[0] * re2);
                int centerY1 = (int) (tmpPoint[1] * re1);

                // 放大镜方框的半边长
                int epsilonX = AppUtils.dpToPx(50.0f);
                // Screen pixels per bitmap pixel inside the magnifier: mesh zoom plus 0.5, divided
                // by re2. With re2 = 2 and zoom 1 this is 0.75, showing the image at 1.5 times its
                // on-screen size.
                float scale = (targetMesh.scale + 0.5f) * (1.0f / re2);

                int dx = circleX - centerX1;
                int dy = circleY - centerY1;

                canvas.save();
                // 按放大镜方框裁剪
                clipPath.reset();
                clipPath.addRect(new RectF(circleX - epsilonX, circleY - epsilonX, circleX + epsilonX, circleY + epsilonX), Path.Direction.CCW);
                canvas.clipPath(clipPath);
                drawMatrix.reset();
                // Translating first puts the touched bitmap pixel on the magnifier centre; scaling
                // around that centre then enlarges the image without moving that pixel.
                drawMatrix.postTranslate(dx, dy);
                drawMatrix.postScale(scale, scale, circleX, circleY);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(targetMesh.bitmap, drawMatrix, null);
                // Border and unscaled cursor are drawn after the bitmap inside the clip, so they
                // sit on top of the magnified image.
                canvas.drawPath(clipPath, paint);
                canvas.drawBitmap(cursorBitmap, new Rect(0, 0, cursorBitmap.getWidth(), cursorBitmap.getHeight()),
                        new RectF(circleX - radius, circleY - radius, circleX + radius, circleY + radius), null);
                canvas.restore();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Changes only the cursor size; the new radius applies to the next erase and the next frame
     * drawn.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setView(View host) {
        this.hostView = host;
    }

    @Override
    public void onPointerDown(float x, float y) {

    }

    @Override
    public void onDrag(float x, float y) {

    }
}
