package app.dialog4;

import android.view.View;

import app.norvorix.support.FrameRateDismissListener;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;

/**
 * Mode 0 (ok) confirms cancelling the conversion: the frame rate screen's pending cancel task stops
 * its exporter, whose end (cause 1001) closes the progress dialog. Any other mode closes this
 * dialog and shows the progress dialog again, so the conversion goes on in view.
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
        if (dialog.listener instanceof FrameRateDismissListener) {
            FrameRateActivity activity = ((FrameRateDismissListener) dialog.listener).activity;
            if (mode != 0) {
                activity.getConvertDialog().show();
            } else if (activity.pendingExport != null) {
                activity.pendingExport.run();
            }
        }
    }
}
