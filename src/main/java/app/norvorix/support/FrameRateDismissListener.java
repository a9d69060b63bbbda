/*
 * Gives the cancel-conversion dialog a listener tied to the frame rate screen, holding only that
 * activity reference.
 */
package app.norvorix.support;

import app.dialog4.CancelConvertingDialog;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;

/**
 * 插帧补帧取消转换对话框的监听器。
 */
public class FrameRateDismissListener implements CancelConvertingDialog.Listener {

    /**
     * 所属的 {@link FrameRateActivity} 引用。
     */
    public final FrameRateActivity activity;

    public FrameRateDismissListener(FrameRateActivity activity) {
        this.activity = activity;
    }
}
