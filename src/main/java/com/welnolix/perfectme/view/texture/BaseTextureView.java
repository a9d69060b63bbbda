/*
 * Base TextureView for an editable photo: it keeps the user's zoom and pan in a Matrix, runs
 * OpenGL work on its own Looper thread, and declares onInit, onRelease and onTransformChanged for
 * subclasses. The constructor starts a thread whose run method prepares a Looper and publishes
 * renderHandler, and postToRenderThread drops any task posted while that handler is null. Touch
 * and pan methods edit viewMatrix, keep its scale between 1 and 40, then call applyTransform,
 * which pushes the matrix to setTransform, recomputes translateX and translateY, calls
 * onTransformChanged and posts a render task. Surface callbacks create the EGL context and window
 * surface on that render thread.
 */
package com.welnolix.perfectme.view.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.model.SelfieParam;

import app.facedetect.ImageHeightProvider;
import app.facedetect.ImageWidthProvider;
import app.gl.EglCore;
import app.gl.GlUtils;
import app.render2.TextureRunnable;
import app.render2.ViewRunnable;
import app.util2.AppUtils;
import beauty.BeautyType;
import app.image.ImageCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseTextureView extends TextureView implements TextureView.SurfaceTextureListener, Runnable {

    public SurfaceTexture surfaceTexture;
    public EGLSurface eglSurface;
    public EglCore glCore;
    public int imageWidth;
    public int imageHeight;
    public float offsetX;
    public float offsetY;
    /**
     * Nonzero values replace the measured size in getViewWidth and getViewHeight; zero means the
     * real width or height is used.
     */
    public int viewWidthOverride;
    public int viewHeightOverride;
    public float currentScale = 1.0f;
    public float translateX = 0.0f;
    public float translateY = 0.0f;
    /**
     * Filled from SurfaceTexture.getTransformMatrix once the surface is available; 16 floats hold
     * a 4x4 matrix.
     */
    public float[] glTransform = new float[16];
    public int lastId = -1;
    public int textureId = -1;
    public boolean interactive = true;
    public int currentFaceIndex = -1;
    public List<FaceInfoBean> faceInfos;
    public float centerX;
    public float centerY;
    public boolean autoFit = true;
    public interface FinishCallback {
        void onFinish();
    }
    public interface ResultCallback {
        void onResult(Bitmap bitmap);
    }
    /** Gets the rendered frame read back from the view. */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }
    public Matrix viewMatrix = new Matrix(); // 整个变换的矩阵
    public float[] matrixValues = new float[9];
    public float baseScale = 1.0f;

    public static int instanceCount = 0;
    public boolean released;
    public boolean active;
    /**
     * Pointer positions at the start of a two-finger gesture; handleMove measures pinch scale
     * against the distance between these two points.
     */
    public PointF touchStart1;
    public PointF touchStart2;
    /**
     * The gesture anchor, moved to the latest finger or pinch midpoint after every move so each
     * event translates only by its own step.
     */
    public PointF touchCenter;

    public float dragOffsetX;
    public float dragOffsetY;
    public PointF pinchCenter;
    /**
     * Volatile because run writes it on the render thread while postToRenderThread reads it from
     * the UI thread; null until that thread's Looper is ready and again after the loop ends.
     */
    public volatile RenderHandler renderHandler;

    public List<SelfieFaceInfo> selfieFaces;

    public BaseTextureView(Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        touchStart1 = new PointF();
        touchStart2 = new PointF();
        touchCenter = new PointF();
        computeFitLayout();
        post(new TextureRunnable(this, 3));

        selfieFaces = new ArrayList<>();
        postDelayed(new TextureRunnable(this, 4), 300);
        setOpaque(false);
        // The render thread starts last; until its run method assigns renderHandler, tasks posted
        // through postToRenderThread are dropped, including the one queued by setInputLocked.
        new Thread(this).start();
    }
    public void setInputLocked(boolean locked) {
        // The field is the inverse of the lock flag; the follow-up task runs on the render thread.
        interactive = !locked;
        postToRenderThread(new TextureRunnable(this, 1));
    }

    public Bitmap getResult() {
        try {
            // Reads back a rectangle at the origin sized to the cached image; any exception while
            // reading yields null instead of propagating.
            return GlUtils.readBitmap(0, 0,
                    ImageCache.getInstance().getImage().getWidth(), ImageCache.getInstance().getImage().getHeight());
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Synchronized on the view; a task posted before the handler exists, or after the loop has
     * ended, is silently ignored.
     */
    public synchronized void postToRenderThread(Runnable runnable) {
        if (renderHandler != null) {
            renderHandler.post(runnable);
        }
    }
    /**
     * Overrides View's translation property with how far viewMatrix moves the view center: a
     * 1000-pixel-wide view with a 2x scale about (0, 0) maps center x 500 to 1000, giving 500.
     */
    @Override
    public float getTranslationX() {
        float[] pts = new float[] {
                getWidth() / 2f,
                getHeight() / 2f
        };
        viewMatrix.mapPoints(pts);
        float cxTransformed = pts[0];
        return cxTransformed - getWidth() / 2f;
    }

    @Override
    public float getTranslationY() {
        float[] pts = new float[]{
                getWidth() / 2f,
                getHeight() / 2f
        };
        viewMatrix.mapPoints(pts);
        float cyTransformed = pts[1];
        return cyTransformed - getHeight() / 2f;
    }

    /**
     * Uses the same center mapping as getTranslationX and getTranslationY but stores it in
     * translateX, translateY, centerX and centerY; it also resets baseScale to 1 so the next pinch
     * ratio starts fresh.
     */
    public void updateTranslation() {
        float[] pts = new float[] {
                getWidth() / 2f,
                getHeight() / 2f
        };
        viewMatrix.mapPoints(pts);

        translateX = pts[0] - getWidth() / 2f;  // ✅ 这里得到的是“目前图像中心相对 view 中心”的 dx
        translateY = pts[1] - getHeight() / 2f;

        centerX = pts[0];
        centerY = pts[1];

        baseScale = 1.0f;
    }
    /**
     * Multiplies the zoom by deltaX about (px, py), applying the same factor to both axes, with
     * the factor clamped so the total X scale stays between 1 and 40: at scale 30 a delta of 2
     * becomes 40/30, about 1.333, giving exactly 40.
     */
    public void scaleAt(float deltaX, float px, float py) {
        viewMatrix.getValues(matrixValues);
        // 计算新的比例因子
        float currentScaleX = matrixValues[Matrix.MSCALE_X]; // 当前X轴缩放值
        currentScale = currentScaleX;
        float deltaY = deltaX;
        // 如果当前比例超过40.0，则限制为40.0
        if (currentScaleX * deltaX > 40.0f) {
            deltaX = 40.0f / currentScaleX;
            deltaY = 40.0f / currentScaleX;
        } else if (currentScaleX * deltaX < 1.0f) {
            deltaX = 1.0f / currentScaleX;
            deltaY = 1.0f / currentScaleX;
        }
        viewMatrix.postScale(deltaX, deltaY, px, py);
        viewMatrix.getValues(matrixValues);
        currentScale = matrixValues[Matrix.MSCALE_X];

        // applyTransform recomputes translateX and translateY itself, but only updateTranslation
        // also refreshes centerX, centerY and baseScale.
        updateTranslation();
        applyTransform();
    }
    /**
     * Does nothing until both the EGL core and the window surface exist; otherwise makes that
     * surface current and clears it to an opaque light grey.
     */
    public void clearSurface() {
        if (glCore != null && eglSurface != null) {
            glCore.makeCurrent(eglSurface);
            GLES20.glClearColor(0.929f, 0.941f, 0.941f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }
    /**
     * The one path by which viewMatrix reaches the screen: setTransform applies it to the
     * TextureView content, the mapped view center gives translateX and translateY, subclasses
     * react in onTransformChanged, and a render task is queued.
     */
    public void applyTransform() {
        this.setTransform(viewMatrix);

        float[] pts = new float[] {
                getWidth() / 2f,
                getHeight() / 2f
        };
        viewMatrix.mapPoints(pts);

        float cxTransformed = pts[0];
        float dx = cxTransformed - getWidth() / 2f;

        this.translateX = dx;

        dx = pts[1] - getHeight() / 2f;

        this.translateY = dx;

        onTransformChanged();
        postToRenderThread(new TextureRunnable(this, 2));
    }
    // === 布局与变换 ===
    public void computeFitLayout() {
        // Letterboxes the image in the view: when the image is relatively wider than the view, its
        // width fills the view and offsetY centers it vertically. For a 2000x1000 image in a
        // 1000x1000 view, 2 > 1, so offsetY = (1000 - 0.5 * 1000) / 2 = 250 and offsetX = 0.
        imageWidth = ImageWidthProvider.getWidth();
        imageHeight = ImageHeightProvider.getHeight();

        int vw = getViewWidth(), vh = getViewHeight();
        ImageCache.getInstance().getSourceImage().getWidth();
        ImageCache.getInstance().getSourceImage().getHeight();

        if ((float) imageWidth / imageHeight > (float) vw / vh) {
            offsetX = 0;
            offsetY = (vh - ((float) imageHeight / imageWidth) * vw) / 2.0f;
        } else {
            offsetX = (vw - ((float) imageWidth / imageHeight) * vh) / 2.0f;
            offsetY = 0;
        }
    }
    /**
     * Same letterbox rule as computeFitLayout, but it reuses the stored image size and rounds the
     * offsets to whole pixels, so 250.5 becomes 251.
     */
    public void updateFitOffsets() {
        int vw = getViewWidth(), vh = getViewHeight();
        if ((float) imageWidth / imageHeight > (float) vw / vh) {
            offsetX = 0;
            offsetY = Math.round((vh - ((float) imageHeight / imageWidth) * vw) / 2);
        } else {
            offsetX = Math.round((vw - ((float) imageWidth / imageHeight) * vh) / 2);
            offsetY = 0;
        }
    }
    public int getViewHeight() {
        return viewHeightOverride == 0
                ? getHeight()
                : viewHeightOverride;

    }
    public int getViewWidth() {
        return viewWidthOverride == 0
                ? getWidth()
                : viewWidthOverride;
    }
    public abstract void onInit();
    public abstract void onRelease();
    public abstract void onTransformChanged();
    /**
     * Restores the identity matrix: applyTransform pushes it and posts a render, then
     * updateTranslation also resets centerX, centerY and baseScale.
     */
    public void reset() {
        currentScale = 1.0f;
        viewMatrix.reset();
        applyTransform();
        updateTranslation();
        invalidate();
    }
    // === 手势处理 ===
    public void onTouchDown(MotionEvent event) {
        // Two pointers record both start positions and their midpoint, which handleMove uses as
        // the base distance and scale origin; one pointer records just its position; any other
        // count keeps the previous anchor. The drag offsets are reset in every case.
        if (event.getPointerCount() == 2) {
            touchStart1.set(event.getX(0), event.getY(0));
            touchStart2.set(event.getX(1), event.getY(1));
            touchCenter.set((touchStart1.x + touchStart2.x) / 2, (touchStart1.y + touchStart2.y) / 2);
            baseScale = 1.0f;
        } else if (event.getPointerCount() == 1) {
            touchCenter.set(event.getX(), event.getY());
        }
        dragOffsetX = 0.0f;
        dragOffsetY = 0.0f;
    }

    public void handleMove(MotionEvent event, boolean isScaling, boolean interactive) {
        if (event.getPointerCount() == 2) {
            PointF touchCenter1 = new PointF(event.getX(0), event.getY(0));
            PointF touchCenter2 = new PointF(event.getX(1), event.getY(1));

            float distance0 = AppUtils.coordDistance(touchCenter1.x, touchCenter1.y, touchCenter2.x, touchCenter2.y);
            float distance = AppUtils.coordDistance(touchStart1.x, touchStart1.y, touchStart2.x, touchStart2.y);
            // scaleFactor is cumulative since touch-down, and dividing by the previous value kept
            // in baseScale gives this event's step: a start distance of 100 followed by 150 and
            // then 180 gives steps of 1.5 and 1.2.
            float scaleFactor = distance0 / distance;

            viewMatrix.getValues(matrixValues);
            float bili = scaleFactor / baseScale;
            currentScale = matrixValues[Matrix.MSCALE_X];
            // Clamps the step so the total X scale stays between 1 and 40, the same bounds scaleAt
            // uses.
            if (currentScale * bili > 40.0f) {
                bili = 40.0f / currentScale;
            } else if (currentScale * bili < 1.0f) {
                bili = 1.0f / currentScale;
            }
            // Scales about the previous midpoint first, then the translation below moves the image
            // by the midpoint's travel, so zoom and pan combine in a single event.
            viewMatrix.postScale(bili, bili, touchCenter.x, touchCenter.y);

            viewMatrix.getValues(matrixValues);
            currentScale = matrixValues[Matrix.MSCALE_X];
            baseScale = scaleFactor;

            // 平移
            pinchCenter = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);

            viewMatrix.postTranslate(pinchCenter.x - touchCenter.x, pinchCenter.y - touchCenter.y);

            touchCenter.set(pinchCenter.x, pinchCenter.y);
            applyTransform();
        } else if (event.getPointerCount() == 1) {
            // Only the interactive parameter, not the field of the same name, decides whether a
            // single finger pans.
            if(interactive) {
                // When isScaling is set and a pinch has happened, dragOffset becomes the gap from
                // this finger to the last pinch midpoint, so the translation below works out to
                // pinchCenter minus touchCenter.
                if (isScaling&&pinchCenter != null) {
                    dragOffsetX = pinchCenter.x - event.getX();
                    dragOffsetY = pinchCenter.y - event.getY();
                }
                viewMatrix.postTranslate(
                        event.getX() + dragOffsetX - touchCenter.x,
                        event.getY() + dragOffsetY - touchCenter.y
                );
                touchCenter.set(event.getX(), event.getY());
                applyTransform();
            }
        }
    }
    /**
     * Moves the picture by (dx, dy) view pixels, whatever the zoom; the animators call it once
     * per frame with the step since the previous one.
     */
    public void translate(float dx, float dy) {
        panBy(dx, dy);
    }

    /**
     * Re-reads the translation after viewMatrix was changed directly; refresh then applies it.
     */
    public void updateMatrix() {
        updateTranslation();
    }

    public void refresh() {
        applyTransform();
    }

    public void panBy(float dx, float dy) {
        viewMatrix.postTranslate(dx, dy);

        updateTranslation();
        applyTransform();
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        Log.e("BaseTextureView", "onSurfaceTextureAvailable" + width + "," + height);
        // All EGL setup is posted so it runs on the looper thread that owns renderHandler; if the
        // handler is not ready yet, the setup task is dropped.
        postToRenderThread(new Runnable() {
            @Override
            public void run() {
                Log.e("BaseTextureView", Thread.currentThread().getName());
                released = false;
                glCore = new EglCore(null, 1);
                BaseTextureView.this.surfaceTexture = st;
                eglSurface = glCore.createWindowSurface(surfaceTexture);
                surfaceTexture.getTransformMatrix(glTransform);
                // Called directly, it posts a ViewRunnable to the same queue, so size handling
                // runs after this task has made the surface current and swapped.
                onSurfaceTextureSizeChanged(surfaceTexture, width, height);

                // One make-current and swap so the new window surface presents a first frame.
                glCore.makeCurrent(eglSurface);
                glCore.swapBuffers(eglSurface);
            }
        });
    }
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.e("BaseTextureView", "onSurfaceTextureSizeChanged");
        // Size changes reach the render thread through ViewRunnable, which carries the new width
        // and height.
        postToRenderThread(new ViewRunnable(this, width, height));
    }
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.e("BaseTextureView", "onSurfaceTextureDestroyed");
        try {
            // Teardown is queued on the render thread; returning false tells TextureView not to
            // release the SurfaceTexture itself.
            postToRenderThread(new TextureRunnable(this, 0));
        } catch (Exception e) {
        }
        return false;
    }
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * -1 marks no texture, the same value lastId and textureId start with.
     */
    public void deleteTexture(int activeTexture) {
        if (activeTexture != -1) {
            GlUtils.deleteTexture(activeTexture);
        }
    }
    public void setCallback(com.welnolix.perfectme.view.texture.BaseTextureView.ViewCallback callback) {

    }
    public EglCore getGlCore() {
        return glCore;
    }
    /**
     * For an index below the list size, loads that face's stored SelfieParam into BeautyType as 11
     * floats: slot 0 is 0 and the rest are integer values divided by 100, so a smoothValue of 45
     * becomes 0.45; an index at or past the size does nothing.
     */
    public void setHistoryList(int index) {
        if (selfieFaces.size() > index) {
            final SelfieFaceInfo selfieFaceInfo = selfieFaces.get(index);
            float[] param = new float[11];
            SelfieParam selfieParam = selfieFaceInfo.selfieParam;
            param[0] = 0.0f;
            param[1] = (float) selfieParam.acneValue / 100;
            param[2] = (float) selfieParam.smoothValue / 100;
            param[3] = (float) selfieParam.evenValue / 100;
            param[4] = (float) selfieParam.textureValue / 100;
            param[5] = (float) selfieParam.teethValue / 100;
            param[6] = (float) selfieParam.eyeBagValue / 100;
            param[7] = (float) selfieParam.nasolabialValue / 100;
            param[8] = (float) selfieParam.brightenValue / 100;
            param[9] = (float) selfieParam.highlightValue / 100;
            param[10] = (float) selfieParam.matteValue / 100;
            BeautyType.setValue(param);
        }
    }
    /**
     * Created in run on the render thread, so the no-argument super() binds it to that thread's
     * Looper.
     */
    public static class RenderHandler extends Handler {
        public int messageCount = 0;
        public RenderHandler(BaseTextureView textureView) {
            super();
            new WeakReference<>(textureView);
        }
        @Override
        public void handleMessage(Message msg) {

        }
        /**
         * Overridden to run each posted Runnable directly, so handleMessage is never reached; only
         * the first message is logged.
         */
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            final Runnable r = msg.getCallback();
            if (messageCount == 0) {
                Log.e("handleMessage", "r:" + r);
            }
            messageCount++;
            r.run();

        }
    }
    public interface ViewCallback {
    }

    /**
     * Body of the render thread started in the constructor: it prepares a Looper, publishes a
     * handler on it, blocks in loop until the looper quits, then clears the handler so later posts
     * are dropped.
     */
    @Override
    public void run() {
        Looper.prepare();
        renderHandler = new RenderHandler(this);
        Looper.loop();
        renderHandler = null;
    }
}
