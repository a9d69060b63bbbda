/*
 * Gathers several callbacks for the composite editor into one Runnable, and action chooses the
 * branch. In the usual chain, action 4 runs on the main thread, shows the process dialog and
 * submits action 5 to the thread pool. Action 5 gives the censor check a task with action 6, which
 * falls into the default branch and dispatches the server task. Action 2 marks the task finished
 * and posts action 0, which charges one credit, updates the type path and history, and refreshes
 * the editor. Action 1 opens the share screen, and action 3 only logs an event.
 */
package app.callback3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.VipManager;
import app.enhance.EnhanceManager;
import app.model.ToonRequest;
import app.model2.TimedItemSelection;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;
import edit.history.IntOp;
import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

public final class CompositeEditTask2 implements Runnable {
    /**
     * Selects the branch in run: values 0 to 5 each have a case, and any other value, such as 6,
     * runs the default branch.
     */
    public final int action;
    public final CompositeEditActivity activity;
    public final int position;

    /**
     * The switch has only a default label, so both fields are assigned for every action value.
     */
    public CompositeEditTask2(CompositeEditActivity activity, int position, int i) {
        this.action = i;
        switch (i) {
            default:
                this.activity = activity;
                this.position = position;
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                CompositeEditActivity activity = this.activity;
                int position = this.position;
                // Runs only when viewReady and taskFinished (set by action 2) are both true and
                // the activity is alive; otherwise the result is dropped and no state changes.
                if (activity.viewReady && activity.taskFinished && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Sets the server task state to 11 and clears its result URL before posting
                    // the TimedItemSelection, so subscribers receive the updated task together
                    // with the project id.
                    activity.project.enhanceServerTask.state = 11;
                    activity.project.enhanceServerTask.resultUrl = null;
                    SpUtil.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", false);
                    EventBus.getDefault().post(new TimedItemSelection(activity.project.id, activity.project.enhanceServerTask, false));
                    activity.stopProcessing();
                    activity.binding.processingView.setVisibility(View.INVISIBLE);
                    // The output bitmap for this type is read here and later handed to the delayed
                    // ProcessTask.
                    Bitmap bitmap = EnhanceManager.getInstance().getOutputBitmapByType(position);
                    // paidTypes records the types already charged, so applying the same type again
                    // skips the deduction.
                    if (!activity.typeState.paidTypes.contains(position)) {

                        // 扣除一次处理次数
                        if (!activity.project.isModel && !activity.project.isFree && !VipManager.isVipNow()) {
                            // One credit is taken from a single pool, checked in the order
                            // ad_times, then eh_times, then purchased_credit. With ad_times 2 and
                            // eh_times 5, the result is ad_times 1 and eh_times 5. When all three
                            // are 0, nothing is deducted, yet the type is still added to
                            // paidTypes.
                            Objects.requireNonNull(CreditManager.getInstance());
                            int adTimes = SpUtil.getInt2("ad_times", 0);
                            int ehTimes = SpUtil.getInt2("eh_times", 0);
                            if (adTimes > 0) {
                                int newAdTimes = adTimes - 1;
                                SpUtil.putInt2("ad_times", newAdTimes);
                            } else if (ehTimes > 0) {
                                int newEhTimes = ehTimes - 1;
                                SpUtil.putInt2("eh_times", newEhTimes);
                            } else {
                                int purchasedCredit = SpUtil.getInt2("purchased_credit", 0);
                                if (purchasedCredit > 0) {
                                    int newPurchasedCredit = purchasedCredit - 1;
                                    SpUtil.putInt2("purchased_credit", newPurchasedCredit);
                                }
                            }
                        }

                        activity.typeState.paidTypes.add(position);
                    }
                    int oldIndex = activity.getCurrentType();
                    // 回到上上个索引
                    int oldOldIndex = 0;
                    // oldOldIndex is the second-to-last applied type only when more than two types
                    // are recorded. With appliedTypes [0, 3, 5] it is 3; with two entries it stays
                    // 0.
                    if (activity.typeState.appliedTypes.size() > 2) {
                        oldOldIndex = activity.typeState.appliedTypes.get(activity.typeState.appliedTypes.size() - 2);
                    }
                    int addedIndex;
                    // When the current type is not the last entry of typePath and the entry after
                    // it differs from the new type, every later entry is dropped. For example,
                    // typePath [0, 2, 4] with current 2 and new type 5 becomes [0, 2], then [0, 2,
                    // 5] after the add below.
                    if ((addedIndex = activity.typeState.typePath.indexOf(activity.getCurrentType())) > -1 && addedIndex != activity.typeState.typePath.size() - 1) {
                        if (activity.typeState.typePath.get(addedIndex + 1) != position) {
                            final int size = activity.typeState.typePath.size();
                            // size is read before the loop because each pass removes the last
                            // element, so the loop removes exactly size - addedIndex - 1 entries.
                            for (int i = addedIndex + 1; i < size; i++) {
                                // 移除当前索引之后的所有项
                                activity.typeState.typePath.remove(activity.typeState.typePath.size() - 1);
                            }
                        }
                    } else if (addedIndex <= -1) {
                        // The current type must be present in typePath; when it is missing, the
                        // path is treated as broken and the task throws.
                        throw new RuntimeException("历史路径异常");
                    }
                    // 记录索引
                    activity.typeState.appliedTypes.add(position);
                    activity.typeState.typePath.add(position);
                    // 历史记录
                    activity.history.addOp(new IntOp(position));
                    activity.processing = false;
                    activity.refreshSelection();
                    Analytics.sendEvent("导入照片_编辑页_" + activity.getTypeName(position) + "_成功", "5.2");
                    // ProcessTask runs 1800 ms later on the main thread and receives the previous
                    // two types, the new type and its bitmap.
                    HandlerUtil.runOnMainDelayed(new ProcessTask(activity, oldIndex, oldOldIndex, position, bitmap), 1800);
                    activity.setButtonsEnabled(true);
                    activity.updatePreview();
                    // 任务完成  隐藏
                    activity.getCancelDialog().dismiss();
                    activity.getProcessDialog().dismiss();
                    activity.setButtonsEnabled(true);
                    activity.updateStartButton();
                    return;
                } else {

                    return;
                }
            // Dismisses the loading dialog and opens ShareActivity for the chosen bitmap index
            // with request code 102, only while the activity is alive.
            case 1:
                activity = this.activity;
                position = this.position;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.getLoadingDialog().dismiss();
                Intent intent = new Intent(activity, ShareActivity.class);
                intent.putExtra("bmIndex", position);
                intent.putExtra("isFromHistory", activity.isFromHistory);
                intent.putExtra("saveMimeType", activity.project.saveMimeType);
                intent.putExtra("projectType", activity.project.type);
                intent.putExtra("hasPopRate", false);
                activity.startActivityForResult(intent, 102);

                return;
            case 2:
                activity = this.activity;
                position = this.position;
                // taskFinished is set while holding the activity's monitor, then action 0 is
                // posted to the main thread with no delay; action 0 checks this flag.
                synchronized (activity) {
                    activity.taskFinished = true;
                    HandlerUtil.runOnMainDelayed(new CompositeEditTask2(activity, position, 0), 0L);
                }
                return;
            case 3:
                activity = this.activity;
                position = this.position;
                Analytics.sendEvent("导入照片_编辑页_" + activity.getTypeName(position) + "_任务弹窗", "5.2");
                return;
            // Replaces the cancel and tip dialogs with the process dialog, then moves the censor
            // check (action 5) onto the thread pool.
            case 4:
                activity = this.activity;
                position = this.position;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.getCancelDialog().dismiss();
                activity.getTaskTipDialog().dismiss();
                activity.getProcessDialog().show();
                CompositeEditTask2 task = new CompositeEditTask2(activity, position, 5);
                HandlerUtil.threadPool.submit(task);
                return;
            case 5:
                activity = this.activity;
                position = this.position;
                // Checks the current type's output bitmap and passes checkResultCensor a task with
                // action 6 plus two CompositeEditTask callbacks.
                activity.checkResultCensor(activity.getTypeName(position), EnhanceManager.getInstance().getOutputBitmapByType(activity.getCurrentType()), false, new CompositeEditTask2(activity, position, 6), new CompositeEditTask(activity, 16), new CompositeEditTask(activity, 17));
                return;
            // Reached by action 6: stops processing and dispatches the project's server task. The
            // upload dispatch is used only when position is 4 and the task is a ToonRequest.
            default:
                activity = this.activity;
                position = this.position;
                activity.stopProcessing();
                if (position == 4 && (activity.project.enhanceServerTask instanceof ToonRequest)) {
                    EnhanceTaskManager.Holder.INSTANCE.dispatchUploadTask(activity.project, (ToonRequest) activity.project.enhanceServerTask);
                } else {
                    EnhanceTaskManager.Holder.INSTANCE.dispatchTask(activity.project, activity.project.enhanceServerTask);
                }
        }
    }
}
