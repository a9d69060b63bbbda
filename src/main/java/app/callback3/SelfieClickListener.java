/*
 * Click handler for the selfie screen, with the action chosen by kind. Kind 0 opens the help
 * dialog, kind 1 starts the beauty render, and 2 or any other value switches to multi-face
 * selection. Kinds 0 and 1 ignore rapid repeat taps through ClickGuard. Render work is handed to
 * the texture view's render thread instead of running in the click.
 */
package app.callback3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import app.billing.Analytics;
import app.dispatch3.DispatchTask;
import app.facedetect.FaceDetectState;
import app.panel.SelfieFilterPanel;
import app.click.ClickGuard;

public final class SelfieClickListener implements View.OnClickListener {
    public final  int kind;
    public final  SelfieActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                SelfieActivity activity = this.activity;
                if (!ClickGuard.isFastClick()) {
                    Analytics.logEvent("人像美颜_编辑页_问号", "2.8");
                    Analytics.logEvent("新引导方式_人脸增强_点击问号进入", "2.5");
                    // Built once and added full size, then reused on later taps.
                    if (activity.queryModelDialog == null) {
                        QueryModelDialogView qmdv = new QueryModelDialogView(activity, 4, activity.project.isModel);
                        activity.queryModelDialog = qmdv;
                        qmdv.setCallback(new SelfieListener(activity));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        activity.rlMain.addView(activity.queryModelDialog, layoutParams);
                    }
                    activity.queryModelDialog.show(0);
                    return;
                }
                return;
            }
            case 1: {
                SelfieActivity activity = this.activity;
                // Ignored unless beauty is ready. The loading view is shown before the job is
                // posted, so it is visible while the render thread works.
                if (!ClickGuard.isFastClick() && activity.isBeautyReady()) {
                    activity.topLoading.setVisibility(View.VISIBLE);

                    AutoBeautyTextureView textureView = activity.textureView;
                    SelfieCallback callback = new SelfieCallback(activity, 1);
                    // The job runs on the render thread and reports back through a SelfieCallback
                    // of kind 1.
                    textureView.postToRenderThread(new DispatchTask(textureView, callback));
                }
                return;
            }
            default: {
                SelfieActivity activity = this.activity;
                Analytics.logEvent("人像美颜_切换人脸", "2.8");

                GLFaceTouchView touchView = activity.touchView;
                // Switching faces does several things in order. It clears the compare bitmap, sets
                // the shared FaceDetectState failure flag and shows the multi-face hint. It then
                // resets and redraws the touch view and hides the filter panel if it is open.
                // Finally it relayouts and shows the mask view tinted with a fixed color.
                activity.editView.setCompareBitmap(null, false, true, false);
                FaceDetectState.INSTANCE.failed = true;
                activity.mTvMultiFace.setVisibility(View.VISIBLE);
                touchView.animateReset();
                touchView.invalidate();
                SelfieFilterPanel panel = activity.filterPanel;
                // The panel can still be null, so it is checked before hiding.
                if (panel != null && panel.shown) {
                    panel.hide();
                }
                activity.updateLayout();
                activity.ivMask2.setVisibility(View.VISIBLE);
                activity.ivMask2.setBackgroundColor(-1442840576);
                return;
            }
        }
    }

    public SelfieClickListener(SelfieActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
