/*
 * Shows the photos of one album project in a ViewPager and lets the user crop, enhance, colorize,
 * de-scratch or pass a photo to other edit screens, storing each accepted result as that photo's
 * edit path. The project and its photo list come from the AlbumSession singleton in onCreate, and
 * an intent action can start the enhance or colorize chain or the face-animation screens straight
 * away. Results from other screens arrive through onActivityResult or onNewIntent as a cached
 * bitmap, which saveCurrentPhoto writes on the thread pool through SaveEditTask and
 * NotifyItemTask. Server processing goes from startEnhanceAd to startServerTask and is followed
 * through events delivered to onServerTaskEvent. It ends in showServerResult, where the volatile
 * serverTaskStarted and serverTaskRunning flags decide whether the result is shown.
 */
package com.velnoza.enhancefox.activity.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.album.listener.AlbumShowCallback;
import app.album.listener.AlbumShowPageChangeCallback;
import app.album.listener.AlbumShowProjectRunnable;
import app.album.listener.AlbumShowRefreshRunnable;
import app.album.listener.AlbumShowTask;
import app.album.listener.ShowActivityCallbacks;
import app.album.listener.ShowPageCallback;
import app.album.listener.ShowViewUtils;
import app.billing.AlbumSession;
import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.ProjectDataManager;
import app.billing.VipManager;
import app.callback3.ActionRunnable;
import app.callback3.RunAfterAdRequest;
import app.dialog4.AdDialog;
import app.dialog4.RemoveAdDialog;
import app.dialog4.CancelableConfirmDialog;
import app.dialog4.ProgressDialog;
import app.dialog4.UpgradeDialog;
import app.dialog4.ModelDownloadDialog;
import app.dialog4.SaveLoadingDialog;
import app.dispatch2.RandomUtil;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.PreProcessDialog;
import app.enhance.dialog.ProcessDialogV5;
import app.gate.ActivityGate;
import app.model.ServerTask;
import app.model2.IntPair;
import app.model2.IntTag;
import app.model2.IntValue;
import app.model2.TimedItemSelection;
import app.permission.AdTipPolicy;
import app.task.ActivityRequestTask;
import app.task.NoticeSwitchTask;
import app.task.RunnableChainTask;
import app.util3.CommonUtils;
import app.image.ImageCache;
import app.click.ClickGuard;
import renderModel.VideoRenderer;
import rewardad.RewardAdManager;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.adapter.AlbumShowAdapter;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityAlbumShowBinding;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.AssetPackManager;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.SavedDialogUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TextureSizeStrategy;
import com.velnoza.enhancefox.util.ToastUtil2;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumShowActivity extends ImageServerShareActivity {

    public ActivityAlbumShowBinding binding;
    public ProjectAlbum projectAlbum;
    public Project project;
    public AlbumShowAdapter adapter;
    /**
     * Cleared by saveEdit and saveCurrentPhoto once a result is being stored.
     */
    public boolean processing = false;
    public static final int DEFAULT_INDEX = 0;
    // mode 0: enhance, 1: colorize, 5: faceAnim, 9: de-scratch
    public int mode = 0;
    public Matrix matrix = new Matrix();
    public List<AlbumPhoto> photos;
    /**
     * Result path for the photo at editIndex; saveEdit stores it in the album, and a value equal
     * to the original path marks the photo as unchanged again.
     */
    public String editPath;
    /**
     * Edit path of the photo on screen; a crop result replaces it, and the file it named is
     * deleted unless it is the original.
     */
    public String currentPath;
    /**
     * Decoded image of the current photo; edit results replace it after recycleBitmap, and
     * SaveEditTask writes it out as PNG.
     */
    public Bitmap bitmap;
    public String action;
    /**
     * Set when an IntValue event with value 5 arrives, which also closes the download progress
     * dialog.
     */
    public boolean modelDownloaded = false;
    /**
     * Index into photos of the page shown; most readers check it against photos.size() before
     * using it.
     */
    public int currentIndex = 0;
    public ProgressDialog progressDialog;
    public CancelableConfirmDialog confirmDialog;
    public CancelableConfirmDialog secondConfirmDialog;
    public View loadingView;
    public UpgradeDialog processDialog;
    public ModelDownloadDialog downloadDialog;
    public PreProcessDialog serverTaskDialog;
    public ProcessDialogV5 serverProgressDialog;
    public CancelConfirmDialog serverDownloadDialog;
    public SaveLoadingDialog serverResultDialog;
    /**
     * Project whose id onServerTaskEvent compares with each incoming event; it must be set before
     * a server event arrives or getServerProgressDialog is first called.
     */
    public Project serverProject;
    /**
     * Volatile; startServerTask clears it, and showServerResult does nothing while it is true.
     */
    public volatile boolean serverTaskRunning = false;

    public boolean adShown = false;
    /**
     * Photo that the pending edit belongs to, which can differ from currentIndex when the user
     * pages away; saveEdit refreshes the visible controls only when the two match.
     */
    public int editIndex;
    /**
     * saveEdit returns at once until this is true; startServerTask resets it to false for each new
     * task.
     */
    public boolean pendingSave = false;
    /**
     * Checked when the 1000 ms delay in startEnhanceAd ends; if true at that point, the credit
     * consumed before the delay is given back with addAdTimes.
     */
    public boolean adCancelled = false;
    /**
     * Set by startServerTask and cleared by startEnhanceAd; showServerResult returns while it is
     * false, so a result is shown only for a task started after the last startEnhanceAd.
     */
    public volatile boolean serverTaskStarted = false;

    /**
     * Set when the ad dialog opens the purchase screen; onResume clears it and shows trialDialog
     * once if the user is still not VIP.
     */
    public boolean showTrialTip = false;
    public RemoveAdDialog trialDialog;

    /**
     * Clears the current photo's ad flag for the active mode (0, 1 or 9), which needPopAd reads;
     * any other mode, or an index past the end of the list, changes nothing.
     */
    public static void dismissPhotoAd(AlbumShowActivity activity) {
        if (activity.currentIndex < activity.photos.size()) {
            AlbumPhoto albumPhoto = activity.photos.get(activity.currentIndex);
            if (activity.mode == 0) {
                albumPhoto.needPopEnhanceAd = false;
            } else if (activity.mode == 1) {
                albumPhoto.needPopColorizeAd = false;
            } else if (activity.mode == 9) {
                albumPhoto.needPopDescratchAd = false;
            }
        }
    }

    /**
     * Sets the photo's face-animation project id to -1, the value onCreate treats as having no
     * such project. The project is saved asynchronously only when the id was different, so a photo
     * without one triggers no save. SaveEditTask calls this from a pool thread.
     */
    public static void clearFaProject(AlbumShowActivity activity, int editIndex) {
        if (editIndex < activity.photos.size()) {
            if (activity.photos.get(editIndex).faProjectID != -1L) {
                activity.photos.get(editIndex).updateFaId(-1L);
                ProjectDataManager.getInstance().saveProjectAsync(activity.project);
            }
        }
    }

    @Override
    public Project getProject() {
        return project;
    }

    /**
     * Starts the face-animation model pack after cancelling the colorize, enhance and nsfw packs,
     * then swaps the download dialog for the reused progress dialog. IntPair and IntValue events
     * with value 5 later update and close that dialog. Fast repeated clicks are ignored, and when
     * offline only the network toast shows.
     */
    public void showModelDialog() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (NetworkUtils.isNetworkConnected()) {
            AssetPackManager.cancelPackDownload("asset_pack_colorize_model_param");
            AssetPackManager.cancelPackDownload("asset_pack_enhance_model_param");
            AssetPackManager.cancelPackDownload("asset_pack_nsfw_model_param");
            AssetPackManager.downloadPack("asset_pack_faceanim_model_param");
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            ToastUtil2.showNetworkToast();
        }
    }

    /**
     * One dialog is created lazily and reused; each call overwrites both callbacks, so the latest
     * caller's runnables apply, and onServerTaskEvent passes nulls only to reach the dialog and
     * dismiss it.
     */
    public final CancelConfirmDialog getServerDownloadDialog(Runnable onConfirm, Runnable onCancel) {
        if (serverDownloadDialog == null) {
            serverDownloadDialog = new CancelConfirmDialog(this);
        }
        serverDownloadDialog.onConfirm = onConfirm;
        serverDownloadDialog.onCancel = onCancel;
        return serverDownloadDialog;
    }

    /**
     * Created on first use with ShowActivityCallbacks code 3 and reused afterwards.
     */
    public final PreProcessDialog getServerTaskDialog() {
        if (serverTaskDialog == null) {
            serverTaskDialog = new PreProcessDialog(this, new ShowActivityCallbacks(this, 3));
        }
        return serverTaskDialog;
    }

    /**
     * Built once. The task type is read from serverProject when the dialog is first created, with
     * 1 used when the project has no enhanceServerTask, and later changes to the task do not
     * rebuild it.
     */
    public final ProcessDialogV5 getServerProgressDialog() {
        if (serverProgressDialog == null) {
            int enhanceServerTask = 1;
            if (serverProject.enhanceServerTask != null) {
                enhanceServerTask = serverProject.enhanceServerTask.type;
            }
            serverProgressDialog = new ProcessDialogV5(this, enhanceServerTask, new ProcessDialogListener());
        }
        return serverProgressDialog;
    }

    /**
     * Used for the back button; a fast repeated press is ignored, and finish is skipped when the
     * activity is already finishing or destroyed.
     */
    public final void exitEdit() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Analytics.logEvent("照片扫描_相册页_进入_编辑页返回", "3.1");
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    // Tries to show a rewarded ad; falls back to showRewardAd when it cannot be shown
    public final boolean checkAdAndRun(Runnable onAdClosed, Runnable fallback, boolean force) {
        // The rewarded ad is tried only on API 23 or later, on a device that TextureSizeStrategy
        // does not count as low-end; the boolean tells the caller whether an ad was shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextureSizeStrategy.isLowEndDevice()) {
            if (RewardAdManager.getInstance().isReady()) {
                return RewardAdManager.getInstance().showAd(this, new AlbumShowCallback(this, onAdClosed, fallback, force));
            }
        }
        return showRewardAd(onAdClosed, force);
    }

    /**
     * Consumes one credit, tries to show an ad, then starts the server task, either 2000 ms later
     * when an ad was shown or at once when none was. When AdTipPolicy asks for the tip, this
     * happens only after the user chooses to watch in AdDialog. Otherwise it needs a network and
     * first waits 1000 ms, and setting adCancelled during that wait returns the credit.
     */
    public final void startEnhanceAd() {
        // Cleared so that showServerResult ignores results until startServerTask sets it again.
        serverTaskStarted = false;
        if (AdTipPolicy.shouldShowAdTip()) {
            new AdDialog(this, new AdDialog.AdDialogListener() {
                @Override
                public void onWatchAd() {
                    CreditManager.getInstance().consumeTimes();
                    boolean hasAd = checkAdAndRun(
                            new AlbumShowTask(AlbumShowActivity.this, 3),
                            new AlbumShowTask(AlbumShowActivity.this, 4),
                            false);
                    // editPath is reset to the stored edit path of the photo at editIndex before
                    // the server task starts.
                    editPath = photos.get(editIndex).editPath;
                    if (hasAd) {
                        HandlerUtil.runOnMainDelayed(new AlbumShowRefreshRunnable(AlbumShowActivity.this), 2000);
                    } else {
                        startServerTask();
                    }
                }

                @Override
                public void onPurchase() {
                    // onResume sees this flag after the purchase screen returns and offers
                    // trialDialog.
                    showTrialTip = true;
                    CommonUtils.startPurchaseActivity(AlbumShowActivity.this, "EnhanceWatchAdCountDownTipDialog");
                }

                @Override
                public void onNeedShowTipChanged(boolean isChecked) {
                    SpUtil.putBoolean2("NEED_SHOW_AD_TIP_DIALOG", isChecked);
                }

                @Override
                public void onClose() {
                }
            }).show();
            return;
        }
        // When offline, the toast shows and no credit is consumed.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(getApplicationContext().getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
            return;
        }
        adCancelled = false;
        CreditManager.getInstance().consumeTimes();
        editPath = photos.get(editIndex).editPath;
        // The runnables are built inside EnhanceTaskCallback, so AlbumShowProjectRunnable receives
        // that callback rather than the activity itself.
        binding.rlMain.postDelayed(new EnhanceTaskCallback() {
            @Override
            public void run() {
                // The activity may have closed during the delay, and then nothing runs.
                if (isFinishing() || isDestroyed()) return;
                if (adCancelled) {
                    CreditManager.getInstance().addAdTimes();
                    return;
                }
                boolean hasAd = checkAdAndRun(
                        new AlbumShowProjectRunnable(this, 0),
                        new AlbumShowProjectRunnable(this, 1),
                        false);
                if (hasAd) {
                    // Same 2000 ms gap as the dialog path, again skipped if the activity is
                    // closing by then.
                    HandlerUtil.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || isDestroyed()) return;
                            startServerTask();
                        }
                    }, 2000L);
                } else {
                    startServerTask();
                }
            }
        }, 1000L);
    }

    /**
     * Resets the result flags before the pool task is submitted, so a result event for the new
     * task finds serverTaskStarted true and serverTaskRunning false. It marks the project as using
     * the server trial and shows the pre-process dialog while AlbumShowTask code 6 runs on the
     * thread pool.
     */
    public final void startServerTask() {
        serverTaskRunning = false;
        pendingSave = false;
        serverTaskStarted = true;
        serverProject.useServerTrial = true;
        getServerTaskDialog().show();
        AlbumShowTask task = new AlbumShowTask(this, 6);
        HandlerUtil.threadPool.submit(task);
    }

    /**
     * Frees the current bitmap and nulls the field; a second call does nothing, and callers assign
     * a new bitmap right after.
     */
    public final void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Commits editPath for the photo at editIndex once pendingSave is set: it records an enhance
     * use with CreditManager, stores the path in the album and saves the project in the
     * background.
     */
    public final void saveEdit() {
        if (!pendingSave) {
            return;
        }
        CreditManager.getInstance().addEhTime();
        processing = false;
        // An edit path equal to the original means the photo counts as unchanged again, which lets
        // the crop button show below.
        if (editPath.equals(photos.get(editIndex).originalPath)) {
            photos.get(editIndex).isChange = false;
        }
        // Read before updatePath replaces it, so the superseded file can still be found and
        // deleted.
        String oldPath = photos.get(editIndex).editPath;
        projectAlbum.updatePath(editIndex, editPath);
        ProjectDataManager.getInstance().saveProjectAsync(project);
        // never delete the original image
        if (!oldPath.equals(photos.get(editIndex).originalPath)) {
            FileUtils.deleteFile(oldPath);
        }
        adapter.notifyItemChanged(editIndex);
        // Clears the active mode's done flag, so updateButtonStates re-enables that button.
        if (mode == 0) {
            photos.get(editIndex).isEnhanced = false;
        } else if (mode == 1) {
            photos.get(editIndex).isColorized = false;
        } else if (mode == 9) {
            photos.get(editIndex).isDescratched = false;
        }
        // refresh the UI when the edited photo is the one being viewed
        if (currentIndex == editIndex) {
            currentPath = editPath;
            // Crop is offered only on photos that have not been changed.
            if (photos.get(editIndex).isChange) {
                binding.btnCrop.setVisibility(View.GONE);
                findViewById(R.id.tv_crop_label).setVisibility(View.GONE);
            } else {
                binding.btnCrop.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_crop_label).setVisibility(View.VISIBLE);
            }
            updateButtonStates();
        }
    }

    /**
     * A VIP always gets true. For a non-VIP user the result is false when the active mode's
     * need-pop flag is set, or when the mode is not 0, 1 or 9, and true otherwise. Example: mode 1
     * with needPopColorizeAd true gives true && true && true, so false; with the flag false the
     * middle term fails and the result is true.
     */
    public final boolean needPopAd() {
        // Past the end of the list, the answer is just the VIP status.
        if (currentIndex >= photos.size()) {
            return VipManager.hasVip();
        }
        AlbumPhoto photo = photos.get(currentIndex);
        boolean hasVip = VipManager.hasVip();
        boolean result = true;
        if (!hasVip) {
            if ((mode != 0 || photo.needPopEnhanceAd) && (mode != 1 || photo.needPopColorizeAd)
                    && (mode != 9 || photo.needPopDescratchAd)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * When the gate shows nothing, the runnable runs at once unless force is set. With force it
     * runs only through the gate's RunAfterAdRequest.
     */
    public final boolean showRewardAd(Runnable runnable, boolean force) {
        // The gate's return value says whether it showed anything; the runnable is wrapped in
        // RunAfterAdRequest with code 6 so the gate can run it.
        boolean shown = ActivityGate.instance.showFromView(binding.rlMain, new RunAfterAdRequest(runnable, 6));
        if (!shown && !force) {
            runnable.run();
        }
        return shown;
    }

    /**
     * The loading view is created once from SavedDialogUtil on the root view, made visible, and
     * AlbumShowTask code 7 is posted on it 1000 ms later.
     */
    public final void showLoading() {
        // Skipped before the layout exists or while the activity is closing.
        if (binding == null || isDestroyed() || isFinishing()) {
            return;
        }
        if (loadingView == null) {
            loadingView = SavedDialogUtil.addSavedDialog(this, binding.getRoot());
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.postDelayed(new AlbumShowTask(this, 7), 1000L);
    }

    /**
     * Maps the mode to the index ActivityRequestTask takes: 0 to 0, 1 to 2, 9 to 4, and anything
     * else to 0. It then links three steps through next (the notice switch, the billing request,
     * then AlbumShowTask code 0) and starts the chain from the notice step.
     */
    public final void startEnhanceFlow() {
        int modeIndex = 0;
        if (mode == 0) {
            modeIndex = 0; // Enhance
        } else if (mode == 1) {
            modeIndex = 2; // Colorize
        } else if (mode == 9) {
            modeIndex = 4; // De-scratch
        }

        VideoRenderer notice = new NoticeSwitchTask(this, 1);
        VideoRenderer billing = new ActivityRequestTask(this, modeIndex);
        VideoRenderer launch = new RunnableChainTask(new AlbumShowTask(this, 0));
        // append each step to the end of the chain
        VideoRenderer tail = notice;
        while (tail.next != null) {
            tail = tail.next;
        }
        tail.next = billing;
        tail = notice;
        while (tail.next != null) {
            tail = tail.next;
        }
        tail.next = launch;
        notice.execute();
    }

    /**
     * Requires a non-null bitmap. It places an immutable copy in a shared cache: EnhanceSession
     * for mode 4, or ImageEditCache and ImageCache for mode 6, with a second copy as the result
     * bitmap. It then starts the intent with the mode's request code; a mode without a code
     * launches nothing.
     */
    public final void startEditActivity(Intent intent) {
        Bitmap source = this.bitmap;
        Bitmap.Config config = source.getConfig();
        int requestCode = 0;
        Bitmap copy = source.copy(config, false);
        if (mode == 4) {
            EnhanceSession.getInstance().release();
            EnhanceSession.getInstance().cachedBitmap = copy;
        } else if (mode == 6) {
            ImageEditCache.getInstance().setMainBitmap(copy);
            ImageEditCache.getInstance().setResultBitmap(copy.copy(copy.getConfig(), false));
            ImageCache.getInstance().setBitmap(copy);
        }
        // Of these codes, onActivityResult acts on 107 and 109.
        if (mode == 0) {
            requestCode = 101;
        } else if (mode == 1) {
            requestCode = 105;
        } else if (mode == 9) {
            requestCode = 108;
        } else if (mode == 4) {
            requestCode = 109;
        } else if (mode == 6) {
            requestCode = 107;
        }
        if (requestCode != 0) {
            startActivityForResult(intent, requestCode);
        }
    }

    // Dims and disables the function buttons already applied to the current photo
    public final void updateButtonStates() {
        // Past the end of the list, the buttons keep their current state.
        if (currentIndex >= photos.size()) {
            return;
        }
        AlbumPhoto photo = photos.get(currentIndex);
        if (photo.isEnhanced) {
            binding.rlEnhanceModule.setAlpha(0.5F);
            binding.rlEnhanceModule.setEnabled(false);
        } else {
            binding.rlEnhanceModule.setAlpha(1.0F);
            binding.rlEnhanceModule.setEnabled(true);
        }
        if (photo.isColorized) {
            binding.rlColorizeModule.setAlpha(0.5F);
            binding.rlColorizeModule.setEnabled(false);
        } else {
            binding.rlColorizeModule.setAlpha(1.0F);
            binding.rlColorizeModule.setEnabled(true);
        }
        if (photo.isDescratched) {
            binding.rlDeScratchModule.setAlpha(0.5F);
            binding.rlDeScratchModule.setEnabled(false);
        } else {
            binding.rlDeScratchModule.setAlpha(1.0F);
            binding.rlDeScratchModule.setEnabled(true);
        }
    }

    /**
     * Runs SaveEditTask on the thread pool. addItem becomes its saveToFile flag and selected
     * becomes its deleteOld flag, and the callback runs on the main thread after the item is
     * refreshed.
     */
    public final void saveCurrentPhoto(int index, OnSuccessCallback callback, boolean addItem, boolean selected) {
        processing = false;
        SaveEditTask task = new SaveEditTask(this, index, addItem, selected, callback);
        HandlerUtil.threadPool.submit(task);
    }

    /**
     * Shows the saving dialog and runs AlbumShowTask code 1 on the pool. This happens only when
     * the task is finished or absent, no task is mid-run, and startServerTask was called since the
     * last startEnhanceAd.
     */
    public final void showServerResult() {
        // an unfinished server task has no result to save yet
        if (serverProject != null && serverProject.enhanceServerTask != null && !serverProject.enhanceServerTask.isFinished()) {
            return;
        }
        // The download confirm dialog is dismissed even when a later check returns early.
        if (serverDownloadDialog != null && serverDownloadDialog.isShowing()) {
            serverDownloadDialog.dismiss();
        }
        Log.e("AlbumShowActivity", "updateServerResult: " + serverTaskRunning);
        if (serverTaskRunning) {
            return;
        }
        if (!serverTaskStarted) {
            return;
        }
        // Created once and reused for later results.
        if (serverResultDialog == null) {
            serverResultDialog = new SaveLoadingDialog(this);
        }
        serverResultDialog.show();
        AlbumShowTask task = new AlbumShowTask(this, 1);
        HandlerUtil.threadPool.submit(task);
    }

    @Override
    public void onBackPressed() {
        exitEdit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = getLayoutInflater();
        binding = ActivityAlbumShowBinding.inflate(layoutInflater, null, false);

        setContentView(binding.getRoot());
        boolean intentHasExtra = false;
        project = AlbumSession.getInstance().project;
        if (this.project != null) {
            this.projectAlbum = this.project.projectAlbum;
            this.photos = this.projectAlbum.albumPhotos;
            List<AlbumPhoto> list = this.photos;
            if (list == null || list.size() == 0) {
                finish();
            } else {
                // selectPos defaults to 0; a value past the end of the list leaves intentHasExtra
                // false, which finishes the activity below.
                this.currentIndex = getIntent().getIntExtra("selectPos", DEFAULT_INDEX);
                if (this.currentIndex < this.photos.size()) {
                    this.currentPath = this.photos.get(this.currentIndex).editPath;
                    this.bitmap = BitmapUtil.decodeRotatedFile(this.currentPath);
                    this.adapter = new AlbumShowAdapter(this);
                    this.adapter.photos = this.photos;
                    this.binding.viewPager.setAdapter(this.adapter);
                    this.binding.viewPager.setCurrentItem(this.currentIndex, false);
                    intentHasExtra = true;
                }
            }
        }
        if (!intentHasExtra || isFinishing() || isDestroyed()) {
            finish();
            ToastUtil.showToast(R.string.exception_toast);
            return;
        }
        // The colorize entry is hidden unless BaseApplication enables it.
        if (!BaseApplication.colorizeEnabled) {
            binding.rlColorizeModule.setVisibility(View.GONE);
        }
        if (currentIndex < photos.size() && photos.get(currentIndex).isChange) {
            binding.btnCrop.setVisibility(View.GONE);
            findViewById(R.id.tv_crop_label).setVisibility(View.GONE);
        }
        updateButtonStates();
        // All buttons share ShowViewUtils.bindClickListener and are told apart by the code passed
        // with each.
        ShowViewUtils.bindClickListener(this, 0, binding.btnColorize);
        ShowViewUtils.bindClickListener(this, 3, binding.btnEnhance);
        ShowViewUtils.bindClickListener(this, 4, binding.btnDeScratch);
        ShowViewUtils.bindClickListener(this, 5, binding.btnAdjust);
        ShowViewUtils.bindClickListener(this, 6, binding.btnSelfie);
        ShowViewUtils.bindClickListener(this, 7, binding.btnCancel);
        ShowViewUtils.bindClickListener(this, 8, binding.btnShare);
        ShowViewUtils.bindClickListener(this, 9, binding.btnSave);
        ShowViewUtils.bindClickListener(this, 10, binding.btnReset);
        ShowViewUtils.bindClickListener(this, 11, binding.btnDelete);
        ShowViewUtils.bindClickListener(this, 1, binding.btnRotate);
        ShowViewUtils.bindClickListener(this, 2, binding.btnCrop);
        // Page changes are handled in AlbumShowPageChangeCallback.
        binding.viewPager.registerOnPageChangeCallback(new AlbumShowPageChangeCallback(this));
        // An action extra starts work right after setup. enhance and colorize set the mode and run
        // startEnhanceFlow, faceAnim sets mode 5 and continues only with a valid bitmap, and any
        // other value does nothing.
        this.action = getIntent().getStringExtra("action");
        String actionExtra = this.action;
        if (actionExtra != null) {
            if (actionExtra.equals("enhance")) {
                mode = 0;
                startEnhanceFlow();
            } else if (this.action.equals("colorize")) {
                mode = 1;
                startEnhanceFlow();
            } else if (this.action.equals("faceAnim")) {
                mode = 5;
                if (BitmapUtil.isBitmapValid(this.bitmap)) {
                    if (!BaseApplication.assetPackReady) {
                        com.google.android.play.core.assetpacks.AssetPackManager manager = AssetPackManager.packManager;
                    }
                    modelDownloaded = true;
                    if (progressDialog == null && !SpUtil.getBoolean2("ModelIsDownloading", false) || modelDownloaded) {
                        if (!modelDownloaded) {
                            if (downloadDialog == null) {
                                downloadDialog = new ModelDownloadDialog(this);
                                downloadDialog.buttonListener = new ShowPageCallback(this)::onAction;
                            }
                            if (!downloadDialog.isShowing()) {
                                downloadDialog.show();
                            }
                        } else {
                            // Hands the selected photo and a copy of its bitmap to the shared
                            // singletons before either face-animation screen starts.
                            AlbumSession.getInstance().selectedPhoto = photos.get(currentIndex);
                            ImageCache.getInstance().setBitmap(bitmap.copy(bitmap.getConfig(), false));
                            boolean hasLocalFaProjectData = false;
                            // -1 means the photo has no face-animation project; otherwise its JSON
                            // must still load for the finish screen to open.
                            if (photos.get(currentIndex).faProjectID != -1L) {
                                String faJsonPath = photos.get(currentIndex).getFaJsonPath();
                                hasLocalFaProjectData = ProjectDataManager.getInstance().loadProject(faJsonPath) != null;
                            }
                            if (hasLocalFaProjectData) {// an existing face-animation project opens the finish screen
                                startActivity(new Intent(this, AlbumFaFinishActivity.class));
                                return;
                            }
                            // Without saved project data, the face-animation choose screen opens
                            // instead, and this activity stays open.
                            startActivity(new Intent(this, AlbumFaChooseActivity.class));
                        }
                    } else {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(this);
                        }
                        if (!modelDownloaded) {
                            showModelDialog();
                        }
                        progressDialog.show();
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DeScratchBitmapCache bitmapCache = DeScratchBitmapCache.getInstance();
        bitmapCache.recycleBitmap(bitmapCache.bitmapOne);
        bitmapCache.recycleBitmap(bitmapCache.bitmapTwo);
        bitmapCache.recycleBitmap(bitmapCache.bitmapThree);
        bitmapCache.recycleBitmap(bitmapCache.bitmapFour);
        ImageEditCache.getInstance().releaseAllBitmaps();
        EnhanceSession.getInstance().release();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 106) {
            if (requestCode != 107) {
                // Any other code, or a cancelled or empty result, returns without changes.
                if (requestCode == 109
                        && resultCode == Activity.RESULT_OK
                        && data != null && data.getBooleanExtra("hasResult", true)) {
                    if (photos == null || photos.size() == 0) {
                        finish();
                        return;
                    }
                    // The old bitmap is recycled before the field takes the cached result that
                    // SaveEditTask will write.
                    recycleBitmap();
                    bitmap = EnhanceSession.getInstance().cachedResultBitmap;
                    // saveToFile and deleteOld are both true, so the result is written as a new
                    // PNG and the previous edit file is removed unless it is the original;
                    // onSuccess then marks the photo as changed and hides crop.
                    saveCurrentPhoto(currentIndex,
                            new OnSuccessCallback() {
                                @Override
                                public void onSuccess() {
                                    if (currentIndex < photos.size()) {
                                        photos.get(currentIndex).isChange = true;
                                        binding.btnCrop.setVisibility(View.GONE);
                                        findViewById(R.id.tv_crop_label).setVisibility(View.GONE);
                                    }
                                }
                            },
                            true,
                            true);
                    return;
                }
                return;
            }
            // Same save path as 109, with the mask bitmap from ImageEditCache as the result.
            if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("hasResult", true)) {
                if (photos == null || photos.size() == 0) {
                    finish();
                    return;
                }
                recycleBitmap();
                bitmap = ImageEditCache.getInstance().maskBitmap;
                saveCurrentPhoto(currentIndex,
                        new OnSuccessCallback() {
                            @Override
                            public void onSuccess() {
                                if (currentIndex < photos.size()) {
                                    photos.get(currentIndex).isChange = true;
                                    binding.btnCrop.setVisibility(View.GONE);
                                    findViewById(R.id.tv_crop_label).setVisibility(View.GONE);
                                }
                            }
                        },
                        true,
                        true);
                return;
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (photos == null || photos.size() == 0) {
                finish();
                return;
            }
            // For a crop result, the file is decoded as the new bitmap and copied into the photo's
            // folder, named by System.currentTimeMillis() with a .jpg suffix.
            String path = data.getStringExtra("cropResult");
            recycleBitmap();
            bitmap = BitmapUtil.decodeRotatedFile(path);
            String savedFilePath = photos.get(currentIndex).folderPath + File.separator + System.currentTimeMillis() + ".jpg";
            FileUtils.copyFile(path, savedFilePath);
            projectAlbum.updatePath(currentIndex, savedFilePath);
            if (!currentPath.equals(photos.get(currentIndex).originalPath)) {// never delete the original image
                FileUtils.deleteFile(currentPath);
            }
            currentPath = savedFilePath;
            // The album already points at the copy, so saveToFile is false and the save only
            // clears the face-animation project and refreshes the item.
            saveCurrentPhoto(currentIndex, null, false, false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        boolean fromAlbumGallery = getIntent().getBooleanExtra("isFromAlbumGallery", false);
        int projectType = getIntent().getIntExtra("projectType", 0);
        if (fromAlbumGallery) {
            getIntent().removeExtra("isFromAlbumGallery");
            getIntent().removeExtra("projectType");
            recycleBitmap();
            if (projectType == 6) {
                bitmap = ImageEditCache.getInstance().maskBitmap;
            } else if (projectType == 4) {
                bitmap = EnhanceSession.getInstance().cachedResultBitmap;
            }
            saveCurrentPhoto(currentIndex,
                    new OnSuccessCallback() {
                        @Override
                        public void onSuccess() {
                            photos.get(currentIndex).isChange = true;
                            binding.btnCrop.setVisibility(View.GONE);
                            findViewById(R.id.tv_crop_label).setVisibility(View.GONE);
                        }
                    },
                    true,
                    true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showTrialTip) {
            showTrialTip = false;
            if (!VipManager.isVipNow()) {
                if (trialDialog == null) {
                    trialDialog = new RemoveAdDialog(this);
                }
                trialDialog.show();
            }
        }
        Analytics.logEvent("照片扫描_编辑页_进入", "3.1");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItemSelection event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ServerTask task = event.item;
        // Needs serverProject to be set, since its id is read for every event.
        if (event.key != this.serverProject.id) {
            return;
        }
        if (event.selected) {
            // progress clamped to [1, 100]
            int uploadProgress = Math.max(1, Math.min(task.progress, 100));
            ProcessDialogV5 dialog = getServerProgressDialog();
            // The title changes only while the dialog's third page is active.
            if (dialog.thirdPage != null && dialog.thirdPage.active) {
                String progressTitle = dialog.getContext().getString(R.string.server_downloading_card_title)
                        + CommonUtils.formatPercent(uploadProgress);
                dialog.thirdPage.setTitle(progressTitle);
            }
        } else {
            int taskStatus = task.type;
            if (task.isFinished()) {
                getServerProgressDialog().dismiss();
                showServerResult();
            } else if (task.isCanceled()) {
                Log.e("===server", "task:" + this.serverProject.id + "--编辑页Cancel");
                getServerDownloadDialog(null, null).dismiss();
                getServerProgressDialog().dismiss();
            } else if (task.isFailed()) {
                runOnUiThread(new ActionRunnable(this, task));
            } else {
                // Without a bitmap, the step is not advanced.
                if (bitmap != null) {
                    ProcessDialogV5 progressDialog2 = getServerProgressDialog();
                    int style = task.type;
                    int layerCount = task.inputState;
                    int pixelCount = bitmap.getWidth() * bitmap.getHeight();
                    int pixelTierScale = 4;

                    // modeBias grows with inputState: 0 gives 4, 1 gives 13, 2 gives 18, 3 gives
                    // 23 and anything else gives 28.
                    int modeBias = 0;
                    if (layerCount == 0) {
                        modeBias = 4;
                    } else if (layerCount == 1) {
                        modeBias = 13;
                    } else if (layerCount == 2) {
                        modeBias = 18;
                    } else if (layerCount == 3) {
                        modeBias = 23;
                    } else {
                        modeBias = 28;
                    }
                    // scale by image resolution
                    if (pixelCount <= 518400) {
                        pixelTierScale = 0;
                    } else if (pixelCount <= 777600) {
                        pixelTierScale = 2;
                    } else if (pixelCount > 1166400) {
                        if (pixelCount <= 3686400) {
                            pixelTierScale = 8;
                        } else {
                            pixelTierScale = 10;
                        }
                    }
                    // The step is (modeBias + pixelTierScale + rand) / 2 with integer division;
                    // for example, inputState 1 on a 1000 x 1000 bitmap (1000000 pixels, tier 4)
                    // gives (13 + 4 + rand) / 2, which is 8 when rand is 0.
                    int rand = RandomUtil.nextRandomInt(3);
                    long baseProgress = ((long) (modeBias + pixelTierScale + rand)) / 2;
                    progressDialog2.showStep(style, layerCount, (int) baseProgress);
                }
            }
        }
    }

    /**
     * The share work runs as AlbumShowTask code 2 on the pool; finishShare posts code 8 back to
     * the main thread with no delay.
     */
    public void prepareShare() {
        AlbumShowTask task = new AlbumShowTask(this, 2);
        HandlerUtil.threadPool.submit(task);
    }

    public void finishShare() {
        HandlerUtil.runOnMainDelayed(new AlbumShowTask(this, 8), 0L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntPair intEntry) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (intEntry.second == 5) {
            if (progressDialog != null) {
                progressDialog.progressText.setText("" + CommonUtils.formatPercent(intEntry.first));
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntValue intEntry) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (intEntry.value == 5) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            modelDownloaded = true;
            SpUtil.putBoolean2("ModelIsDownloading", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntTag intEntry) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (intEntry.value == 5) {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil2.showNetworkToast();
            }
        }
    }

    /**
     * Called on the main thread by NotifyItemTask after the saved item has been refreshed.
     */
    public interface OnSuccessCallback {
        void onSuccess();
    }

    /**
     * The server progress dialog's callback; its cancel button asks before the task is stopped
     * (ShowCancelTask).
     */
    public class ProcessDialogListener implements ProcessDialogV5.ProcessCallback {
        public final AlbumShowActivity activity = AlbumShowActivity.this;
    }

    /**
     * The delayed start of a server task; the ad's runnables (AlbumShowProjectRunnable) reach the
     * activity through outer.
     */
    public abstract class EnhanceTaskCallback implements Runnable {
        public final AlbumShowActivity outer = AlbumShowActivity.this;
    }
}
