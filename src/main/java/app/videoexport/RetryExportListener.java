/*
 * Lets a save-failed dialog retry the export on confirm; cancelling changes nothing.
 */
package app.videoexport;

import app.dialog4.TutorialActions;

public class RetryExportListener implements TutorialActions.Callback {

    public final EnhanceExportController controller;

    public RetryExportListener(EnhanceExportController controller) {
        this.controller = controller;
    }


    @Override
    public void onConfirm() {
        controller.retryExport();
    }

    @Override
    public void onCancel() {

    }
}
