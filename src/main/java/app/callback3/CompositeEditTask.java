/*
 * Runs one of many actions on the composite edit screen, picked by an integer code given at
 * construction. run switches on that code and works on the activity's dialogs, binding, project
 * and the shared EnhanceManager singleton. Some actions chain through runOnUiThread: action 0
 * saves the composite results and then posts action 7 to finish the activity, action 5 posts
 * action 10 to open the gallery, and action 8 saves the photo and then posts either a
 * CompositeEditTask2 or action 11 on failure. Code 17 and any code without its own case reach the
 * default branch, which reports the project's current server task.
 */
package app.callback3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.prilaren.utils.ReminiJniUtil;

import java.util.List;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.dialog4.ProcessingInterruptedDialog;
import app.enhance.EnhanceManager;
import app.model.ServerTask;

public final class CompositeEditTask implements Runnable
{
    public final CompositeEditActivity activity;
    /**
     * Action code tested by the switch in run; every value the constructor accepts is stored as
     * given.
     */
    public final int action;

    public final void run() {
        switch (this.action) {
            default: {
                final CompositeEditActivity activity = this.activity;
                // Passes the project's current enhance server task to onServerTaskChanged as it
                // is. Other actions test this field for null before using it.
                activity.onServerTaskChanged(activity.project.enhanceServerTask);
                break;
            }
            case 16: {
                final CompositeEditActivity ac2 = this.activity;
                ac2.getTaskTipDialog().dismiss();
                ac2.getCancelDialog().dismiss();
                break;
            }
            case 15: {
                final CompositeEditActivity activity2 = this.activity;
                activity2.getLoadingDialog().show();
                break;
            }
            case 14: {
                final CompositeEditActivity activity3 = this.activity;
                // The loading view stays up until a later action hides it.
                activity3.binding.loadingView.setVisibility(View.VISIBLE);
                // Asks the native side to cancel the server crop, then sets isCropCancelled so the
                // activity can tell that the crop was cancelled.
                ReminiJniUtil.nativeSendServerCropCancel();
                final CompositeEditActivity activity4 = activity3;
                activity4.isCropCancelled = true;
                final ServerTask serverTask = activity3.project.enhanceServerTask;
                // Only an existing server task gets state 10; with no task, only the loading view
                // and the cancel flag change.
                if (serverTask != null) {
                    serverTask.state = 10;
                }
                break;
            }
            case 13: {
                final CompositeEditActivity ac3 = this.activity;
                // Hides the loading view and shows the cancelled toast only while the activity is
                // alive.
                if (ac3.isFinishing() || ac3.isDestroyed()) {
                    return;
                }
                ac3.binding.loadingView.setVisibility(View.INVISIBLE);
                ToastUtil.showToastWithDuration(ac3.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                break;
            }
            case 12: {
                final CompositeEditActivity mActivity = this.activity;
                mActivity.getCancelDialog().dismiss();
                // The flag passed to cancelEnhance is true for every task mode except 0.
                boolean flag = mActivity.getTaskMode() != 0;
                mActivity.cancelEnhance(flag);
                // While an enhance is still running, only the interrupted dialog is shown: no
                // toast and no resubmit.
                if (mActivity.isEnhancing) {
                    // The confirm dialog is built once and reused by later cancels, both here and
                    // in the branch below.
                    if (mActivity.confirmDialog == null) {
                        mActivity.confirmDialog = new ProcessingInterruptedDialog(mActivity, new CompositeInterruptedListener(mActivity));
                    }
                    mActivity.confirmDialog.show();
                } else {
                    ToastUtil.showToastWithDuration(mActivity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                    if (mActivity.project.enhanceServerTask != null) {
                        if (mActivity.confirmDialog == null) {
                            mActivity.confirmDialog = new ProcessingInterruptedDialog(mActivity, new CompositeInterruptedListener(mActivity));
                        }
                        mActivity.confirmDialog.show();
                        // A finished server task is left alone. An unfinished one is set to state
                        // 10 and submitted again to the EnhanceTaskManager instance.
                        if (!mActivity.project.enhanceServerTask.isFinished()) {
                            mActivity.project.enhanceServerTask.state = 10;
                            EnhanceTaskManager.InstanceHolder.instance.submitTask(mActivity.project);
                        }
                    }
                }
                break;
            }
            case 11: {
                final CompositeEditActivity mActivity2 = this.activity;
                // The failure toast and the loading dialog dismissal are both skipped if the
                // activity is finishing or destroyed.
                if (!mActivity2.isFinishing() && !mActivity2.isDestroyed()) {
                    final String string = mActivity2.getString(R.string.save_failed);
                    ToastUtil2.instance.showToast(string);
                    mActivity2.getLoadingDialog().dismiss();
                    break;
                }
                break;
            }
            case 10: {
                final CompositeEditActivity ac4 = this.activity;
                if (ac4.isFinishing() || ac4.isDestroyed()) {
                    return;
                }
                // The task mode, history flag, save MIME type and project type are passed to
                // GalleryActivity as extras.
                final int b = ac4.getTaskMode();
                ac4.binding.loadingView.setVisibility(View.INVISIBLE);
                final Intent intent = new Intent(ac4, GalleryActivity.class);
                intent.putExtra("isFromHistory", ac4.isFromHistory);
                intent.putExtra("saveMimeType", ac4.project.saveMimeType);
                intent.putExtra("taskMode", b);
                intent.putExtra("projectType", ac4.project.type);
                ac4.startActivity(intent);
                break;
            }
            case 9: {
                final CompositeEditActivity activity5 = this.activity;
                // Actions 9, 4 and 3 call runEnhance(true, …) with second arguments 1, 3 and 2;
                // action 6 calls runEnhance(false, 4).
                activity5.runEnhance(true, 1);
                break;
            }
            case 8: {
                final CompositeEditActivity mActivity3 = this.activity;
                final List<Integer> e = mActivity3.typeState.appliedTypes;
                // Needs at least one applied type. The last entry picks which output bitmap is
                // saved; for example, appliedTypes [1, 3] saves the output for type 3.
                final int intValue = e.get(e.size() - 1);
                final Bitmap outputBitmapByType = EnhanceManager.getInstance().getOutputBitmapByType(intValue);
                // savePhoto stays false when there is no output bitmap for that type, and the code
                // then goes to action 11.
                boolean savePhoto = false;
                if (outputBitmapByType != null) {
                    savePhoto = MediaUtil.savePhoto(mActivity3, outputBitmapByType, mActivity3.project.saveMimeType);
                    // The saved bitmap is kept in EnhanceManager as the last bitmap.
                    EnhanceManager.getInstance().setLastBitmap(outputBitmapByType);
                }
                // Resources are released and isSaved is set whether or not the save succeeded.
                mActivity3.releaseResources();
                mActivity3.isSaved = true;
                if (savePhoto) {
                    if (mActivity3.typeState.appliedTypes.size() > 1) {
                        // Sends one analytics event for each applied type after the first,
                        // skipping index 0. For example, [1, 3, 4] sends events for types 3 and 4.
                        for (int i = 1; i < mActivity3.typeState.appliedTypes.size(); ++i) {
                            final StringBuilder sb = new StringBuilder();
                            sb.append("导入照片_编辑页_");
                            sb.append(mActivity3.getTypeName(mActivity3.typeState.appliedTypes.get(i).intValue()));
                            sb.append("_成功_保存");
                            Analytics.sendEvent(sb.toString(), "5.2");
                        }
                    }
                    mActivity3.runOnUiThread(new CompositeEditTask2(mActivity3, 318, 1));
                    break;
                }
                // A failed or skipped save is reported through action 11, which shows the
                // save-failed toast and dismisses the loading dialog.
                mActivity3.runOnUiThread(new CompositeEditTask(mActivity3, 11));
                break;
            }
            case 7: {
                this.activity.finish();
                break;
            }
            case 6: {
                final CompositeEditActivity activity6 = this.activity;
                activity6.runEnhance(false, 4);
                break;
            }
            case 5: {
                final CompositeEditActivity activity7 = this.activity;
                // Action 5 only moves to the UI thread, where action 10 opens the gallery.
                activity7.runOnUiThread(new CompositeEditTask(activity7, 10));
                break;
            }
            case 4: {
                final CompositeEditActivity activity8 = this.activity;
                activity8.runEnhance(true, 3);
                break;
            }
            case 3: {
                final CompositeEditActivity activity9 = this.activity;
                activity9.runEnhance(true, 2);
                break;
            }
            case 2: {
                final CompositeEditActivity mActivity4 = this.activity;
                // Decodes the file at resultPath with its rotation applied. A null decode leaves
                // the current bitmap, the server task and the view unchanged.
                final Bitmap rotatedFile = BitmapUtil.decodeRotatedFile(mActivity4.resultPath);
                if (rotatedFile != null) {
                    final EnhanceManager instance = EnhanceManager.getInstance();
                    // The old result bitmap is recycled before it is replaced. The server task is
                    // cleared before onResultLoaded runs, so the loaded result no longer refers to
                    // it.
                    BitmapUtil.recycleBitmapAndGc(instance.resultBitmap);
                    instance.resultBitmap = rotatedFile;
                    mActivity4.project.enhanceServerTask = null;
                    mActivity4.onResultLoaded();
                    break;
                }
                break;
            }
            case 1: {
                final CompositeEditActivity activity10 = this.activity;
                activity10.refreshView();
                break;
            }
            case 0: {
                final CompositeEditActivity activity11 = this.activity;
                // The blank bitmap and the output bitmaps for types 1 to 4 are saved only when the
                // project reports that its server task should be saved.
                if (activity11.project.isEnhanceServerTaskShouldSave()) {
                    ProjectDataManager.getInstance().saveCompositeResults(activity11.project, EnhanceManager.getInstance().getBlankBitmap(), EnhanceManager.getInstance().getOutputBitmapByType(1), EnhanceManager.getInstance().getOutputBitmapByType(2), EnhanceManager.getInstance().getOutputBitmapByType(3), EnhanceManager.getInstance().getOutputBitmapByType(4));
                }
                // Resources are released before the finish action is posted, whether or not
                // anything was saved.
                activity11.releaseResources();
                activity11.runOnUiThread(new CompositeEditTask(activity11, 7));
                break;
            }
        }
    }

    public CompositeEditTask(final CompositeEditActivity mActivity, int mAction) {
        this.action = mAction;
        // Every case stores the same activity, so the action code changes nothing here but the
        // action field.
        switch (mAction) {
            default: {
                this.activity = mActivity;
                break;
            }
            case 17: {
                this.activity = mActivity;
                break;
            }
            case 16: {
                this.activity = mActivity;
                break;
            }
            case 15: {
                this.activity = mActivity;
                break;
            }
            case 14: {
                this.activity = mActivity;
                break;
            }
            case 13: {
                this.activity = mActivity;
                break;
            }
            case 12: {
                this.activity = mActivity;
                break;
            }
            case 11: {
                this.activity = mActivity;
                break;
            }
            case 10: {
                this.activity = mActivity;
                break;
            }
            case 9: {
                this.activity = mActivity;
                break;
            }
            case 8: {
                this.activity = mActivity;
                break;
            }
            case 7: {
                this.activity = mActivity;
                break;
            }
            case 6: {
                this.activity = mActivity;
                break;
            }
            case 5: {
                this.activity = mActivity;
                break;
            }
            case 4: {
                this.activity = mActivity;
                break;
            }
            case 3: {
                this.activity = mActivity;
                break;
            }
            case 2: {
                this.activity = mActivity;
                break;
            }
            case 1: {
                this.activity = mActivity;
                break;
            }
            case 0: {
                this.activity = mActivity;
                break;
            }
        }
    }
}
