/*
 * Routes callbacks from many interfaces to one of about thirty owner objects. Each constructor
 * stores its owner in target and records a fixed kind number for that owner type. Each interface
 * method casts target back to the type it expects and forwards the event, often by posting work to
 * the main thread or the owner activity's UI thread. Where one method serves several owners, kind
 * picks the branch, and any unmatched kind falls to the default branch's type. Methods without a
 * switch cast unconditionally, so a dispatcher must only be registered for interfaces that match
 * its owner, or a ClassCastException follows.
 */
package app.beauty3;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import app.album.listener.AlbumADEditTransitionListener;
import app.album.listener.AlbumSLEditRunnable;
import app.album.listener.TaskRunnable;
import app.callback2.MessageListener;
import app.callback3.ActionRunnable;
import app.callback3.AdjustEditCallback;
import app.callback3.BlurTaskRunnable;
import app.callback3.CompositeEditTask;
import app.callback3.ImportCallback;
import app.callback3.TaskRunnable2;
import app.callback4.ResultCallback;
import app.callback4.SuccessCallback;
import app.dialog4.ConfirmDialog;
import app.dialog4.LoadingDialog;
import app.dialog4.PolicyDialog;
import app.dialog4.RetouchTipDialog;
import app.enhance.dialog.PreProcessDialog;
import app.garranor.SimpleLandmarkOverlayView;
import app.gfx.GlFilter;
import app.handler.Handlers;
import app.panel.AdjustPanel;
import app.panel.DehazePanel;
import app.panel.DescratchCustomizePanel;
import app.panel.FaceAnimExportController;
import app.panel.FaceAnimExportPanel;
import app.task.UiTask;
import app.gfx.RenderUtils;
import app.callback3.AdjustCallback;
import app.album.listener.AdEditListener;
import app.task3.GlobalFlags;
import app.video3.GlFrameRenderer;

import com.welnolix.perfectme.view.gltouch.BaseGLFaceTouchView;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.activity.AIGCPolicyActivity;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.AdjustEditListener;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.ReportResultActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SplashPageActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.activity.album.FilterPanelListener;
import com.velnoza.enhancefox.activity.norvorix.NorvoRixPlayer.NorvoRixSource;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.adapter.AlbumVideoFolderAdapter;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.util.ValueAnimation;
import com.velnoza.enhancefox.view.contrast.SplashIntroView;
import com.prilaren.ncnn4j.SegHelper;

import java.util.ArrayList;
import java.util.List;

import util.thread.ThreadUtil;

public final class CallbackDispatcher implements GlFilter.FinishListener, SimpleLandmarkOverlayView.FinishCallback,
        LoadingDialog.Callback, SuccessCallback, AdjustEditActivity.ThumbRefreshCallback,
        AlbumVideoFolderAdapter.OnFolderActionListener, ConfirmDialog.Listener, PolicyDialog.Callback, SegHelper.BlurSegCallback,
        PreProcessDialog.ProgressDialogCallback, DeScratchBitmapCache.BitmapCallback, GalleryFragment.GalleryHost,
        RetouchTipDialog.Listener, SplashIntroView.IntroCallback, AlbumADEditActivity.DoneCallback,
        ResultCallback, BaseTextureView.FinishCallback, ShareManager.PathsCallback,
        AlbumShowActivity.OnSuccessCallback, GlFrameRenderer.PositionListener, MessageListener {

    /**
     * Set once by the constructor; every switch compares against these numbers, so a new
     * constructor needs an unused number and a matching case in each method it serves.
     */
    public final int kind;
    /**
     * The owner given to the constructor, kept as Object and downcast in each callback.
     */
    public final Object target;

    public CallbackDispatcher(MergeBeautyFilter owner) {
        kind = 0;
        target = owner;
    }

    public CallbackDispatcher(TeethMaskFilter owner) {
        kind = 1;
        target = owner;
    }

    public CallbackDispatcher(BaseGLFaceTouchView owner) {
        kind = 2;
        target = owner;
    }

    public CallbackDispatcher(AIGCPolicyActivity owner) {
        kind = 3;
        target = owner;
    }

    public CallbackDispatcher(AdjustCallback owner) {
        kind = 4;
        target = owner;
    }

    public CallbackDispatcher(AdjustEditActivity owner) {
        kind = 5;
        target = owner;
    }

    public CallbackDispatcher(AlbumVideoActivity owner) {
        kind = 7;
        target = owner;
    }

    public CallbackDispatcher(BaseActivity owner) {
        kind = 8;
        target = owner;
    }

    public CallbackDispatcher(BlurActivity owner) {
        kind = 9;
        target = owner;
    }

    public CallbackDispatcher(CompositeEditActivity owner) {
        kind = 10;
        target = owner;
    }

    public CallbackDispatcher(DeScratchActivity owner) {
        kind = 11;
        target = owner;
    }

    public CallbackDispatcher(GalleryActivity.PageAdapter owner) {
        kind = 12;
        target = owner;
    }

    public CallbackDispatcher(ReportResultActivity owner) {
        kind = 13;
        target = owner;
    }

    public CallbackDispatcher(RetouchActivity owner) {
        kind = 14;
        target = owner;
    }

    public CallbackDispatcher(SplashPageActivity owner) {
        kind = 15;
        target = owner;
    }

    /**
     * Kind 6 is declared out of numeric order; only the number matters, since onDone matches on it
     * and not on constructor position.
     */
    public CallbackDispatcher(AdjustEditListener owner) {
        kind = 6;
        target = owner;
    }

    public CallbackDispatcher(AdEditListener owner) {
        kind = 16;
        target = owner;
    }

    public CallbackDispatcher(AlbumADEditActivity.SaveCallback owner) {
        kind = 17;
        target = owner;
    }

    public CallbackDispatcher(AlbumFaChooseActivity owner) {
        kind = 19;
        target = owner;
    }

    public CallbackDispatcher(AlbumGalleryActivity.GalleryPagerAdapter owner) {
        kind = 20;
        target = owner;
    }

    public CallbackDispatcher(AlbumSLEditActivity owner) {
        kind = 21;
        target = owner;
    }

    public CallbackDispatcher(AlbumShareActivity owner) {
        kind = 22;
        target = owner;
    }

    public CallbackDispatcher(FilterPanelListener owner) {
        kind = 18;
        target = owner;
    }

    /**
     * Kind 23 is the only kind that reaches onSuccess's default branch, which re-enables this
     * view.
     */
    public CallbackDispatcher(android.view.View owner) {
        kind = 23;
        target = owner;
    }

    public CallbackDispatcher(NorvoRixSource owner) {
        kind = 24;
        target = owner;
    }

    public CallbackDispatcher(AdjustPanel owner) {
        kind = 25;
        target = owner;
    }

    public CallbackDispatcher(DehazePanel owner) {
        kind = 27;
        target = owner;
    }

    /**
     * Kind 26 is the controller and kind 29 the panel; dispatchData handles 26 explicitly and lets
     * 29 fall to its default branch.
     */
    public CallbackDispatcher(FaceAnimExportController faceAnimExportPanel) {
        kind = 26;
        target = faceAnimExportPanel;
    }

    public CallbackDispatcher(DescratchCustomizePanel owner) {
        kind = 28;
        target = owner;
    }

    public CallbackDispatcher(FaceAnimExportPanel owner) {
        kind = 29;
        target = owner;
    }

    @Override
    public void onResult(Object data) {
        // Forwards unchanged, so dispatchData can also be called directly with the same routing.
        dispatchData(data);
    }

    public void dispatchData(Object data) {
        // Handles kinds 19, 26 and 29 (default). data is a List of FaceAnim for 19 and a Project
        // otherwise.
        switch (kind) {
            case 19: {
                AlbumFaChooseActivity activity = (AlbumFaChooseActivity) target;
                List list = (List) data;
                // A new list receives only the allowed entries, so the caller's list is never
                // modified.
                ArrayList filtered = new ArrayList<>();
                for (FaceAnim anim : (List<FaceAnim>) list) {
                    // copyrighted animations are left out unless allowed
                    if (anim.hasCopyright() && !GlobalFlags.isInternal) {
                        continue;
                    }
                    filtered.add(anim);
                }
                // Filtering runs on the calling thread; only the hand-off of the filtered list
                // runs on the UI thread.
                activity.runOnUiThread(new ActionRunnable(activity, filtered));
                return;
            }
            case 26: {
                FaceAnimExportController controller = (FaceAnimExportController) target;
                Project project = (Project) data;
                // A null project, or an activity that is finishing or destroyed, posts nothing, so
                // no UI work lands on a dead screen.
                if (project != null && !controller.activity.isDestroyed() && !controller.activity.isFinishing()) {
                    controller.activity.runOnUiThread(new TaskRunnable(controller, project));
                }
                return;
            }
            // Any kind other than 19 and 26 is cast to FaceAnimExportPanel here.
            default: {
                FaceAnimExportPanel panel = (FaceAnimExportPanel) target;
                Project project = (Project) data;
                if (project != null && !panel.activity.isDestroyed() && !panel.activity.isFinishing()) {
                    panel.activity.runOnUiThread(new TaskRunnable(panel, project));
                }
                return;
            }
        }
    }

    @Override
    public void onDone() {
        // Kinds 5, 6 and 17 are matched; every other kind is treated as a FilterPanelListener
        // (kind 18).
        switch (kind) {
            case 5: {
                AdjustEditActivity activity = (AdjustEditActivity) target;
                // Posts at once, with no finishing or destroyed check; the 0 passed to UiTask sets
                // it apart from kind 6's post, which passes 1.
                HandlerUtil.post(new UiTask(activity, 0), 0L);
                return;
            }
            case 6: {
                AdjustEditListener listener = (AdjustEditListener) target;
                if (!listener.activity.isFinishing() && !listener.activity.isDestroyed()) {
                    HandlerUtil.post(new UiTask(listener.activity, 1), 0L);
                }
                return;
            }
            case 17: {
                AlbumADEditActivity.SaveCallback callback = (AlbumADEditActivity.SaveCallback) target;
                if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                    HandlerUtil.post(new TaskRunnable2(callback), 0L);
                }
                return;
            }
            default: {
                FilterPanelListener listener = (FilterPanelListener) target;
                if (!listener.activity.isFinishing() && !listener.activity.isDestroyed()) {
                    HandlerUtil.post(new TaskRunnable2(listener), 0L);
                }
                return;
            }
        }
    }

    @Override
    public void onFinish(int t) {
        // Kind 0 is the merge-beauty filter; any other kind is cast to TeethMaskFilter.
        switch (kind) {
            case 0: {
                BaseFaceFilter filter = (MergeBeautyFilter) target;
                // Swaps in the new face texture, deleting the old one only if it differs. With old
                // 5 and t 7, texture 5 is deleted and 7 stored; with old 7 and t 7, nothing is
                // deleted, so the texture in use survives.
                int oldTexture = filter.faceTexture;
                if (t != oldTexture) {
                    filter.deleteTexture(oldTexture);
                }
                filter.faceTexture = t;
                return;
            }
            default: {
                BaseFaceFilter filter = (TeethMaskFilter) target;
                int oldTexture = filter.faceTexture;
                if (t != oldTexture) {
                    filter.deleteTexture(oldTexture);
                }
                filter.faceTexture = t;
                return;
            }
        }
    }

    @Override
    public void onMessage2(String value) {
        // Handles kinds 25, 27 and 28 (default). value must be a decimal integer. Empty or null
        // input is ignored, and a parse failure is logged without rethrowing.
        switch (kind) {
            case 25: {
                AdjustPanel panel = (AdjustPanel) target;
                if (!TextUtils.isEmpty(value)) {
                    try {
                        panel.applyValue(Integer.parseInt(value));
                    } catch (Exception e) {
                        LogHelper.logError("selected: ", e, "AdjustCustomize");
                    }
                }
                return;
            }
            case 27: {
                DehazePanel panel = (DehazePanel) target;
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // Integer.parseInt accepts a sign, so "-5" arrives as -5, while "5.0" or "
                        // 5" throws NumberFormatException and is only logged.
                        panel.onIntensityChanged(Integer.parseInt(value));
                    } catch (Exception e) {
                        LogHelper.logError("selected: ", e, "DeScratchCustomizePanel");
                    }
                }
                return;
            }
            default: {
                DescratchCustomizePanel panel = (DescratchCustomizePanel) target;
                if (!TextUtils.isEmpty(value)) {
                    try {
                        panel.applyValue(Integer.parseInt(value));
                    } catch (Exception e) {
                        LogHelper.logError("selected: ", e, "DeScratchCustomizePanel");
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onSuccess() {
        // Kinds 4 and 16 run the same finish sequence on two edit screens; any other kind is taken
        // to be a View.
        switch (kind) {
            case 4: {
                AdjustCallback callback = (AdjustCallback) target;
                AdjustEditActivity activity = callback.activity;
                // Redraws the edit view and refreshes the controls, then fades rlEdit in with a
                // 300 ms animation before the loading indicator is hidden.
                activity.editView.refresh();
                AdjustEditActivity.updateViewState(callback.activity);
                AdjustEditActivity editActivity = callback.activity;
                ValueAnimation animation = new ValueAnimation(300L, 1.0F, new AdjustEditCallback(editActivity, 2));
                editActivity.rlEdit.startAnimation(animation);
                editActivity.topLoading.setVisibility(View.INVISIBLE);
                return;
            }
            case 16: {
                AdEditListener callback = (AdEditListener) target;
                AlbumADEditActivity activity = callback.activity;
                activity.editView.refresh();
                AlbumADEditActivity.updateControlsVisibility(callback.activity);
                AlbumADEditActivity editActivity = callback.activity;
                ValueAnimation animation = new ValueAnimation(300L, 1.0F, new AlbumADEditTransitionListener(editActivity, 2));
                editActivity.rlEdit.startAnimation(animation);
                editActivity.topLoading.setVisibility(View.INVISIBLE);
                return;
            }
            // Re-enables the view that was stored for kind 23.
            default: {
                View view = (View) target;
                view.setEnabled(true);
                return;
            }
        }
    }

    @Override
    public void onCancel() {
        // Kind 10 only: builds the exit dialog with two CompositeEditTask actions, codes 14 and
        // 15, and shows it at once.
        CompositeEditActivity activity = (CompositeEditActivity) target;
        activity.createExitDialog(new CompositeEditTask(activity, 14), new CompositeEditTask(activity, 15)).show();
    }

    @Override
    public void onConfirm() {
        // Only kind 8, the share code found on the clipboard: it is looked up and imported as the
        // code-import screen does.
        BaseActivity activity = (BaseActivity) target;
        // Looks up the activity's pendingLanguage value and passes an ImportCallback bound to the
        // activity to receive the result.
        ShareManager.getInstance().fetchSharedAlbum(activity.pendingLanguage, new ImportCallback(activity));
    }

    @Override
    public void onPosition(int position) {
        // Kind 24 only; a null source makes the call a no-op.
        NorvoRixSource source = (NorvoRixSource) target;
        if (source != null) {
            // Only a FrameRateActivity.PlayCallback source works here; any other NorvoRixSource
            // throws ClassCastException.
            FrameRateActivity.PlayCallback callback = (FrameRateActivity.PlayCallback) source;
            if (callback.outer.binding.progressLayout.getVisibility() != View.INVISIBLE) {
                // the first frames are shown: the progress view is hidden
                Runnable runnable = () -> callback.outer.binding.progressLayout.setVisibility(View.INVISIBLE);
                // The hide runs 300 ms later on the main handler; each call made while the layout
                // is still visible posts another hide.
                Handlers.mainHandler.postDelayed(runnable, 300L);
            }
        }
    }

    public void segmentBitmap(Bitmap bitmap, SegHelper.SegId segId, int i) {
        BlurActivity activity = (BlurActivity) target;
        // The BlurTaskRunnable with code 3 runs on ThreadUtil.executor, so segmentation work stays
        // off the calling thread.
        BlurTaskRunnable task = new BlurTaskRunnable(activity, bitmap, 3);
        ThreadUtil.executor.execute(task);
    }

    public void setPagingEnabled(boolean enabled) {
        // Kind 12 toggles swiping on the gallery pager; any other kind is cast to the album
        // gallery adapter (kind 20).
        switch (kind) {
            case 12:
                ((GalleryActivity.PageAdapter) target).outer.viewPager.setUserInputEnabled(enabled);
                return;
            default:
                ((AlbumGalleryActivity.GalleryPagerAdapter) target).outer.viewPager.setUserInputEnabled(enabled);
                return;
        }
    }

    @Override
    public void onResult(List list) {
        // Stores the list reference itself on the share activity, so later changes to the list are
        // visible there.
        BaseShareActivity activity = (AlbumShareActivity) target;
        activity.paths = list;
    }

    @Override
    public void openPolicyPage() {
        AIGCPolicyActivity activity = (AIGCPolicyActivity) target;
        RenderUtils.openPrivacyDetail(activity);
    }

    @Override
    public void onFinish() {
        // Kind 21 only: runs AlbumSLEditRunnable with code 11 on the activity's UI thread.
        AlbumSLEditActivity activity = (AlbumSLEditActivity) target;
        activity.runOnUiThread(new AlbumSLEditRunnable(activity, 11));
    }
}
