/*
 * Runnable whose taskId picks one action against the RetouchActivity reached through owner. Case 0
 * re-enables touchPointView, case 1 resets the cleanser program and refreshes the texture, and
 * case 3 and any other id request a render. Case 2 runs the quick repair: it checks that the
 * painted mask has content, turns it into a mask bitmap at resultBitmap size and inpaints natively
 * into a new bitmap. It then replaces RenderCache.instance.bitmap, saves PNGs and hands the result
 * to the render thread and the main thread. Identity checks on currentAction abandon the work when
 * a newer action replaced it meanwhile.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.ToastUtil;
import com.prilaren.hotdl.gleffect.jni.RetouchJniUtil;
import app.dispatch2.DispatchTask;
import app.render.FrameInfo;
import app.support.RenderCache;
import app.support.RenderManager;
import app.task4.TaskRunnable;
import util.thread.ThreadUtil;

public final class RetouchTask implements Runnable {
    /**
     * Values 0 to 3 have their own cases; any other value takes the default branch, which behaves
     * like 3.
     */
    public final int taskId;
    public final RetouchEditTouchListener owner;

    public RetouchTask(RetouchEditTouchListener owner, int id) {
        this.taskId = id;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                View view = this.owner.activity.touchPointView;
                if (view != null) {
                    view.setEnabled(true);
                    return;
                }
                return;
            case 1:
                // isRenderDone reads false for the whole reset-and-update sequence and is set back
                // to true only after updateTexture returns.
                this.owner.activity.isRenderDone = false;
                this.owner.activity.cleanserProgram.reset();
                this.owner.activity.surfaceView.updateTexture(this.owner.activity.surfaceTexture);
                this.owner.activity.isRenderDone = true;
                return;
            case 2:
                RetouchActivity activity = this.owner.activity;
                Bitmap drawViewToBitmap = BitmapUtil.drawViewToBitmap(activity.colorMaskView);
                boolean empty = false;
                // Stays 1 (skip) when the mask could not be drawn or has nothing painted
                int blackScaleBitmap = 1;
                if (drawViewToBitmap != null) {
                    // Testing emptiness on a 100x100 copy counts 10,000 pixels instead of, say,
                    // 2,073,600 for a 1080x1920 view.
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(drawViewToBitmap, 100, 100, false);
                    // The source is recycled only when scaling produced a separate object, so the
                    // bitmap still in use is never recycled here.
                    if (scaleBitmap != drawViewToBitmap) {
                        activity.recycleBitmap(drawViewToBitmap);
                    }
                    if (BitmapUtil.countOpaquePixels(scaleBitmap, true) == 0) {
                        empty = true;
                    }
                    blackScaleBitmap = (empty ? 1 : 0);
                }
                if (blackScaleBitmap == 0) {
                    // This new FrameInfo is captured as action below; comparing currentAction with
                    // it by identity later tells whether another action replaced it while this one
                    // ran.
                    activity.currentAction = new FrameInfo(3, activity.quickRepairType);
                    Object mContext = activity;
                    Bitmap bitmap;
                    synchronized (mContext) {
                        bitmap = Bitmap.createBitmap(activity.colorMaskView.getWidth(), activity.colorMaskView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        activity.colorMaskView.draw(canvas);
                        // SRC_IN with one opaque color recolors every painted pixel while keeping
                        // its alpha, so the mask keeps only the shape of the strokes.
                        canvas.drawColor(-16777216, PorterDuff.Mode.SRC_IN);
                    }
                    FrameInfo action = this.owner.activity.currentAction;
                    if (bitmap != null) {
                        ThreadUtil.runOnMain(new RetouchActivityTask(activity, 3));
                        // sampleCount starts at 0 and is copied into activity.quickRepairType once
                        // the repair completes.
                        action.sampleCount = 0;
                        Bitmap scaleBitmap2 = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                        float transparentRatio = BitmapUtil.getTransparentRatio(scaleBitmap2, false);
                        if (scaleBitmap2 != null && !scaleBitmap2.isRecycled()) {
                            scaleBitmap2.recycle();
                        }
                        // A ratio of at least 1.0 means the scaled mask has no visible pixels, so
                        // nothing is repaired and task 4 is posted instead.
                        if (transparentRatio >= 1.0f) {
                            activity.recycleBitmap(bitmap);
                            ThreadUtil.runOnMain(new RetouchActivityTask(activity, 4));
                            return;
                        }
                        // bitmap2 becomes the mask over an opaque white background at result size.
                        // Because the white fill covers everything, SRC_ATOP draws the mask
                        // wherever the mask has alpha. The src and dst rects scale it, e.g. a
                        // 540x960 view onto a 1080x1920 result doubles each axis.
                        Bitmap bitmap2 = Bitmap.createBitmap(activity.resultBitmap.getWidth(), activity.resultBitmap.getHeight(), activity.resultBitmap.getConfig());
                        Canvas canvas2 = new Canvas(bitmap2);
                        canvas2.drawARGB(255, 255, 255, 255);
                        // The paint is created once and kept on the activity; filtering smooths
                        // the mask when it is scaled.
                        if (activity.paint == null) {
                            activity.paint = new Paint();
                            Paint paint = activity.paint;
                            paint.setFilterBitmap(true);
                        }
                        Paint paint2 = activity.paint;
                        paint2.setXfermode(RetouchActivity.XFERMODE_SRC_ATOP);
                        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        RectF dst = new RectF(0.0f, 0.0f, (float) activity.resultBitmap.getWidth(), (float) activity.resultBitmap.getHeight());
                        canvas2.drawBitmap(bitmap, src, dst, activity.paint);
                        // bitmap3 is a plain white image at result size, passed as the third input
                        // to inpaintJFA.
                        Bitmap bitmap3 = Bitmap.createBitmap(activity.resultBitmap.getWidth(), activity.resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        new Canvas(bitmap3).drawColor(Color.WHITE);
                        if (bitmap2 == null || bitmap3 == null) {
                            activity.recycleBitmap(bitmap2);
                            activity.recycleBitmap(bitmap3);
                            activity.recycleBitmap(bitmap);
                            ThreadUtil.runOnMain(new RetouchActivityTask(activity, 5));
                            return;
                        } else if (this.owner.activity.currentAction != action) {
                            activity.recycleBitmap(bitmap2);
                            activity.recycleBitmap(bitmap3);
                            activity.recycleBitmap(bitmap);
                            FrameInfo frameInfo = activity.currentAction;
                            if (frameInfo != null) {
                                frameInfo.timestamp = System.currentTimeMillis();
                            }
                            activity.surfaceView.setStopSwapBuffer(true);
                            return;
                        } else {
                            Bitmap mResult = Bitmap.createBitmap(activity.resultBitmap.getWidth(), activity.resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            if (mResult == null) {
                                activity.recycleBitmap(bitmap2);
                                activity.recycleBitmap(bitmap3);
                                activity.recycleBitmap(bitmap);
                                ThreadUtil.runOnMain(new RetouchActivityTask(activity, 6));
                                activity.surfaceView.setStopSwapBuffer(true);
                                return;
                            }
                            // isGlReady stays false while native inpainting runs; it becomes true
                            // only on success, and the failure path returns with it still false.
                            activity.isGlReady = false;
                            // Native inpainting of the masked area into mResult
                            RetouchJniUtil.init(activity.resultBitmap.getWidth(), activity.resultBitmap.getHeight());
                            boolean success = false;
                            try {
                                // The current cached image is the source, bitmap2 the mask,
                                // bitmap3 the white image and mResult the output. Catching the
                                // exception lets the failure path clean up and return.
                                RetouchJniUtil.inpaintJFA(RenderCache.instance.bitmap, bitmap2, bitmap3, mResult);
                                success = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            activity.recycleBitmap(bitmap2);
                            activity.recycleBitmap(bitmap3);
                            activity.recycleBitmap(bitmap);
                            if (!success) {
                                activity.recycleBitmap(mResult);
                                ToastUtil.showToastResource(R.string.Something_went_wrong);
                                RetouchJniUtil.dispose();
                                ThreadUtil.runOnMain(new RetouchActivityTask(activity, 7));
                                activity.surfaceView.setStopSwapBuffer(true);
                                return;
                            }
                            // dispose is called after inpaintJFA on both the success and failure
                            // paths, matching the init call before it.
                            RetouchJniUtil.dispose();
                            activity.isGlReady = true;
                            // The action is checked again because the native call can take long
                            // enough for the user to start another one.
                            if (this.owner.activity.currentAction != action) {
                                activity.recycleBitmap(bitmap2);
                                activity.recycleBitmap(bitmap3);
                                activity.recycleBitmap(bitmap);
                                activity.recycleBitmap(mResult);
                                FrameInfo frameInfo2 = activity.currentAction;
                                if (frameInfo2 != null) {
                                    frameInfo2.timestamp = System.currentTimeMillis();
                                }
                                activity.surfaceView.setStopSwapBuffer(true);
                                return;
                            }
                            // The pre-repair image is saved before the cache is replaced, and its
                            // path is handed to DispatchTask together with the quick-repair path.
                            String mPath = FileUtils.getCachePathPrefix() + "-last-show.png";
                            BitmapUtil.saveAsPng(RenderCache.instance.bitmap, mPath);
                            activity.isRenderDone = false;
                            action.height = action.width;
                            BitmapUtil.recycleBitmap(RenderCache.instance.bitmap);
                            // A mutable copy is stored because mResult itself is recycled a few
                            // lines below.
                            RenderCache.instance.bitmap = mResult.copy(mResult.getConfig(), true);
                            Bitmap oldBitmap = RenderCache.instance.bitmap;
                            // tmpBit holds the cached copy with mResult drawn over it in SRC_IN
                            // mode, which keeps mResult's pixels only where the copy has alpha. It
                            // is saved as the quick PNG and given to TaskRunnable.
                            Bitmap tmpBit = Bitmap.createBitmap(mResult.getWidth(), mResult.getHeight(), mResult.getConfig());
                            Canvas canvas3 = new Canvas(tmpBit);
                            Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint3.setFilterBitmap(true);
                            paint3.setXfermode(RetouchActivity.XFERMODE_SRC_IN);
                            canvas3.drawBitmap(oldBitmap, 0.0f, 0.0f, null);
                            canvas3.drawBitmap(mResult, 0.0f, 0.0f, paint3);
                            mResult.recycle();
                            String quickModePath = FileUtils.getCachePathPrefix() + "-quick.png";
                            BitmapUtil.saveAsPng(tmpBit, quickModePath);
                            VideoTextureView textureView = activity.surfaceView;
                            TaskRunnable updateAction = new TaskRunnable(activity, action, tmpBit);
                            Handler renderHandler = textureView.renderHandler;
                            // The update is posted only when the texture view has a render
                            // handler; otherwise it is not delivered.
                            if (renderHandler != null) {
                                renderHandler.post(updateAction);
                            }
                            activity.quickRepairType = action.sampleCount;
                            RenderManager shared = RenderManager.shared;
                            // A static counter that goes up once for each repair that reaches this
                            // point.
                            RenderManager.quickRepairCount++;
                            activity.surfaceView.updateTexture(activity.surfaceTexture);
                            activity.isRenderDone = true;
                            // Main-thread follow-up receives the action and both saved file paths.
                            ThreadUtil.runOnMain(new DispatchTask(activity, action, mPath, quickModePath));
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            // Case 3 and the default branch do the same thing: request one more render of the
            // surface view.
            case 3:
                this.owner.activity.surfaceView.requestRender();
                return;
            default:
                this.owner.activity.surfaceView.requestRender();
                return;
        }
    }
}
