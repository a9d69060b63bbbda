/*
 * Handles the bitmap read back after the offscreen export render. It first restores the presenter
 * to a size that fits the on-screen render size. It then copies the bitmap and hands the copy to a
 * TaskRunnable5 save task, either running it inline or on a background thread. If the read fails,
 * it reports through the ExportCallback instead.
 */
package app.portrait.detect;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.Size;

import app.beauty.ImageDrawer;
import app.beauty.ViewportStage;
import app.callback3.TaskRunnable5;
import app.asset.ThreadUtils;

public class BitmapExportCallback extends ViewportStage.CaptureCallback {
    public final /* synthetic */ ExportController owner;
    public final /* synthetic */ ExportController.ExportCallback callback;
    public final /* synthetic */ Size renderSize;
    /**
     * This field receives the showDialog value that ExportController.exportImage passes in.
     */
    public final /* synthetic */ boolean flipped;
    public final /* synthetic */ boolean runDirectly;


    public BitmapExportCallback(ExportController owner, ExportController.ExportCallback exportCallback,
                                Size renderSize, boolean flipped,
                                boolean runDirectly) {
        this.owner = owner;
        this.callback = exportCallback;
        this.renderSize = renderSize;
        this.flipped = flipped;
        this.runDirectly = runDirectly;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // A missing or recycled bitmap ends the export at once through onExportFinished, and no
        // save task is created.
        if (bitmap == null || bitmap.isRecycled()) {
            callback.onExportFinished();
            Log.e("ExportModule", "doExport: bitmap read failed!");
            return;
        }

        ImageDrawer drawer = owner.presenter;
        int rw = renderSize.getWidth();
        int rh = renderSize.getHeight();
        // The presenter was resized to the export image size for the offscreen pass. Here it is
        // resized back to the fit of the saved view size, but only when both sizes and the surface
        // width are positive.
        if (rw > 0 && rh > 0 && drawer.surfaceWidth > 0) {
            Size fitSize = drawer.calcFitSize(rw, rh);
            drawer.resize(fitSize.getWidth(), fitSize.getHeight(), drawer.surfaceWidth, drawer.surfaceHeight);
        } else {
            Log.e("ImageDrawer", "fitRenderSize: invalid size");
        }
        Bitmap resultBmp;
        try {
            // Copies the bitmap at full size with no matrix. If memory runs out, the original
            // bitmap is passed on instead of the copy.
            resultBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, false);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            resultBmp = bitmap;
        }

        final int resultBmpW = resultBmp.getWidth();
        final int resultBmpH = resultBmp.getHeight();
        final boolean _flipped = flipped;

        Runnable saveBitmapTask = new TaskRunnable5(this,resultBmp, _flipped, callback);

        // runDirectly 时在当前线程执行，否则放到后台线程
        if (runDirectly)
            saveBitmapTask.run();
        else
            ThreadUtils.runInBackground(saveBitmapTask);
    }
}
