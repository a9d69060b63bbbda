package app.dialog4;

import android.view.View;

import app.norvorix.support.FrameRateDismissListener;

/**
 * Mode 0 (ok) confirms cancelling the conversion and leaves the converting screen; any other mode
 * only closes the dialog so the conversion goes on.
 */
public final class CancelConvertingClickListener implements View.OnClickListener {
    public final CancelConvertingDialog dialog;
    public final int mode;

    public CancelConvertingClickListener(CancelConvertingDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (mode == 0 && dialog.listener instanceof FrameRateDismissListener) {
            ((FrameRateDismissListener) dialog.listener).activity.finish();
        }
    }
}
