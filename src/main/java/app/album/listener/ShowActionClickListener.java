/*
 * Routes the buttons of an album photo editing screen by an action code fixed at construction.
 * Codes 0, 3 and 4 set the activity's mode to 1, 0 or 9 and start the enhance flow. Codes 5 and 6
 * open the adjust or beauty editors on the current photo path. Code 1 rotates on a worker thread,
 * 2 crops, 7 exits editing, 8 shares, 9 saves behind a VIP-gated limit, 10 asks before resetting,
 * and every other code asks before deleting. Most branches disable the tapped view while they
 * work.
 */
package app.album.listener;

import android.content.Intent;
import android.view.View;

import app.billing.Analytics;
import app.billing.AlbumSession;
import app.billing.VipManager;
import app.beauty3.CallbackDispatcher;
import app.click.ClickGuard;
import app.dialog4.CancelableConfirmDialog;
import app.dialog4.ProgressDialog;
import app.dialog4.UpgradeDialog;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.activity.album.RotatePhotoTask;
import com.velnoza.enhancefox.activity.album.ResetPhotoTask;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import java.util.Objects;

public final class ShowActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Any value outside 0 to 10 means delete.
     */
    public final int action;
    public final AlbumShowActivity activity;

    public ShowActionClickListener(AlbumShowActivity activity, int action) {
        this.action = action;
        // Every action value reaches the default case, so the activity is stored whatever the
        // code.
        switch (action) {
            default:
                this.activity = activity;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                AlbumShowActivity activity = this.activity;
                Objects.requireNonNull(activity);
                // The view is enabled again as soon as startEnhanceFlow returns, so the disable
                // only covers that synchronous call.
                view.setEnabled(false);
                Analytics.sendEvent("照片扫描_编辑页_黑白上色", "3.1");
                activity.mode = 1;
                activity.startEnhanceFlow();
                view.setEnabled(true);
                return;
            }
            case 1:
                AlbumShowActivity activity2 = this.activity;
                Objects.requireNonNull(activity2);
                // A tap that isFastClick filters out leaves the view as it was.
                if (!ClickGuard.isFastClick()) {
                    view.setEnabled(false);
                    // editIndex records which photo the rotation applies to before the work moves
                    // to another thread.
                    activity2.editIndex = activity2.currentIndex;
                    if (BitmapUtil.isBitmapValid(activity2.bitmap)) {
                        activity2.binding.loadingView.setVisibility(View.VISIBLE);
                        Analytics.sendEvent("照片扫描_编辑页_90度旋转", "3.1");
                        // The task gets both the activity and the view. This path returns with the
                        // view still disabled and the loading view showing.
                        RotatePhotoTask rotatePhotoTask = new RotatePhotoTask(activity2, view);
                        HandlerUtil.threadPool.submit(rotatePhotoTask);
                        return;
                    }
                    // An invalid bitmap leaves nothing to rotate, so the button is enabled again
                    // at once.
                    view.setEnabled(true);
                    return;
                }
                return;
            case 2: {
                AlbumShowActivity activity3 = this.activity;
                Objects.requireNonNull(activity3);
                view.setEnabled(false);
                Analytics.sendEvent("照片扫描_编辑页_裁剪", "3.6");
                // The index check keeps get() in range. With an empty photo list nothing opens.
                if (activity3.currentIndex < activity3.photos.size()) {
                    // The photo reaches the crop screen through the AlbumSession singleton, not
                    // through intent extras. Request code 106 marks the crop result.
                    AlbumSession.getInstance().editingPhoto = activity3.photos.get(activity3.currentIndex);
                    activity3.startActivityForResult(new Intent(activity3, AlbumCropActivity.class), 106);
                }
                view.setEnabled(true);
                return;
            }
            case 3: {
                AlbumShowActivity activity4 = this.activity;
                Objects.requireNonNull(activity4);
                view.setEnabled(false);
                Analytics.sendEvent("照片扫描_编辑页_照片修复", "3.1");
                activity4.mode = 0;
                activity4.startEnhanceFlow();
                view.setEnabled(true);
                return;
            }
            case 4: {
                AlbumShowActivity activity5 = this.activity;
                Objects.requireNonNull(activity5);
                view.setEnabled(false);
                Analytics.sendEvent("照片扫描_编辑页_划痕修复", "3.1");
                activity5.mode = 9;
                activity5.startEnhanceFlow();
                view.setEnabled(true);
                return;
            }
            case 5: {
                AlbumShowActivity activity6 = this.activity;
                Objects.requireNonNull(activity6);
                view.setEnabled(false);
                Analytics.sendEvent("照片扫描_编辑页_adjust", "3.1");
                // mode is set to 6 even when the bitmap is invalid and no editor opens.
                activity6.mode = 6;
                if (BitmapUtil.isBitmapValid(activity6.bitmap)) {
                    Intent intent = new Intent(activity6, AlbumADEditActivity.class);
                    intent.putExtra("photoPath", activity6.currentPath);
                    activity6.startEditActivity(intent);
                }
                view.setEnabled(true);
                return;
            }
            case 6: {
                AlbumShowActivity activity7 = this.activity;
                Objects.requireNonNull(activity7);
                view.setEnabled(false);
                Analytics.sendEvent("照片扫描_编辑页_人像美颜", "3.1");
                activity7.mode = 4;
                if (BitmapUtil.isBitmapValid(activity7.bitmap)) {
                    Intent intent2 = new Intent(activity7, BeautyEditActivity.class);
                    intent2.putExtra("imagePath", activity7.currentPath);
                    intent2.putExtra("fromScanAlbum", true);
                    activity7.startEditActivity(intent2);
                }
                view.setEnabled(true);
                return;
            }
            case 7: {
                AlbumShowActivity activity8 = this.activity;
                Objects.requireNonNull(activity8);
                view.setEnabled(false);
                // If the activity is finishing or destroyed, exitEdit is skipped and the view
                // stays disabled.
                if (!activity8.isFinishing() && !activity8.isDestroyed()) {
                    activity8.exitEdit();
                    view.setEnabled(true);
                    return;
                }
                return;
            }
            case 8: {
                BaseShareActivity activity9 = this.activity;
                Objects.requireNonNull(activity9);
                // Unlike the other branches this one never disables the view. One tap logs two
                // analytics events before share() runs.
                view.setEnabled(true);
                Analytics.sendEvent("照片扫描_编辑页_分享", "3.1");
                Analytics.sendEvent("照片扫描_编辑页_云分享", "3.5");
                activity9.share();
                view.setEnabled(true);
                return;
            }
            case 9: {
                AlbumShowActivity activity10 = this.activity;
                Objects.requireNonNull(activity10);
                view.setEnabled(false);
                Analytics.sendEvent("照片扫描_编辑页_保存", "3.1");
                // Example: with a stored count of 20 the save goes ahead and the count becomes 21.
                // The next tap by a non-VIP user reads 21 and gets the upgrade dialog instead. An
                // unset count reads as 0.
                int saveCount = SpUtil.getInt2("SCAN_SAVE_TIME", 0);
                // Non-VIP users are offered an upgrade once they have saved more than 20 times
                if (saveCount <= 20 || VipManager.isVipNow()) {
                    ProgressDialog progressDialog = new ProgressDialog(activity10, activity10.getString(R.string.saving));
                    progressDialog.show();
                    // If the activity is already processing, the new progress dialog is dismissed
                    // and the activity's loading view is shown instead, so no second save task is
                    // submitted.
                    if (!activity10.processing) {
                        // Runs on the thread pool and is handed the progress dialog shown above.
                        ShowActionTask showActionTask = new ShowActionTask(activity10, progressDialog, 0);
                        HandlerUtil.threadPool.submit(showActionTask);
                    } else {
                        progressDialog.dismiss();
                        activity10.showLoading();
                    }
                    // The counter rises even when the task was not submitted because of
                    // processing, but never for VIP users.
                    if (!VipManager.isVipNow()) {
                        SpUtil.putInt2("SCAN_SAVE_TIME", saveCount + 1);
                    }
                } else {
                    Analytics.sendEvent("照片扫描_立即升级弹窗", "3.1");
                    // The upgrade dialog is built once, kept in processDialog and reused.
                    if (activity10.processDialog == null) {
                        activity10.processDialog = new UpgradeDialog(activity10, new ShowUpgradeListener(activity10));
                    }
                    activity10.processDialog.show();
                }
                view.setEnabled(true);
                return;
            }
            case 10: {
                AlbumShowActivity activity11 = this.activity;
                Objects.requireNonNull(activity11);
                view.setEnabled(false);
                // The dispatcher wraps the view and goes to ResetPhotoTask. This branch returns
                // with the view still disabled.
                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(view);
                if (activity11.secondConfirmDialog == null) {
                    // The dialog is created only once, so it keeps the ResetPhotoTask built on the
                    // first tap, together with that tap's dispatcher.
                    activity11.secondConfirmDialog = new CancelableConfirmDialog(activity11, R.string.reset_confirm_tips, new ResetPhotoTask(activity11, callbackDispatcher));
                }
                activity11.secondConfirmDialog.show();
                return;
            }
            default: {
                AlbumShowActivity activity12 = this.activity;
                Objects.requireNonNull(activity12);
                view.setEnabled(false);
                // The delete confirmation is also cached and holds a PhotoDeleteListener for the
                // activity. The view is enabled again as soon as the dialog is shown.
                if (activity12.confirmDialog == null) {
                    activity12.confirmDialog = new CancelableConfirmDialog(activity12, R.string.delete_confirm_tips, new PhotoDeleteListener(activity12));
                }
                activity12.confirmDialog.show();
                view.setEnabled(true);
                return;
            }
        }
    }
}
