/*
 * Prepares a photo for colorization and produces colorized versions of it, either on the device
 * with a bundled model or from a server result. The constructor hands step 0 of
 * ColorizeStepRunnable to the shared thread pool, which calls runTask to load or scan the images,
 * pick up cached results and report onComplete; latch lets other threads wait for that load.
 * colorizeAndSave then runs the local model if needed and saves, while applyServerColorize turns a
 * server output into serverBitmap. The volatile cancelled flag is checked between steps so a
 * cancel from another thread stops work early.
 */
package app.enhance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.model.ServerTask;
import app.task4.FileUtil;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AssetPackManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.prilaren.utils.ColorizationJniUtil;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.ReminiJniUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class ColorizeTask extends EnhanceTask {

    public Bitmap colorizedBitmap;
    public Bitmap denoisedBitmap;
    public Bitmap serverBitmap;

    /**
     * Only a value of 3 makes colorizeAndSave report its outcome through onSaved.
     */
    public int mode = -1;
    /**
     * Milliseconds of progress, raised by ProgressTimer ticks and divided by durationMs for the
     * reported fraction.
     */
    public int progress = 0;
    public float durationMs = 1000;
    /**
     * Set by runTask's pixel scan or copied from the saved colorization; it decides the last
     * argument given to the local model and whether server output gets a fixColor pass.
     */
    public boolean blackWhite = true;
    public long startTime;//记录一些时间
    /**
     * Counted down when runTask ends by any path, so a thread awaiting it can then read the loaded
     * bitmaps.
     */
    public CountDownLatch latch = new CountDownLatch(1);



    public ColorizeTask(Project project, boolean useCurrent, Bitmap bitmap, ColorizeListener listener) {
        super(project, useCurrent, bitmap, listener);

        // Loading starts as soon as the task is built, and runTask may replace originBitmap, so
        // callers should not rely on it until latch is released.
        ColorizeStepRunnable colorizeTask = new ColorizeStepRunnable(this, 0);
        HandlerUtil.threadPool.submit(colorizeTask);
    }

    /**
     * Loads the images for task and decides whether the photo is black and white; the outer try
     * counts latch down on every exit, including the early returns and exceptions.
     */
    public static void runTask(ColorizeTask task) {
        try {

        try {
            // Waits 200 ms before loading; an interrupt is only logged and loading continues.
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Stays -1 unless a fresh pixel scan runs, which keeps the transparency message from being
        // sent for demo or reopened projects.
        int transparentNum = -1;

        task.blackWhite = true;
        boolean colorful = false;
        // Demo projects load their three bundled images and skip the scan, the cached results and
        // the server step, so blackWhite stays true and colorful false.
        if (task.project.isModel) {
            task.originBitmap = BitmapUtil.decodeRotatedFile(task.project.demoOrigin);

            task.colorizedBitmap = BitmapUtil.decodeRotatedFile(task.project.demoResult);
            task.denoisedBitmap = BitmapUtil.decodeRotatedFile(task.project.demoResult2);

        } else {

            if (!task.useCurrent) {
                // Without a supplied bitmap the task reports failure once and marks itself
                // cancelled so no later callback fires.
                if (task.originBitmap == null) {
                    if (task.listener != null && !task.cancelled) {
                        task.listener.onComplete(false, false,false);
                    }
                    task.cancelled = true;
                    task.latch.countDown();
                    return;
                }

                // Fully transparent pixels are counted only when the project saves as PNG.
                boolean needCheckTrans = "png".equalsIgnoreCase(task.project.saveMimeType);
                int w = task.originBitmap.getWidth();
                int h = task.originBitmap.getHeight();
                int[] hsv = new int[w * h];
                task.originBitmap.getPixels(hsv, 0, w, 0, 0, w, h);
                int colorfulNum = 0;
                int t = 0;
                // A pixel counts as colored when any two of its channels differ by more than 50,
                // e.g. r=200, g=120, b=100 gives |r-b|=100, while gray r=g=b=128 does not; one
                // such pixel clears blackWhite.
                for (int pixel : hsv) {
                    int r = (pixel >> 16) & 0xff;
                    int g = (pixel >> 8) & 0xff;
                    int b = pixel & 0xff;
                    if (needCheckTrans) {
                        int alpha = pixel >> 24;
                        if (alpha == 0) {
                            t++;
                            // Once more than 100 transparent pixels are seen and color was already
                            // found, the scan stops early, so colorful reflects only the pixels
                            // scanned up to then.
                            if (t > 100) {
                                if (!task.blackWhite) {
                                    break;
                                }
                            }
                        }
                    }
                    if (Math.abs(r - b) > 50 || Math.abs(r - g) > 50 || Math.abs(g - b) > 50) {
                        task.blackWhite = false;
                        colorfulNum++;
                        // colorful needs more than 40% colored pixels, e.g. over 400,000 in a
                        // 1000x1000 image; the scan then stops unless PNG transparency still needs
                        // counting.
                        if ((colorfulNum * 1.0f / hsv.length) > 0.4f) {
                            if (!needCheckTrans || t > 100) {
                                colorful = true;
                                break;
                            } else {
                                colorful = true;
                            }
                        }
                    }
                }

                // Fewer than 100 transparent pixels, which includes every non-PNG project since t
                // stays 0, switches the save type to jpeg.
                if (t >= 100) {
                    Analytics.logEvent("透明色个数超过100的png图", "1.6");
                } else {
                    task.project.saveMimeType = "jpeg";
                }
                transparentNum = t;
            } else {
                // Reopening reloads the original from disk and reuses the stored black-and-white
                // decision instead of rescanning.
                task.originBitmap = BitmapUtil.decodeRotatedFile(task.project.curOrigin);
                task.blackWhite = task.project.projectColorization.isBlackWhite;

            }

            // Each cached result is loaded only when its path is set and the file exists;
            // otherwise its field stays null.
            if (!TextUtils.isEmpty(task.project.projectColorization.curColorize)
                    && new File(task.project.projectColorization.curColorize).exists()) {
                task.colorizedBitmap = BitmapUtil.decodeRotatedFile(task.project.projectColorization.curColorize);
            }

            if (!TextUtils.isEmpty(task.project.projectColorization.baseDeNoise)
                    && new File(task.project.projectColorization.baseDeNoise).exists()) {
                task.denoisedBitmap = BitmapUtil.decodeRotatedFile(task.project.projectColorization.baseDeNoise);
            }

            if (!TextUtils.isEmpty(task.project.projectColorization.serverResult)
                    && new File(task.project.projectColorization.serverResult).exists()) {
                task.serverBitmap = BitmapUtil.decodeRotatedFile(task.project.projectColorization.serverResult);
            }

            // A cancel noticed after loading frees the bitmaps and stops the timer through the
            // base cancelAll, then sends one native cancel.
            if (task.cancelled) {
                task.cancelAllBase();
                ReminiJniUtil.nativeSendCancel();
                task.latch.countDown();
                return;
            }


            // A server job is applied and saved here only when no server result was cached, the
            // job succeeded and its result file exists.
            if (task.serverBitmap == null) {
                ServerTask serverTask = task.project.enhanceServerTask;
                if (serverTask != null) {
                    String resultPath = serverTask.resultPath;
                    if (!TextUtils.isEmpty(resultPath)) {
                        if (task.project.enhanceServerTask.isSucceeded() && FileUtil.exists(resultPath)) {
                            task.applyServerColorize(resultPath);
                            ProjectDataManager.getInstance().saveColorizeServerResult(task.project, task.serverBitmap, task.originBitmap);
                        }
                    }
                }
            }

            if (task.cancelled) {
                task.latch.countDown();
                return;
            }
        }

        // Listener calls are skipped after a cancel, so a cancelled load reports nothing further.
        if (task.listener != null && !task.cancelled) {
            task.listener.onComplete(true, task.blackWhite, colorful);
        }


        if (task.listener != null && !task.cancelled) {
            if (transparentNum >= 0) {
                String msg = "\n透明数：" + transparentNum +
                        "--黑白：" + task.blackWhite;
                task.listener.onMessage(msg);
            }
        }
        } finally {
            task.latch.countDown();
        }

    }

    /**
     * Both cancel methods add a native cancel request on top of the base flag handling.
     */
    @Override
    public void cancel() {
        super.cancel();
        ReminiJniUtil.nativeSendCancel();
    }

    @Override
    public void cancelAll() {
        super.cancelAll();
        ReminiJniUtil.nativeSendCancel();
    }

    /**
     * Recycles each of the four bitmaps that is still live and clears its field, so a second call
     * does nothing to them.
     */
    @Override
    public void release() {
        if (colorizedBitmap != null && !colorizedBitmap.isRecycled()) {
            colorizedBitmap.recycle();
            colorizedBitmap = null;
        }
        if (denoisedBitmap != null && !denoisedBitmap.isRecycled()) {
            denoisedBitmap.recycle();
            denoisedBitmap = null;
        }
        if (serverBitmap != null && !serverBitmap.isRecycled()) {
            serverBitmap.recycle();
            serverBitmap = null;
        }
        if (originBitmap != null && !originBitmap.isRecycled()) {
            originBitmap.recycle();
            originBitmap = null;
        }
        System.gc();System.gc();
    }

    @Override
    public Bitmap getBitmap() {
        return originBitmap;
    }

    @Override
    public Project getProject() {
        return project;
    }

    /**
     * Builds serverBitmap from the server image at resultPath; originBitmap must already be loaded
     * since it sets the output size and config.
     */
    public final void applyServerColorize(String resultPath) {
        Bitmap resultBitmap = BitmapUtil.decodeRotatedFile(resultPath);

        Bitmap colorizeBitmap2 =
                Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());

        // The native call fills colorizeBitmap2 from the original and the server image.
        ColorizationJniUtil.serverColorize(originBitmap, resultBitmap, colorizeBitmap2);

        // Photos found to have color get an extra fixColor pass whose output replaces the
        // intermediate.
        if (!blackWhite) {
            Bitmap fixColor = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());

            ColorizationJniUtil.fixColor(originBitmap, colorizeBitmap2, fixColor);

            BitmapUtil.recycleBitmap(colorizeBitmap2);
            colorizeBitmap2 = fixColor;
        }

        // The result is drawn into a mutable copy and then masked with the original using DST_IN,
        // which keeps the colorized colors but multiplies them by the original's alpha, so areas
        // transparent in the original stay transparent.
        serverBitmap = colorizeBitmap2.copy(colorizeBitmap2.getConfig(), true);

        serverBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(serverBitmap);
        canvas.drawBitmap(colorizeBitmap2, 0, 0, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(originBitmap, 0, 0, paint);

        // Both temporaries are recycled; only serverBitmap survives.
        BitmapUtil.recycleBitmap(resultBitmap);
        BitmapUtil.recycleBitmap(colorizeBitmap2);
    }


    /**
     * Keeps a running average of milliseconds per resolution unit across runs, e.g. a stored
     * average of 2.0 over 3 runs plus 600 ms at resolution 200 gives (2.0*3 + 3) / 4 = 2.25 with
     * the count becoming 4.
     */
    public final void recordUseTime(String key1, String key2) {
        long useTime = System.currentTimeMillis() - startTime;
        float ratio2 = SpUtil.getFloat(key2, 0f);
        int count2 = SpUtil.getInt2(key1, 0);
        float ratio = ratio2 * count2 + (float) useTime / project.resolution;
        SpUtil.putFloat(key2, ratio / (count2 + 1));
        SpUtil.putInt2(key1, count2 + 1);
    }

    /**
     * Runs the local model when no colorized image is loaded, then saves the original, colorized
     * and denoised images, sending timing messages along the way.
     */
    public void colorizeAndSave() {
        // Nothing is redone when a colorized result is already visible and loaded, and onSaved is
        // not called in that case.
        if (project.projectColorization.isColorizeVisible && colorizedBitmap != null) return;

        if (cancelled) return;

        com.google.android.play.core.assetpacks.AssetPackManager packManager = AssetPackManager.packManager;

        startTime = System.currentTimeMillis();

        if (colorizedBitmap == null) {
            if (listener != null && !cancelled) {
                listener.onMessage("\n开始执行黑白上色");
            }
            Bitmap colorizedBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());
            try {
                byte[] bytes;
                // The model file is read from the assets as bytes and passed to the native
                // colorizer.
                String binFile = "colorization/siggraph_caffe_6.mnn";
                // If this throws, the new bitmap is freed, failure is reported and nothing is
                // saved.
                bytes = EncryptShaderUtil.instance.getBinFromAsset(binFile);
                // The last argument is true only for photos the scan found to have color.
                ColorizationJniUtil.colorize(originBitmap, colorizedBitmap, bytes, !blackWhite);

                // The field is set only after the native call returns, so a failure leaves it
                // null.
                this.colorizedBitmap = colorizedBitmap;

            } catch (Exception e) {
                e.printStackTrace();
                BitmapUtil.recycleBitmap(colorizedBitmap);
                if (mode == 3 && listener != null && !cancelled) {
                    ((ColorizeListener) listener).onSaved(false);
                }
                return;
            }

            if (listener != null && !cancelled) {
                listener.onMessage("\n完成黑白上色");
            }
        }

        recordUseTime("colorization_use_count", "colorization_use_time_ratio");

        // A cancel during colorization frees the new result before anything is saved.
        if (cancelled) {
            if (colorizedBitmap != null && !colorizedBitmap.isRecycled()) {
                colorizedBitmap.recycle();
                colorizedBitmap = null;
            }
            return;
        }


        // startTime is reset so the second timing measures only the save.
        startTime = System.currentTimeMillis();
        if (listener != null && !cancelled) {
            listener.onMessage("\nColorization开始保存：" + project.saveMimeType);
        }

        // colorizedBitmap is set here, either loaded earlier or just colorized.
        ProjectDataManager.getInstance().saveColorizeBitmaps(project, originBitmap, colorizedBitmap, denoisedBitmap);

        if (listener != null && !cancelled) {
            listener.onMessage("\nBasic保存为" + project.saveMimeType);
        }
        recordUseTime("save_png_use_count", "save_png_use_time");

        if (cancelled) {
            return;
        }

        // Mode 3 callers hear of success only after the save and only if the task was not
        // cancelled.
        if (mode == 3 && listener != null && !cancelled) {
            ((ColorizeListener) listener).onSaved(true);
        }

        if (listener != null && !cancelled)
            listener.onMessage(String.format("\n黑白上色Basic耗时：%.2f", progress / 1000f));
    }

    // Runs the base cancellation without this class's extra native cancel.
    private void cancelAllBase() {
        super.cancelAll();
    }
}
