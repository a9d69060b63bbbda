/*
 * Click handler whose kind picks the action: kind 0 toggles multi-face selection for a
 * FaceEditModule, and kind 1 dismisses a ConfirmDialog.
 */
package app.videoexport;

import android.view.View;

import app.billing.Analytics;
import app.dialog4.ConfirmDialog;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0:
        FaceEditModule module = (FaceEditModule) target;

        // Counted on every click, whether it selects or deselects.
        module.clickCount++;
        // Selecting logs an analytics event, turns multi-body off, refreshes the edit views and
        // draws rectangles for the current playhead. Deselecting only clears the rectangles.
        if (!module.activity.multiFaceIv.isSelected()) {
            Analytics.logEvent("视频增强_编辑页_portrait_人脸切换", "4.6");
            module.activity.multiFaceIv.setSelected(true);
            module.activity.setMultiBodyEnabled(false);
            module.activity.refreshEditViews();
            module.updateFaceRects(module.controller.getCurrentPosition());
        } else {
            module.activity.multiFaceIv.setSelected(false);
            module.activity.getFaceRectView().setRects(null);
        }
        break;
        case 1:
        ConfirmDialog dialog = (ConfirmDialog) target;
        dialog.dismiss();
        break;

    }

    }

    public ViewClickListener(FaceEditModule module) {
        this.kind = 0;
        this.target = module;
    }

    public ViewClickListener(ConfirmDialog dialog) {
        this.kind = 1;
        this.target = dialog;
    }
}
