/*
 * Handles the three buttons of ServerProcessDialog, chosen by the action passed in. Action 0 saves
 * the project in the background, finishes the activity and posts an IntBox(3) event; 1 shows the
 * server progress overlay and marks the activity as processing; any other value starts aborting
 * the server task through a confirmation dialog. Every branch dismisses the dialog first and does
 * nothing more when the dialog has no callback. The callback is cast to EnhanceVideoCallback,
 * whose activity field holds the state these actions touch.
 */
package app.enhance.dialog;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import app.callback3.EnhanceVideoCallback;

import org.greenrobot.eventbus.EventBus;

import app.callback3.VideoCancelTask;
import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.model.MediaItem;
import app.model2.IntBox;

public final class ServerProcessDialogClickListener implements View.OnClickListener {
    public final ServerProcessDialog dialog;

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ServerProcessDialog serverProcessDialog = this.dialog;
                serverProcessDialog.dismiss();
                ServerProcessDialog.ProcessDialogCallback processDialogCallback = serverProcessDialog.callback;
                if (processDialogCallback != null) {
                    // A callback that is not an EnhanceVideoCallback throws ClassCastException
                    // here; the same holds in the other branches.
                    EnhanceVideoCallback enhanceVideoCallback = (EnhanceVideoCallback) processDialogCallback;
                    ProjectDataManager.getInstance().saveProjectAsync(enhanceVideoCallback.activity.project);
                    enhanceVideoCallback.activity.finish();
                    EventBus.getDefault().post(new IntBox(3));
                    Analytics.sendEvent("视频增强_编辑页_super处理视频弹窗_checklater", "3.9");
                    return;
                }
                return;
            case 1:
                ServerProcessDialog serverProcessDialog2 = this.dialog;
                serverProcessDialog2.dismiss();
                ServerProcessDialog.ProcessDialogCallback processDialogCallback2 = serverProcessDialog2.callback;
                if (processDialogCallback2 != null) {
                    EnhanceVideoCallback enhanceVideoCallback2 = (EnhanceVideoCallback) processDialogCallback2;
                    // The loading overlay is shown before progress and the processing flag are set.
                    enhanceVideoCallback2.activity.binding.processingLayout.setVisibility(View.VISIBLE);
                    enhanceVideoCallback2.activity.binding.processingView.startLoading();
                    enhanceVideoCallback2.activity.showServerProgress(enhanceVideoCallback2.mode);
                    enhanceVideoCallback2.activity.setProcessing(true);
                    Analytics.sendEvent("视频增强_编辑页_super处理视频弹窗_waithere", "3.9");
                    return;
                }
                return;
            // Covers action 2 from the abort button and any value other than 0 and 1.
            default:
                ServerProcessDialog serverProcessDialog3 = this.dialog;
                serverProcessDialog3.dismiss();
                ServerProcessDialog.ProcessDialogCallback processDialogCallback3 = serverProcessDialog3.callback;
                if (processDialogCallback3 != null) {
                    EnhanceVideoCallback enhanceVideoCallback3 = (EnhanceVideoCallback) processDialogCallback3;
                    Analytics.sendEvent("视频增强_编辑页_super处理视频弹窗_aborttask", "3.9");
                    EnhanceVideoActivity enhanceVideoActivity = enhanceVideoCallback3.activity;
                    MediaItem mediaItem = enhanceVideoActivity.videoEnhance.enhanceVideoServerTask;
                    // With no server task recorded, the abort does nothing beyond the dismiss
                    // above.
                    if (mediaItem != null) {
                        // Type 13 tasks use the activity's CancelVideoEnhanceDialog, created once
                        // and reused; its confirm and cancel actions are replaced on each click
                        // with VideoCancelTask kinds 0 and 1.
                        if (mediaItem.type == 13) {
                            VideoCancelTask videoCancelTask = new VideoCancelTask(enhanceVideoCallback3, 0);
                            VideoCancelTask videoCancelTask2 = new VideoCancelTask(enhanceVideoCallback3, 1);
                            if (enhanceVideoActivity.abortConfirmDialog == null) {
                                enhanceVideoActivity.abortConfirmDialog = new CancelVideoEnhanceDialog(enhanceVideoActivity);
                            }
                            CancelVideoEnhanceDialog cancelVideoEnhanceDialog = enhanceVideoActivity.abortConfirmDialog;
                            cancelVideoEnhanceDialog.confirmAction = videoCancelTask;
                            cancelVideoEnhanceDialog.cancelAction = videoCancelTask2;
                            cancelVideoEnhanceDialog.show();
                            return;
                        }
                        // Other task types get a dialog from createAbortDialog with
                        // VideoCancelTask kinds 2 and 3 as its two actions.
                        enhanceVideoActivity.createAbortDialog(new VideoCancelTask(enhanceVideoCallback3, 2), new VideoCancelTask(enhanceVideoCallback3, 3)).show();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public ServerProcessDialogClickListener(ServerProcessDialog serverProcessDialog, int i) {
        this.action = i;
        this.dialog = serverProcessDialog;
    }

    /**
     * Fixed at construction and read on each click to choose the branch.
     */
    public final int action;
}
