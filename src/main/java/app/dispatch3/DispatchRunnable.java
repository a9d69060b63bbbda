/*
 * Packs one of seven jobs into a single Runnable so it can be handed to a thread, handler or view.
 * Each constructor fixes a kind code together with a target object, a payload object and an int
 * argument. run() switches on kind, casts those fields back to the types that constructor took,
 * and performs the job. Kind 0 forwards a runnable to a LooperThread's handler so it runs on that
 * thread; the other kinds act on editing screens, a filter list row, a server enhance task, the
 * shared toast or a video decoder.
 */
package app.dispatch3;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.billing.ProjectDataManager;
import app.callback3.CleanupTask;
import app.callback3.CompositeRewardAdCallback;
import app.callback3.CompositeEditTask;
import app.callback3.CompositeEditTask2;
import download.DownloadState;
import app.enhance.EnhanceStepRunnable;
import app.enhance.ServerEnhanceTask;
import app.enhance.ServerTaskListener;
import app.model.ServerTask;
import app.panel.IntellFilterPanel;
import app.permission.AdTipPolicy;
import app.support.ImageCensorHelper;
import app.video.VideoDecoder;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.EllipsizeUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil;
import rewardad.RewardAdManager;

import java.util.Objects;

/**
 * 用于在子线程中的切换
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Branch selector for run(). Each constructor sets a value from 0 to 6, and 6 is served by the
     * default branch.
     */
    public final int kind;

    /**
     * Object the job acts on, typed as Object so one class serves every kind. run() casts it back,
     * so it must be the type the matching constructor accepted; for kind 5 it holds the toast
     * text.
     */
    public final Object target;

    /**
     * Second object of the job: a runnable, bitmap, download state, server task, frame listener or
     * highlight string, depending on kind.
     */
    public final Object payload;

    /**
     * Int read by run(): a message what, a mode position, a list position, a result step, a toast
     * duration or a track index.
     */
    public final int arg ;

    /**
     * Kind 6 has no case label of its own and is handled by the default branch of run().
     */
    public DispatchRunnable(VideoDecoder decoder, int trackIndex, SurfaceTexture.OnFrameAvailableListener listener) {
        kind = 6;
        target = decoder;
        arg = trackIndex;
        payload = listener;
    }

    public DispatchRunnable(IntellFilterAdapter.IntellFilterViewHolder holder, DownloadState stateList, int pos) {
        kind = 3;
        target = holder;
        payload = stateList;
        arg = pos;
    }

    public DispatchRunnable(CompositeEditActivity activity, Runnable runnable, int value) {
        kind = 1;
        target = activity;
        payload = runnable;
        arg = value;
    }

    public DispatchRunnable(EnhanceEditActivity activity, Bitmap bitmap, int modePos) {
        kind = 2;
        target = activity;
        payload = bitmap;
        arg = modePos;
    }

    public DispatchRunnable(ServerEnhanceTask task, ServerTask serverTask, int step) {
        kind = 4;
        target = task;
        payload = serverTask;
        arg = step;
    }

    /**
     * Unlike the other constructors, target here is the toast text rather than an object to act
     * on.
     */
    public DispatchRunnable(int duration, CharSequence text, String highlightText) {
        this.kind = 5;
        this.arg = duration;
        this.target = text;
        this.payload = highlightText;
    }

    /**
     * LooperThread.queueRunnable builds this with what 0 and runs it only once that thread's
     * handler exists.
     */
    public DispatchRunnable(LooperThread thread, int what, Runnable runnable) {
        this.kind = 0;
        this.target = thread;
        this.arg = what;
        this.payload = runnable;
    }

    public final void run() {
        switch(kind){
            case 0:
                LooperThread thread = (LooperThread) target;
                int what = arg;
                Runnable runnable = (Runnable) payload;
                // The runnable travels as message.obj. LooperThread's handleMessage runs any
                // Runnable found there, so the work executes on the looper thread rather than on
                // the caller's.
                Message message = thread.handler.obtainMessage(what);
                message.obj = runnable;
                thread.handler.sendMessage(message);
                break;

            case 1:
                CompositeEditActivity activity1 = (CompositeEditActivity) target;
                Runnable runnable1 = (Runnable) payload;
                int value = arg;
                // The processing flag is cleared and the caller's runnable runs before the
                // follow-up task starts, either behind a reward ad or directly.
                activity1.processing = false;
                runnable1.run();
                CompositeEditTask2 task2 = new CompositeEditTask2(activity1,value,2);
                CompositeEditTask task = new CompositeEditTask(activity1,12);
                // The ad path is taken only when both checks pass. rewardVerified is reset before
                // the ad so the callback starts unverified, the callback receives both tasks, and
                // adCounter returns to 0; the task built with 12 is used only here.
                if(AdTipPolicy.needsRuntimePermission() && RewardAdManager.getInstance().isReady()){
                    activity1.rewardVerified = false;
                    RewardAdManager.getInstance().showAd(activity1,
                            new CompositeRewardAdCallback(activity1,task2, task, false));
                    activity1.adCounter = 0;
                }else{
                    // Without an ad, the follow-up task starts at once with false.
                    activity1.proceed(task2,false);
                }
                break;

            case 2:
                EnhanceEditActivity editActivity = (EnhanceEditActivity) target;
                Bitmap bitmap = (Bitmap) payload;
                int modePos = arg;
                if (!editActivity.isFinishing() || !editActivity.isFinishing()) {
                    // A contrast mode of 0 is switched to 1, and the new mode is stored in the
                    // field for the current mode (0 basic, 1 portrait, 2 server). Any other
                    // current mode stores nothing.
                    int contrastMode = editActivity.editView.getContrastMode();
                    if (contrastMode == 0) {
                        editActivity.editView.setContrastMode(1);
                        if (editActivity.currentMode == 0) {
                            editActivity.basicContrastMode = editActivity.editView.getContrastMode();
                        }
                        else if (editActivity.currentMode == 1) {
                            editActivity.portraitContrastMode = editActivity.editView.getContrastMode();
                        }
                        else if (editActivity.currentMode == 2) {
                            editActivity.serverContrastMode = editActivity.editView.getContrastMode();
                        }
                        editActivity.btnChangeContrast.setSelected(false);
                    }
                    // By here a mode of 0 has become 1, so this branch blocks touch and passes
                    // true as the first flag. Any other non-1 mode sets the bitmap with false and
                    // only afterwards switches to 1.
                    if (editActivity.editView.getContrastMode() == 1) {
                        editActivity.touchBlocked = true;
                        editActivity.editView.setResultBitmap(bitmap, true, true, false);
                    }
                    else {
                        editActivity.editView.setResultBitmap(bitmap, false, true, false);
                        editActivity.editView.setContrastMode(1);
                    }
                    // Render is requested after the new bitmap is set. Then the filters are reset
                    // and given the parameters for modePos, and the server custom panel is marked
                    // for refresh.
                    editActivity.editView.requestRender();
                    editActivity.resetFilterTexture();
                    editActivity.applyParamToFilters(editActivity.getParamForMode(modePos));
                    editActivity.getServerCustomPanel().needRefresh = true;
                }

                break;

            case 3:
                IntellFilterAdapter.IntellFilterViewHolder holder = (IntellFilterAdapter.IntellFilterViewHolder) target;
                DownloadState state = (DownloadState) payload;
                int pos = arg;

                // Unless both icons exist, the row is left untouched whatever the state.
                if(holder.downloadIcon == null || holder.loadingIcon == null ){
                    break;
                }
                // A failure triggers the reset task only when the network is down; that task is
                // posted to the main thread with no delay. A failure while connected changes
                // nothing here.
                if (state == DownloadState.FAIL) {
                    if (!NetworkUtils.isNetworkConnected()) {
                        HandlerUtil.runOnMainDelayed(CleanupTask.resetTaskAlt, 0L);
                    }

                } else if (state == DownloadState.SUCCESS) {
                    // After a successful download, the row is rebound while the panel is hidden,
                    // and selected at pos while it is showing.
                    if(!IntellFilterPanel.isShowing){
                        holder.adapter.notifyItemChanged(pos);
                    }else{
                        holder.selectItem(pos);
                    }

                } else if (state == DownloadState.START) {
                    // On start, the download icon is hidden but keeps its space, and the loading
                    // icon is shown. Any other state does nothing.
                    holder.downloadIcon.setVisibility(View.INVISIBLE);
                    holder.loadingIcon.setVisibility(View.VISIBLE);
                }
                break;

            case 4:
                ServerEnhanceTask task1 = (ServerEnhanceTask) target;
                ServerTask serverTask = (ServerTask) payload;
                int step = arg;
                // A missing project or server task ends the job without calling the listener, and
                // so does an empty result path below.
                if(task1.project == null || serverTask == null){
                    break;
                }
                String filePath = serverTask.resultPath;
                if (!TextUtils.isEmpty(filePath)) {
                    //解码图片文件
                    Bitmap bitmap1 = BitmapUtil.decodeRotatedFile(filePath);
                    // If decoding returns null, nothing is stored or saved, but onDone(step) is
                    // still called.
                    if (bitmap1 != null) {
                        // Steps 1 to 3 each replace their own slot, recycling the bitmap already
                        // there because the field is about to drop it. For example, step 2
                        // recycles the old denoisedBitmap and keeps the new one.
                        if (step == 1) {
                            if (task1.enhancedBitmap != null) {
                                BitmapUtil.recycleBitmapAndGc(task1.enhancedBitmap);
                            }
                            task1.enhancedBitmap = bitmap1;
                        } else if (step == 2) {
                            if (task1.denoisedBitmap != null) {
                                BitmapUtil.recycleBitmapAndGc(task1.denoisedBitmap);
                            }
                            task1.denoisedBitmap = bitmap1;
                        } else if (step == 3) {
                            if (task1.sourceBitmap != null) {
                                BitmapUtil.recycleBitmapAndGc(task1.sourceBitmap);
                            }
                            task1.sourceBitmap = bitmap1;
                        } else if (step == 4) {
                            // Step 4 stores its bitmap and returns on both branches, so it skips
                            // the save and onDone below. With resultCensor 0 it goes through the
                            // censor check with three EnhanceStepRunnable callbacks coded 0, 1 and
                            // 2; otherwise finishSave(step) runs directly.
                            if (task1.extraBitmap != null) {
                                BitmapUtil.recycleBitmapAndGc(task1.extraBitmap);
                            }
                            task1.extraBitmap = bitmap1;
                            if (task1.project.resultCensor == 0) {
                                ImageCensorHelper.loadCensored("动漫图片",
                                        task1.project, true, task1.extraBitmap,
                                        new EnhanceStepRunnable(task1, step, 0),
                                        new EnhanceStepRunnable(task1, step, 1),
                                        new EnhanceStepRunnable(task1, step, 2));
                                return;
                            } else {
                                task1.finishSave(step);
                                return;
                            }
                        }
                        // Reached for every step except 4, including values outside 1 to 4, which
                        // store nothing. All five bitmaps are saved together, then the listener is
                        // told the step.
                        ProjectDataManager.getInstance().saveCompositeResults(
                                task1.project,task1.getBitmap(),task1.enhancedBitmap,
                                task1.denoisedBitmap,task1.sourceBitmap,task1.extraBitmap);
                    }
                    ((ServerTaskListener)task1.listener).onDone(step);
                }

                break;

            case 5:
                int duration = arg;
                CharSequence text = (CharSequence) target;
                String highlightText = (String) payload;
                // Any Throwable, such as a toast view that is not a ViewGroup, is printed and
                // swallowed, so a failing toast never reaches the caller.
                try {
                    // The toast is created once and kept in ToastUtil. Each call reuses it and
                    // only overwrites its duration and text.
                    if (ToastUtil.sCustomToast == null) {
                        ToastUtil.sCustomToast = ToastUtil.createCustomToast();
                    }
                    ToastUtil.sCustomToast.setDuration(duration);
                    ToastUtil.sCustomToast.setText(text);
                    ViewGroup view = (ViewGroup) ToastUtil.sCustomToast.getView();
                    // Highlighting is applied only when the toast view's first child is a
                    // TextView.
                    if (view.getChildAt(0) instanceof TextView) {
                        TextView textView = (TextView) view.getChildAt(0);
                        if (textView != null) {
                            EllipsizeUtil.setHighlightText(textView, String.valueOf(text),
                                    highlightText, ToastUtil.toastColor, true, true);
                        }
                    }
                    ToastUtil.sCustomToast.show();
                }
                catch (Throwable th) {
                    th.printStackTrace();
                }

                break;

            default:
                // Reached for kind 6.
                VideoDecoder decoder = (VideoDecoder) target;
                int trackIndex = arg;
                SurfaceTexture.OnFrameAvailableListener listener = (SurfaceTexture.OnFrameAvailableListener) payload;
                // Exceptions from prepareDecoder are only printed so that, once this null check
                // passes, the latch is counted down even when source is null or preparing fails.
                Objects.requireNonNull(decoder);
                try {
                    if (decoder.source != null) {
                        decoder.source.prepareDecoder(trackIndex, listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                decoder.latch.countDown();
                break;
        }
    }
}
