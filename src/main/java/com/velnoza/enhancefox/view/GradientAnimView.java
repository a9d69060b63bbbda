/*
 * Before/after reveal view: backBitmap is drawn over the whole view, and frontBitmap is drawn on
 * top in its own layer with a triangle of side cornerSize erased from the top-left corner so the
 * back image shows through. prepareBitmaps hands loading to a thread pool; computeRects then picks
 * a centre-cropped source rectangle matching the view's aspect ratio and sets sizeSum. A
 * ValueAnimator from 0 to 100 drives the reveal through the listeners added in the constructor,
 * and the play methods only change its duration and direction. Both bitmaps are recycled when the
 * view leaves the window.
 */
package com.velnoza.enhancefox.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.garranor.AnimUpdateListener;
import app.render2.ViewRunnable;

import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;

public class GradientAnimView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;
    public Bitmap frontBitmap;
    public Bitmap backBitmap;
    public Paint paint = new Paint();
    public Path clipPath;
    /**
     * The erased region is every point with x + y at most cornerSize, so once cornerSize reaches
     * sizeSum (width + height) it covers the whole view, bottom-right corner included.
     */
    public int cornerSize;//裁剪的三角形边长
    public ValueAnimator animator;
    public AnimFinishCallBack finishCallBack;
    public int viewWidth;
    public int viewHeight;

    public float radius = 0f;

    public boolean started = false;

    public Rect srcRect;//原图的局部
    public Rect dstRect;//映射到全图的矩形
    public int sizeSum;//视图宽+高

    public GradientAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(1500);// 动画总时长
        animator.addUpdateListener(new AnimUpdateListener(this));
        animator.addListener(new GradientAnimAnimatorListener(this));

        clipPath = new Path();
    }

    public void prepareBitmaps(int width, int height) {
        // A zero width or height skips loading entirely.
        if (width == 0 || height == 0) {
            return;
        }
        HandlerUtil.threadPool
                .submit(new ViewRunnable(GradientAnimView.this,width,height));
    }

    public void playFast() {
        animator.setDuration(1000);// 动画总时长
        animator.start();
    }

    public void playSlow(){
        animator.setDuration(1500);// 动画总时长
        animator.start();
    }

    /**
     * reverse runs the animation back from its current point, so calling it mid-reveal returns
     * from there rather than from the end.
     */
    public void playReverse(){
        animator.setDuration(1000);// 动画总时长
        animator.reverse();
    }

    /**
     * The front bitmap is the before image and the back one the after image: playing forward
     * reveals the after image, playing in reverse brings the before image back.
     */
    public void showAfter() {
        playFast();
    }

    public void showBefore() {
        playReverse();
    }

    /**
     * Both bitmaps are drawn through the same srcRect, which is computed from frontBitmap alone,
     * so backBitmap must have the same size. The view size must already be measured; viewWidth 0
     * makes viewRatio infinite or NaN.
     */
    public void computeRects() {

        if (!BitmapUtil.isBitmapValid(frontBitmap) || !BitmapUtil.isBitmapValid(backBitmap)) {
            return;
        }


        float bitmapRatio = frontBitmap.getHeight() * 1f / frontBitmap.getWidth();
        float viewRatio = viewHeight * 1f / viewWidth;
        // Centre crop: a 1000x2000 bitmap (ratio 2) in a 500x500 view (ratio 1) is taller, so diff
        // = (2000 - 1000) / 2 = 500 rows are dropped top and bottom, giving srcRect (0, 500, 1000,
        // 1500). A wider bitmap instead loses columns on both sides.
        if (bitmapRatio > viewRatio) {
            int diff = (int) ((frontBitmap.getHeight() - frontBitmap.getWidth() * 1f * viewRatio) / 2f);
            srcRect = new Rect(0, diff, frontBitmap.getWidth(), frontBitmap.getHeight() - diff);
        } else {
            int diff = (int) ((frontBitmap.getWidth() - frontBitmap.getHeight() * 1f / viewRatio) / 2f);
            srcRect = new Rect(diff, 0, frontBitmap.getWidth() - diff, frontBitmap.getHeight());
        }
        dstRect = new Rect(0, 0, viewWidth, viewHeight);
        sizeSum = viewWidth + viewHeight;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BitmapUtil.recycleBitmap(frontBitmap);
        BitmapUtil.recycleBitmap(backBitmap);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until computeRects has produced both rectangles and BitmapUtil accepts
        // both bitmaps, which also covers the bitmaps recycled on detach.
        if (!BitmapUtil.isBitmapValid(frontBitmap) || srcRect == null || dstRect == null) {
            return;
        }
        if (!BitmapUtil.isBitmapValid(backBitmap)) {
            return;
        }


        canvas.drawBitmap(backBitmap, srcRect, dstRect, paint);

        // The separate layer makes the CLEAR draw below erase only the front image; on the main
        // canvas it would also erase the back image drawn just before.
        int count = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint);
        canvas.drawBitmap(frontBitmap,srcRect,dstRect,paint);




        clipPath.reset();
        clipPath.moveTo(0, 0);
        clipPath.lineTo(cornerSize, 0);
        clipPath.lineTo(0, cornerSize);
        clipPath.close();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        canvas.drawPath(clipPath, paint);



        // The xfermode is reset because the same paint draws the bitmaps on the next frame.
        paint.setXfermode(null);

        canvas.restoreToCount(count);



        if (radius != 0f) {
            paint.setColor(Color.BLUE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawRoundRect(0, 0, viewWidth, viewHeight, radius, radius,paint);
            paint.setXfermode(null);
        }


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setAnimFinishCallBack(AnimFinishCallBack finishCallBack) {
        this.finishCallBack = finishCallBack;
    }

    public interface AnimFinishCallBack {
        void action();
    }
}
