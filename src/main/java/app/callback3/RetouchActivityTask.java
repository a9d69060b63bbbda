/*
 * Performs one UI step for RetouchActivity, chosen by the action code: redraw the surface (0),
 * pass tabContent's scaleX to the cleanser (1), finish image loading (2), show the progress dialog
 * (3), dismiss it if showing (4), dismiss it (5 and other codes), or report an error (6). Every
 * step from 2 on returns early once the activity is finishing or destroyed, so late posts do not
 * touch a closing screen.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;
import app.dialog4.CancelableLoadingDialog;

public final class RetouchActivityTask implements Runnable {
    public final int action;
    public final RetouchActivity activity;

    public RetouchActivityTask(RetouchActivity retouchActivity, int n) {
        this.action = n;
        this.activity = retouchActivity;
    }

    @Override
    public final void run() {
        CancelableLoadingDialog cancelableLoadingDialog;
        RetouchActivity retouchActivity;
        switch (this.action) {
            case 5: {
                retouchActivity = this.activity;
                if (retouchActivity.isFinishing()) return;
                if (this.activity.isDestroyed()) {
                    return;
                }
                cancelableLoadingDialog = this.activity.progressDialog;
                // A null dialog means there is nothing to dismiss, so the step ends quietly.
                if (cancelableLoadingDialog == null) return;
                cancelableLoadingDialog.dismiss();
                return;
            }
            case 4: {
                retouchActivity = this.activity;
                if (retouchActivity.isFinishing()) return;
                if (this.activity.isDestroyed()) {
                    return;
                }
                cancelableLoadingDialog = this.activity.progressDialog;
                if (cancelableLoadingDialog == null) return;
                // Unlike code 5, code 4 dismisses only a dialog that is currently showing.
                if (!cancelableLoadingDialog.isShowing()) return;
                this.activity.progressDialog.dismiss();
                return;
            }
            case 3: {
                retouchActivity = this.activity;
                if (retouchActivity.isFinishing()) return;
                if (this.activity.isDestroyed()) {
                    return;
                }
                cancelableLoadingDialog = this.activity.progressDialog;
                if (cancelableLoadingDialog == null) return;
                cancelableLoadingDialog.show();
                return;
            }
            // Marks the image ready and draws it; the removal panel opens only for an uncropped
            // image, and the top loading indicator is then hidden.
            case 2: {
                retouchActivity = this.activity;
                if (retouchActivity.isFinishing()) return;
                if (this.activity.isDestroyed()) {
                    return;
                }
                this.activity.isImageReady = true;
                if (!this.activity.isCropped) {
                    this.activity.showRemovalPanel();
                }
                this.activity.surfaceView.updateTexture(this.activity.surfaceTexture);
                this.activity.topLoading.setVisibility(View.INVISIBLE);
                return;
            }
            case 1: {
                this.activity.cleanserProgram.setScale(this.activity.tabContent.getScaleX());
                return;
            }
            case 0: {
                this.activity.surfaceView.requestRender();
                return;
            }
            default: {
                retouchActivity = this.activity;
                if (retouchActivity.isFinishing()) return;
                if (this.activity.isDestroyed()) {
                    return;
                }
                cancelableLoadingDialog = this.activity.progressDialog;
                if (cancelableLoadingDialog == null) return;
                cancelableLoadingDialog.dismiss();
                return;
            }
            // Case 6 has no body, so it leaves the switch and reaches the error path below; its
            // place after default does not matter because Java matches case labels by value.
            case 6: 
        }
        retouchActivity = this.activity;
        if (retouchActivity.isFinishing()) return;
        if (this.activity.isDestroyed()) {
            return;
        }
        // The Something_went_wrong toast is shown before the dialog check, so it appears even when
        // no progress dialog exists.
        ToastUtil.showToastResource(R.string.Something_went_wrong);
        cancelableLoadingDialog = this.activity.progressDialog;
        if (cancelableLoadingDialog == null) return;
        cancelableLoadingDialog.dismiss();
    }
}
