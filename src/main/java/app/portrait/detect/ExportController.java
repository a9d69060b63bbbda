/*
 * Exports the edited image. It saves and resets the touch transform and turns drawing off. It
 * resizes the presenter to the export size, then posts an offscreen render whose read-back bitmap
 * goes to BitmapExportCallback. BeautyRenderTask carries the dialog, the saved matrix and the
 * earlier draw flag forward, so the view can be restored after the save.
 */
package app.portrait.detect;

import android.graphics.Matrix;
import android.util.Size;

import com.prilaren.prettyo.activity.BeautyEditActivity;


import app.beauty.ImageDrawer;
import app.beauty.ViewportStage;
import app.callback3.TaskRunnable5;
import app.callback.ResultCallback;
import app.dialog4.SaveLoadingDialog;
import app.dispatch2.DispatchTask;

public class ExportController extends ActivityBoundEditor {

    public ExportController(BeautyEditActivity activity) {
        super(activity);
    }


    /**
     * BitmapExportCallback calls this when the read-back bitmap is null or recycled.
     */
    public interface ExportCallback {
        void onExportFinished();
    }

    /**
     * The export's finish step: holds what the save hands on to ExportFinishTask, and on failure
     * restores the view through TaskRunnable5.
     */
    public static class BeautyRenderTask implements ExportCallback {
        public final ExportController controller;
        public final ResultCallback resultCallback;
        public final SaveLoadingDialog waitDialog;
        public final Matrix matrix;
        /**
         * Receives the presenter's drawEnabled value as it was before exportImage turned drawing
         * off.
         */
        public final boolean showAd;

        public BeautyRenderTask(ExportController controller, ResultCallback resultCallback,
                                SaveLoadingDialog waitDialog, Matrix matrix, boolean showAd) {
            this.controller = controller;
            this.resultCallback = resultCallback;
            this.waitDialog = waitDialog;
            this.matrix = matrix;
            this.showAd = showAd;
        }

        @Override
        public void onExportFinished() {
            asyncOnError();
        }

        /**
         * Does nothing once the activity is gone. Otherwise it posts the restore task to the UI
         * thread, because the dialog and views must be touched there.
         */
        public void asyncOnError() {
            if (controller.isActivityGone()) {
                return;
            }
            controller.activity.runOnUiThread(new TaskRunnable5(this, waitDialog, matrix, showAd));
        }
    }

    /**
     * Returns without doing anything, and without calling exportCallback, when there is no
     * presenter or its image is not ready yet.
     */
    public void exportImage(final boolean showDialog, final ResultCallback exportCallback) {
        if (this.presenter == null || !this.presenter.isImageReady()) {
            return;
        }
        // The draw flag and a copy of the transform are saved before both are reset, so the finish
        // step can put them back afterwards.
        final boolean drawEnabled = this.presenter.drawEnabled;
        final Matrix matrix = new Matrix(this.activity.touchState.transformMatrix);
        this.activity.touchState.resetMatrix();
        this.activity.rootView.setInterceptMoment(500L);
        // Drawing is turned off so on-screen frames do not run while the presenter is resized for
        // the export.
        this.presenter.setDrawEnabled(false);
        final SaveLoadingDialog dialog = new SaveLoadingDialog(this.activity);
        // The dialog is always created, even when it is not shown, because BeautyRenderTask
        // dismisses it later.
        if (showDialog) {
            dialog.show();
        }
        ExportCallback callback = new BeautyRenderTask(this, exportCallback, dialog, matrix, drawEnabled);
        ImageDrawer controller = presenter;
        Size imageSize = new Size(controller.imageWidth, controller.imageHeight);
        // If the image and the view have different aspect ratios, the height is changed to match
        // the view's ratio. For example, a 1000x800 image in a 500x500 view gives s2 = 1, so the
        // size becomes 1000x1000.
        float scale = (float) imageSize.getWidth() / imageSize.getHeight();
        float s2 = (float) controller.width / controller.height;
        if (Math.abs(scale - s2) > 0.00001) {
            int height = (int) (imageSize.getWidth() / s2);
            imageSize = new Size(imageSize.getWidth(), height);
        }
        // 预防纹理过大
        if (s2 > 1 && imageSize.getWidth() > controller.maxTextureSize) {
            // For a wide view, the width is capped at maxTextureSize and the height follows s2.
            // Otherwise an over-tall height is capped and the width follows. For example, with a
            // max of 4096, 5000x5000 at s2 = 1 becomes 4096x4096.
            imageSize = new Size(controller.maxTextureSize, (int) (controller.maxTextureSize / s2));
        } else if (imageSize.getHeight() > controller.maxTextureSize) {
            imageSize = new Size((int) (controller.maxTextureSize * s2), controller.maxTextureSize);
        }
        // The view size is saved before the resize below, so BitmapExportCallback can fit the
        // presenter back to it.
        Size renderSize = new Size(controller.width, controller.height);
        // The viewport and the surface are both set to the export size, so the offscreen pass
        // renders at full resolution.
        this.presenter.resize(imageSize.getWidth(), imageSize.getHeight(), imageSize.getWidth(), imageSize.getHeight());

        ViewportStage viewport = this.presenter.createOutputPass();
        //step1 render Offscreen and read bitmap
        BitmapExportCallback readBitmapCallback = new BitmapExportCallback(ExportController.this, callback, renderSize, showDialog, true);
        viewport.renderer.postEncode(
                new DispatchTask(viewport, readBitmapCallback, null, null)
        );
    }

}
