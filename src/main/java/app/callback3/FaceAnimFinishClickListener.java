/*
 * Handles clicks on the face-animation finish screen, with the mode picking the action: stop
 * playback through a CallbackRouter, toggle mute, start one of two background save tasks behind a
 * progress dialog, return to MainActivity, or simply finish. Most branches disable the clicked
 * view first so it cannot fire again while the action runs.
 */
package app.callback3;

import android.content.Intent;
import android.view.View;

import app.billing.Analytics;
import app.dialog4.ProgressDialog;
import app.click.ClickGuard;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityFaceAnimFinishBinding;
import util.thread.ThreadUtil;

import java.util.Objects;

public final class FaceAnimFinishClickListener implements View.OnClickListener {
    public final int mode;
    public final FaceAnimFinishActivity activity;

    public FaceAnimFinishClickListener(FaceAnimFinishActivity faceAnimFinishActivity, int mode) {
        this.mode = mode;
        this.activity = faceAnimFinishActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FaceAnimFinishActivity faceAnimFinishActivity = this.activity;
                Objects.requireNonNull(faceAnimFinishActivity);
                // Rapid repeat taps are dropped by ClickGuard; a tap that passes disables the view
                // and hands it to CallbackRouter, with the activity, as the stopPlayback callback.
                if (!ClickGuard.isFastClick()) {
                    view.setEnabled(false);
                    faceAnimFinishActivity.binding.videoView.stopPlayback(new CallbackRouter(faceAnimFinishActivity, view));
                    return;
                }
                return;
            case 1:
                FaceAnimFinishActivity faceAnimFinishActivity2 = this.activity;
                Objects.requireNonNull(faceAnimFinishActivity2);
                // The view's selected state holds the mute flag: an unselected view becomes
                // selected and mutes the video, and the next tap reverses both.
                boolean muted = !view.isSelected();
                view.setSelected(muted);
                faceAnimFinishActivity2.binding.videoView.setMuted(muted);
                // The event name ends with the Chinese label for muted or sound on, depending on
                // the new state.
                Analytics.logEvent("FA保存页_" + (muted ? "静音" : "打开声音"), "2.7");
                return;
            case 2:
                FaceAnimFinishActivity faceAnimFinishActivity3 = this.activity;
                Objects.requireNonNull(faceAnimFinishActivity3);
                view.setEnabled(false);
                ProgressDialog progressDialog = new ProgressDialog(faceAnimFinishActivity3);
                progressDialog.show();
                // This save uses FaceAnimFinishTask mode 1 on ThreadUtil.scheduler with an
                // untitled progress dialog; the view is passed along and is not re-enabled here.
                ThreadUtil.scheduler.execute(new FaceAnimFinishTask(faceAnimFinishActivity3, view, progressDialog, 1));
                return;
            case 3:
                FaceAnimFinishActivity faceAnimFinishActivity4 = this.activity;
                Objects.requireNonNull(faceAnimFinishActivity4);
                view.setEnabled(false);
                // MainActivity is started before this screen finishes, with toMainMode set to 0.
                Intent intent = new Intent(faceAnimFinishActivity4, MainActivity.class);
                intent.putExtra("toMainMode", 0);
                faceAnimFinishActivity4.startActivity(intent);
                ActivityFaceAnimFinishBinding activityFaceAnimFinishBinding = faceAnimFinishActivity4.binding;
                // Playback is stopped only when the binding exists, but the activity finishes and
                // the view is re-enabled either way.
                if (activityFaceAnimFinishBinding != null) {
                    activityFaceAnimFinishBinding.videoView.stopPlayback(null);
                }
                faceAnimFinishActivity4.finish();
                Analytics.logEvent("FA保存页_home", "2.7");
                view.setEnabled(true);
                return;
            case 4:
                FaceAnimFinishActivity faceAnimFinishActivity5 = this.activity;
                Objects.requireNonNull(faceAnimFinishActivity5);
                view.setEnabled(false);
                // Same exit as the home branch, but without starting MainActivity or logging an
                // event.
                ActivityFaceAnimFinishBinding activityFaceAnimFinishBinding2 = faceAnimFinishActivity5.binding;
                if (activityFaceAnimFinishBinding2 != null) {
                    activityFaceAnimFinishBinding2.videoView.stopPlayback(null);
                }
                faceAnimFinishActivity5.finish();
                view.setEnabled(true);
                return;
            default:
                FaceAnimFinishActivity faceAnimFinishActivity6 = this.activity;
                Objects.requireNonNull(faceAnimFinishActivity6);
                view.setEnabled(false);
                // The default save shows a progress dialog titled with the saving string and runs
                // FaceAnimFinishTask mode 0.
                ProgressDialog progressDialog2 = new ProgressDialog(faceAnimFinishActivity6, faceAnimFinishActivity6.getString(R.string.saving));
                progressDialog2.show();
                ThreadUtil.scheduler.execute(new FaceAnimFinishTask(faceAnimFinishActivity6, view, progressDialog2, 0));
                return;
        }
    }
}
