/*
 * Prepares a project for saving on a background thread. The constructor creates a latch with a
 * count of one and submits a StageRunnable to the shared thread pool. saveInBackground decodes the
 * bitmaps the project needs, may switch a PNG save with few transparent pixels to JPEG, reports
 * the result through the listener and finally counts the latch down so that waiting code can
 * proceed. release frees both bitmaps.
 */
package app.enhance;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.util.concurrent.CountDownLatch;

public class SaveTask extends EnhanceTask {
    public final CountDownLatch doneLatch; // 后台准备完成后归零
    /**
     * This is set only for model projects, from project.demoResult, and release recycles it.
     */
    public Bitmap resultBitmap;
    public float progress = 0.0F;
    public long startTime = 0L;

    public SaveTask(Project project, boolean useCurrent, Bitmap originBitmap, ExportCallback callback) {
        super(project, useCurrent, originBitmap, callback);
        System.currentTimeMillis();
        long resolution = project.resolution;

        doneLatch = new CountDownLatch(1);

        HandlerUtil.threadPool.submit(new StageRunnable(this, 0));
    }

    /**
     * The sleeps before and after preparation each wait one second. An interrupt is printed and
     * the method carries on.
     */
    public static void saveInBackground(SaveTask task) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int alphaNum = -1;
        Project project = task.project;
        prepare:
        {
            // Model projects decode demoOrigin and demoResult, and current projects decode
            // curOrigin. Otherwise the bitmap passed to the constructor is used.
            if (project.isModel) {
                task.originBitmap = BitmapUtil.decodeRotatedFile(project.demoOrigin);
                task.resultBitmap = BitmapUtil.decodeRotatedFile(project.demoResult);
            } else {
                if (task.useCurrent) {
                    task.originBitmap = BitmapUtil.decodeRotatedFile(project.curOrigin);
                } else {
                    // When there is no bitmap to work from, the listener receives a failure,
                    // unless the task was already cancelled. The task is then marked cancelled and
                    // jumps ahead to the latch.
                    if (task.originBitmap == null) {
                        if (task.listener != null && !task.cancelled) {
                            task.listener.onComplete(false, false, false);
                        }
                        task.cancelled = true;
                        break prepare;
                    }
                    // argb[i] >> 24 equals 0 only when the alpha byte is 0, because alpha values
                    // of 0x80 and above sign-extend to negative numbers. For example, 40 fully
                    // transparent pixels give alphaNum 40, so the save switches to jpeg. 5000 such
                    // pixels stop the count at 101, so PNG is kept.
                    if ("png".equalsIgnoreCase(project.saveMimeType)) {
                        System.currentTimeMillis();

                        final int w = task.originBitmap.getWidth();
                        final int h = task.originBitmap.getHeight();
                        final int[] argb = new int[w * h];

                        task.originBitmap.getPixels(argb, 0, w, 0, 0, w, h);

                        alphaNum = 0;

                        // 统计透明像素，超过 100 个即停止
                        for (int i = 0; i < w * h; i++) {
                            if (argb[i] >> 24 == 0) alphaNum++;
                            if (alphaNum > 100) break;
                        }

                        if (alphaNum < 100) {
                            project.saveMimeType = "jpeg";
                        }

                        System.currentTimeMillis();
                    }
                }

                // Cancellation that arrives during decoding or the scan goes through superCancel
                // and skips the success report.
                if (task.cancelled) {
                    task.superCancel();
                    break prepare;
                }
            }

            if (task.listener != null && !task.cancelled) {
                task.listener.onComplete(true, false, false);
            }
            // alphaNum stays at -1 unless the PNG scan ran, so the count message is sent only for
            // scanned saves.
            if (task.listener != null && !task.cancelled && alphaNum >= 0) {
                task.listener.onMessage("\n\u900f\u660e\u50cf\u7d20\u6570\uff1a" + alphaNum); // 透明像素数
            }
        }

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // This line is reached on both the success path and the early-exit path, so anything
        // waiting on doneLatch is released either way.
        task.doneLatch.countDown();
    }

    @Override
    public void release() {
        BitmapUtil.recycleBitmap(resultBitmap);
        resultBitmap = null;
        BitmapUtil.recycleBitmap(originBitmap);
        originBitmap = null;
        System.gc();
        System.gc();
    }

    @Override
    public Bitmap getBitmap() {
        // Returns the origin bitmap, not resultBitmap.
        return originBitmap;
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public void cancelAll() {
        super.cancelAll();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    private void superCancel() {
        super.cancel();
    }
}
