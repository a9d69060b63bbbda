/*
 * Handles the end of a transcode on the cut page according to its end cause. It always dismisses
 * the dialog, then either runs the stored follow-up runnable or returns to the player.
 */
package app.video.cut;

import android.widget.Toast;

import androidx.core.util.Consumer;

import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;

import java.util.Objects;

import app.billing.Analytics;
import app.dialog3.BaseDialog;
import app.dialog4.CutDialog;
import app.export2.ExportEndCause;

public final class ResizeResultConsumer implements Consumer {
    public final CutActivity activity;
    public final CutDialog dialog;
    public final Runnable onSuccess;

    @Override
    public final void accept(Object endCause) {
        CutActivity activity = this.activity;
        BaseDialog dialog = this.dialog;
        Runnable runnable = this.onSuccess;
        ExportEndCause result = (ExportEndCause) endCause;
        Objects.requireNonNull(activity);
        // A null end cause, passed when the export never started, shows the failure toast before
        // returning to the player.
        if (result == null) {
            ToastUtil.showToastWithDuration(activity.getString(R.string.media_selector_s_resize_failed), Toast.LENGTH_SHORT);
            dialog.dismiss();
            activity.initPlayer();
            return;
        }
        int errCode = result.errCode;
        // Code 1000 runs the runnable given at construction, and code 1001 restarts the player
        // without a toast. Any other code sends an analytics event, shows the failure toast and
        // restarts the player.
        if (errCode == 1000) {
            dialog.dismiss();
            runnable.run();
        } else if (errCode == 1001) {
            dialog.dismiss();
            activity.initPlayer();
        } else {
            Analytics.sendEvent("插帧补帧_导入页_裁剪页_转码弹窗_失败", "4.9");
            ToastUtil.showToastWithDuration(activity.getString(R.string.media_selector_s_resize_failed), Toast.LENGTH_SHORT);
            dialog.dismiss();
            activity.initPlayer();
        }
    }

    public ResizeResultConsumer(CutActivity activity, CutDialog dialog, Runnable runnable) {
        this.activity = activity;
        this.dialog = dialog;
        this.onSuccess = runnable;
    }
}
