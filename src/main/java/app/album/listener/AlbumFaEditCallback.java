/*
 * Reacts to the choices in the processing-interrupted dialog of the face animation edit screen.
 * Watching an ad shows the exit ad, and buying opens the purchase screen and marks that the user
 * asked to leave. Closing cancels the running export.
 */
package app.album.listener;

import app.dialog4.ProcessingInterruptedDialog;
import app.panel.FaceAnimExportController;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;

public class AlbumFaEditCallback implements ProcessingInterruptedDialog.ExitAdCallback{

    public final AlbumFaEditActivity activity;

    public AlbumFaEditCallback(AlbumFaEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onWatchAd() {
        AlbumFaEditActivity.showExitAd(activity);
    }

    @Override
    public void onPurchase() {
        // The string tells the purchase screen which dialog sent the user.
        CommonUtils.startPurchaseActivity(activity,"FaceAnimProcessingInterruptedDialog");
        activity.exitRequested = true;
    }

    @Override
    public void onClose() {
        FaceAnimExportController exportController = activity.exportController;
        // The controller may be null when no export has been set up; closing then does nothing.
        if (exportController != null) {
            exportController.cancelExport();
        }
    }
}
