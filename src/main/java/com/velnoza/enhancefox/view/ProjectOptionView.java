/*
 * A bottom options panel for one Project offering share, save, delete, cancel and open, with the
 * static shareResult and saveResult doing the export work for a given panel. Share and save clicks
 * first refuse reported projects, then check needsPurchase; if neither blocks, they show the
 * activity's choose dialog, slide the panel out and submit a ProjectOptionTask to
 * HandlerUtil.executor. Both static methods find the shown image through getLastDisplayResultPath,
 * which dispatches on project.type to per-feature resolvers that read the project's mode and
 * visibility fields. For several types they then re-apply the saved processing parameters to the
 * decoded bitmap before writing it. Results are handed back through HandlerUtil.runOnUiThread, so
 * every decision depends on the project state at the time the task runs.
 */
package com.velnoza.enhancefox.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectFaceAnim;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.prilaren.utils.FileUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.VipManager;
import manager.WatermarkManager;
import app.util3.CommonUtils;
import app.dialog.DeleteHistoryDialogView;
import app.io.PathChecker;
import app.model.ColorizeParam;
import app.callback3.TaskRunnable3;
import app.album.listener.TaskRunnable;
import app.ui2.ProjectOptionTask;
import app.ui2.ProjectOptionTouchListener;

import java.io.File;
import java.util.Objects;

/**
 * Panel bound by ButterKnife to the project_option_view layout; rlOptions is the part that slides,
 * and emptyView receives touches on the rest of the panel.
 */
public class ProjectOptionView extends FrameLayout {
    @BindView(R.id.rl_options)
    public View rlOptions;
    @BindView(R.id.empty_view)
    public View emptyView;
    @BindView(R.id.ll_hide_save)
    public LinearLayout llHideSave;
    @BindView(R.id.ll_show_save)
    public LinearLayout llShowSave;
    /**
     * Read by the click handler, needsPurchase and every path and parameter resolver; setProject
     * replaces it, and later clicks and resolutions then act on the new project.
     */
    public Project project;
    public MainActivity activity;
    public float lastTouchX;
    public float lastTouchY;
    public View rootView;

    public ProjectOptionView(@NonNull MainActivity context, Project project) {
        super(context);
        this.project = project;
        activity = context;
        // Passing this as the parent attaches the inflated layout to the panel itself, so rootView
        // is this frame, and the @BindView lookups below search inside it.
        rootView = LayoutInflater.from(activity).inflate(R.layout.project_option_view, this);
        // Binding must come before any use of the @BindView fields, which are null until then; it
        // also wires the @OnClick handler.
        ButterKnife.bind(this, rootView);

        // The listener is given this panel, so it can reach the project and the public touch
        // fields.
        emptyView.setOnTouchListener(new ProjectOptionTouchListener(this));
    }

    /**
     * 分享当前结果，失败时通知界面
     */
    public static void shareResult(ProjectOptionView view) {
        // success starts false and is set true only on a completed branch, so the single failure
        // post at the end covers every path that gave up, including a missing file or a failed
        // decode.
        boolean success = false;
        // Type 8 (video) skips path resolution entirely and uses the Uri from saveVideoToAlbum; a
        // null Uri leaves success false.
        if (view.project.type == 8) {
            Uri uri = view.saveVideoToAlbum();
            if (uri != null) {
                HandlerUtil.runOnUiThread(new TaskRunnable(view, uri), 0L);
                success = true;
            }
        } else {
            String path = view.getLastDisplayResultPath();
            // An empty path or one PathChecker reports missing goes straight to the failure post;
            // type 5 takes the else branch below and exports a video instead of decoding a bitmap.
            if (!TextUtils.isEmpty(path) && PathChecker.exists(path)) {
                if (view.project.type != 5) {
                    // The file is decoded with its rotation applied, and the same per-type
                    // processing used on the save path is applied again; any image type not listed
                    // below (for example 2, 3, 4 or 6) is shared exactly as decoded.
                    Bitmap bitmap = BitmapUtil.decodeRotatedFile(path);
                    if (bitmap != null) {
                        Bitmap result;
                        int type = view.project.type;
                        if (type == 0) {
                            if (view.project.neeShowServerWm) {
                                Objects.requireNonNull(WatermarkManager.getInstance());
                            }
                            // getSaveEnhanceParam picks the parameter set that matches the image
                            // getEnhancePath chose for the current curShow and denoise mode.
                            result = ImageEnhancer.enhanceWithFlag(bitmap, view.getSaveEnhanceParam(), false);
                        } else if (type == 1) {
                            // A null colorize parameter means the resolved file is already final,
                            // so the decoded bitmap itself becomes the result.
                            ColorizeParam colorizeParam = view.getSaveColorizeParam();
                            if (colorizeParam != null) {
                                result = ImageEnhancer.applyColorize(bitmap, colorizeParam);
                            } else {
                                result = bitmap;
                            }
                        } else if (type == 9) {
                            // Types 9 and 11 both go through enhanceBasic but read different
                            // parameter objects: projectDeScratch for 9 and projectToon for 11.
                            result = ImageEnhancer.enhanceBasic(bitmap, view.project.projectDeScratch.param);
                        } else if (type == 10) {
                            result = ImageEnhancer.applyDehaze(bitmap, view.project.projectDeHaze.param);
                        } else if (type == 11) {
                            result = ImageEnhancer.enhanceBasic(bitmap, view.project.projectToon.param);
                        } else {
                            result = bitmap;
                        }
                        if (result != null) {
                            // The name is built from the current millisecond time; .png is chosen
                            // whenever saveMimeType is not exactly "jpeg", so a null or "png"
                            // value both give share_<millis>.png, while "jpeg" gives
                            // share_<millis>.jpg.
                            String dir = FileUtil.tempDir;
                            String savePath = dir + File.separator
                                    + String.format("share_%s.jpg", System.currentTimeMillis());
                            if (!"jpeg".equals(view.project.saveMimeType)) {
                                savePath = dir + File.separator
                                        + String.format("share_%s.png", System.currentTimeMillis());
                            }
                            // Quality 100 and the project's saveMimeType are passed so the shared
                            // file is encoded the same way as an album save.
                            boolean saved = BitmapUtil.saveBitmap(result, savePath, 100, view.project.saveMimeType);
                            // When result is the same object as bitmap (no processing applied),
                            // recycling it first makes the isRecycled check on bitmap skip a
                            // second recycle.
                            if (!result.isRecycled()) {
                                result.recycle();
                            }
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            // The share counts as a success only when saveBitmap reports that the
                            // file was written.
                            success = saved;
                            if (success) {
                                // Only the temp file path is passed on; both bitmaps are already
                                // recycled at this point, so the UI task must not expect them.
                                HandlerUtil.runOnUiThread(new TaskRunnable(view, savePath), 0L);
                            }
                        }
                    }
                } else {
                    // Type 5 exports the animation as a video; pair.first is used as the Uri, and
                    // success is whatever openVideoIntent returns, after which ProjectOptionTask
                    // with 2 is posted.
                    ProjectFaceAnim projectFaceAnim = view.project.projectFaceAnim;
                    Pair pair = null;
                    if (projectFaceAnim != null) {
                        pair = app.util2.AppUtils.exportAnimVideo(view.activity, projectFaceAnim);
                    }
                    if (pair != null && pair.first != null) {
                        success = app.util2.AppUtils.openVideoIntent(view.activity, (Uri) pair.first);
                        if (success) {
                            HandlerUtil.runOnUiThread(new ProjectOptionTask(view, 2), 0L);
                        }
                    }
                }
            }
        }
        if (!success) {
            // One failure post for every branch above; ProjectOptionTask with 3 is the only
            // outcome when success stayed false.
            HandlerUtil.runOnUiThread(new ProjectOptionTask(view, 3), 0L);
        }
    }

    /**
     * 保存当前结果到相册
     */
    public static void saveResult(ProjectOptionView view) {
        // Mirrors shareResult but writes to the album through FileUtil, and always posts
        // TaskRunnable3 with the final flag, true or false, rather than posting only on failure.
        boolean success = false;
        Project project = view.project;
        int type = project.type;
        // Type 1 checks existence with File.exists rather than PathChecker; without a colorize
        // parameter the file is copied as is, otherwise the re-colorized bitmap is written.
        if (type == 1) {
            String path = view.getLastDisplayResultPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    ColorizeParam colorizeParam = view.getSaveColorizeParam();
                    if (colorizeParam == null) {
                        success = FileUtil.saveFileToAlbum(view.activity, file, view.project.saveMimeType);
                    } else {
                        Bitmap bitmap = BitmapUtil.decodeRotatedFile(path);
                        if (bitmap != null) {
                            Bitmap result = ImageEnhancer.applyColorize(bitmap, colorizeParam);
                            if (result != null) {
                                success = FileUtil.saveBitmapToAlbum(view.activity, result, view.project.saveMimeType);
                                result.recycle();
                            }
                        }
                        // Runs even when applyColorize returned null, so the decoded bitmap is
                        // released on every path; the isRecycled check keeps it from being
                        // recycled twice if the result was the same bitmap.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        } else if (type == 0) {
            String path = view.getLastDisplayResultPath();
            if (!TextUtils.isEmpty(path) && PathChecker.exists(path)) {
                Bitmap bitmap = BitmapUtil.decodeRotatedFile(path);
                if (bitmap != null) {
                    if (view.project.curShow == 2) {
                        Objects.requireNonNull(WatermarkManager.getInstance());
                    }
                    // Same call as in shareResult, so a saved image and a shared image of a type 0
                    // project carry identical processing.
                    Bitmap result = ImageEnhancer.enhanceWithFlag(bitmap, view.getSaveEnhanceParam(), false);
                    if (result != null) {
                        success = FileUtil.saveBitmapToAlbum(view.activity, result, view.project.saveMimeType);
                        result.recycle();
                    }
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else if (type == 2) {
            // Types 2 and 3 read resultPath directly with no existence check here, unlike types 0,
            // 4 and 6; only an empty path is rejected before saveFileToAlbum.
            String resultPath = project.projectBlur.resultPath;
            if (!TextUtils.isEmpty(resultPath)) {
                success = FileUtil.saveFileToAlbum(view.activity, new File(resultPath), view.project.saveMimeType);
            }
        } else if (type == 3) {
            String resultPath = project.projectRetouch.resultPath;
            if (!TextUtils.isEmpty(resultPath)) {
                success = FileUtil.saveFileToAlbum(view.activity, new File(resultPath), view.project.saveMimeType);
            }
        } else if (type == 4) {
            String path = view.getLastDisplayResultPath();
            if (!TextUtils.isEmpty(path) && PathChecker.exists(path)) {
                success = FileUtil.saveFileToAlbum(view.activity, new File(path), view.project.saveMimeType);
            }
        } else if (type == 5) {
            // For type 5 a non-null Uri from the export is counted as success; nothing further is
            // copied to the album in this method.
            ProjectFaceAnim projectFaceAnim = project.projectFaceAnim;
            Pair pair = null;
            if (projectFaceAnim != null) {
                pair = app.util2.AppUtils.exportAnimVideo(view.activity, projectFaceAnim);
            }
            if (pair != null && pair.first != null) {
                success = true;
            }
        } else if (type == 6) {
            String path = view.getLastDisplayResultPath();
            if (!TextUtils.isEmpty(path) && PathChecker.exists(path)) {
                success = FileUtil.saveFileToAlbum(view.activity, new File(path), view.project.saveMimeType);
            }
        } else if (type == 8) {
            // saveVideoToAlbum returns null on failure, so a non-null Uri is the whole success
            // test for video projects.
            if (view.saveVideoToAlbum() != null) {
                success = true;
            }
        } else if (type == 9) {
            String path = view.getLastDisplayResultPath();
            if (!TextUtils.isEmpty(path) && PathChecker.exists(path)) {
                Bitmap bitmap = BitmapUtil.decodeRotatedFile(path);
                if (bitmap != null) {
                    // Same processing as the share path for type 9: decode, enhanceBasic with the
                    // de-scratch parameters, save the processed copy, then recycle both bitmaps.
                    Bitmap result = ImageEnhancer.enhanceBasic(bitmap, view.project.projectDeScratch.param);
                    if (result != null) {
                        success = FileUtil.saveBitmapToAlbum(view.activity, result, view.project.saveMimeType);
                        result.recycle();
                    }
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else if (type == 10) {
            String path = view.getLastDisplayResultPath();
            if (!TextUtils.isEmpty(path) && PathChecker.exists(path)) {
                Bitmap bitmap = BitmapUtil.decodeRotatedFile(path);
                if (bitmap != null) {
                    Bitmap result = ImageEnhancer.applyDehaze(bitmap, view.project.projectDeHaze.param);
                    if (result != null) {
                        success = FileUtil.saveBitmapToAlbum(view.activity, result, view.project.saveMimeType);
                        result.recycle();
                    }
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else if (type == 11) {
            String path = view.getLastDisplayResultPath();
            if (!TextUtils.isEmpty(path) && PathChecker.exists(path)) {
                Bitmap bitmap = BitmapUtil.decodeRotatedFile(path);
                if (bitmap != null) {
                    Bitmap result = ImageEnhancer.enhanceBasic(bitmap, view.project.projectToon.param);
                    if (result != null) {
                        success = FileUtil.saveBitmapToAlbum(view.activity, result, view.project.saveMimeType);
                        result.recycle();
                    }
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        // Posted once whatever branch ran; a type with no branch here, such as 7, reports false.
        HandlerUtil.runOnUiThread(new TaskRunnable3(view, success), 0L);
        // Analytics are sent after the outcome is posted, for every save attempt including failed
        // ones; only types 1, 2 and 4 add a second, type-specific event.
        Analytics.reportEvent("历史页_更多_保存", "1.0");
        if (view.project.type == 1) {
            Analytics.reportEvent("黑白上色_更多_保存", "1.7");
        } else if (view.project.type == 2) {
            Analytics.reportEvent("历史页_背景虚化_更多_保存", "1.9");
        } else if (view.project.type == 4) {
            Analytics.reportEvent("历史页_人脸增强_更多_保存", "2.1");
        }
    }

    @OnClick({R.id.rl_share, R.id.rl_save, R.id.rl_del, R.id.rl_del2, R.id.iv_cancel, R.id.rl_select, R.id.rl_select2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_share: {
                // A reported project blocks the action with a toast; isIllegalState only chooses
                // which of the two messages is shown.
                if (project.isReportSuccess()) {
                    if (project.isIllegalState()) {
                        ToastUtil.showToastWithDuration("审核完成，此图片违规，无法查看、保存和分享", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToastWithDuration("图片被举报，正在审核中，无法查看、保存和分享", Toast.LENGTH_SHORT);
                    }
                    return;
                }
                // false means share; when a purchase screen was opened the panel is hidden at
                // once, without the slide animation.
                if (needsPurchase(false)) {
                    setVisibility(GONE);
                    return;
                }
                // Dialog first, then the slide-out, then the background task with 0; the save case
                // below uses 1 in the same order.
                activity.getChooseDialog().show();
                hideWithAnimation();
                HandlerUtil.executor.submit(new ProjectOptionTask(this, 0));
                break;
            }
            case R.id.rl_del:
            case R.id.rl_del2: {
                // The option panel is hidden first. The delete dialog is then added over the whole
                // pop container.
                FrameLayout optionLayout = activity.projectOptionView;
                if (optionLayout != null) {
                    optionLayout.setVisibility(GONE);
                }
                RelativeLayout popContainer = activity.popContainer;
                if (popContainer != null) {
                    // The dialog receives this panel's project and fills the pop container in both
                    // directions.
                    popContainer.addView(new DeleteHistoryDialogView(activity, this.project),
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                Analytics.reportEvent("历史页_更多_删除", "1.0");
                if (project.type == 1) {
                    Analytics.reportEvent("黑白上色_更多_删除", "1.7");
                }else if (project.type == 2) {
                    Analytics.reportEvent("历史页_背景虚化_更多_删除", "1.9");
                } else if (project.type == 4) {
                    Analytics.reportEvent("历史页_人脸增强_更多_删除", "2.1");
                }
                break;
            }
            case R.id.rl_save:
                if (project.isReportSuccess()) {
                    if (project.isIllegalState()) {
                        ToastUtil.showToastWithDuration("审核完成，此图片违规，无法查看、保存和分享", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToastWithDuration("图片被举报，正在审核中，无法查看、保存和分享", Toast.LENGTH_SHORT);
                    }
                    return;
                }
                // true marks this as a save, so needsPurchase reports the save event and opens the
                // save purchase source for blur and retouch projects.
                if (needsPurchase(true)) {
                    setVisibility(GONE);
                    return;
                }
                activity.getChooseDialog().show();
                hideWithAnimation();
                HandlerUtil.executor.submit(new ProjectOptionTask(this, 1));
                break;
            case R.id.iv_cancel:
                // Cancel only slides the panel away; no project state changes.
                hideWithAnimation();
                Analytics.reportEvent("历史页_更多_取消", "1.0");
                if (project.type == 1) {
                    Analytics.reportEvent("黑白上色_更多_取消", "1.7");
                }else if (project.type == 2) {
                    Analytics.reportEvent("历史页_背景虚化_更多_取消", "1.9");
                } else if (project.type == 4) {
                    Analytics.reportEvent("历史页_人脸增强_更多_取消", "2.1");
                }
                break;
            case R.id.rl_select:
            case R.id.rl_select2: {
                // Opening the project does not hide this panel here.
                activity.showProject(this.project, false);
                break;
            }
        }

    }

    /**
     * @param isSave 是保存还是分享
     */
    public final boolean needsPurchase(boolean isSave) {
        // A current VIP never needs a purchase. Otherwise true is returned only after a purchase
        // screen has been started. Example: type 2 with curMode 1 and isSmartPro true and isSave
        // true reports the save event and opens "BlurHistorySave". Type 0 always returns false;
        // types 1 (only in curMode 2) and 9 depend on the credit free limit whatever isSave is;
        // any other type returns false.
        if (VipManager.isVipNow()) {
            return false;
        }
        if (project.type == 2) {
            if (project.projectBlur.curMode == 1 && project.projectBlur.isSmartPro) {
                if (isSave) {
                    Analytics.reportEvent("历史页_背景虚化_更多_保存_内购", "2.0");
                    CommonUtils.startPurchaseActivity(activity, "BlurHistorySave");
                } else {
                    Analytics.reportEvent("历史页_背景虚化_更多_分享_内购", "2.0");
                    CommonUtils.startPurchaseActivity(activity, "BlurHistoryShare");
                }
                return true;
            }
            //去杂
        } else if (project.type == 3) {
            if (project.projectRetouch.isPro) {
                if (isSave) {
                    Analytics.reportEvent("历史页_杂物擦除_更多_保存_内购", "2.0");
                    CommonUtils.startPurchaseActivity(activity, "RetouchHistorySave");
                } else {
                    Analytics.reportEvent("历史页_杂物擦除_更多_分享_内购", "2.0");
                    CommonUtils.startPurchaseActivity(activity, "RetouchHistoryShare");
                }
                return true;
            }
        } else if (project.type == 0) {
            return false;
        } else if (project.type == 1) {
            // Only colorization mode 2 is checked against the credit limit; modes 0 and 1 never
            // require a purchase here.
            if (project.projectColorization.curMode == 2) {
                CreditManager creditManager = CreditManager.getInstance();
                if (creditManager.isFreeLimitReached()) {
                    Analytics.reportEvent("增强超分试用_其他地区_保存_内购页", "3.8");
                    CommonUtils.startPurchaseActivity(activity, "OnceServerTrial");
                    return true;
                }
            }
        } else if (project.type == 9) {
            CreditManager creditManager = CreditManager.getInstance();
            if (creditManager.isFreeLimitReached()) {
                Analytics.reportEvent("增强超分试用_其他地区_保存_内购页", "3.8");
                CommonUtils.startPurchaseActivity(activity, "OnceServerTrial");
                return true;
            }
        }
        return false;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public final void hideWithAnimation() {
        // Slides rlOptions from 0 to 160 dp downward over 300 ms; the listener is added after
        // start(), which still delivers onAnimationEnd, the only callback used.
        ObjectAnimator animMenuOut = ObjectAnimator.ofFloat(rlOptions, View.TRANSLATION_Y, AppUtils.dpToPx(0f), AppUtils.dpToPx(160f));
        animMenuOut.setDuration(300);
        animMenuOut.start();
        animMenuOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the whole panel from layout and touch handling once it is off
                // screen; translationY is left at 160 dp.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 将视频增强结果保存到相册
     */
    public final Uri saveVideoToAlbum() {
        // Reads the video-enhance result path, names the copy with an empty prefix and an .mp4
        // suffix, and returns the Uri from FileUtils or null, which both callers treat as failure.
        String resultPath = project.projectVideoEnhance.resultPath;
        String fileName = app.album.listener.TimestampUtil.buildTimestampedText(new StringBuilder(), "", ".mp4");
        return com.velnoza.enhancefox.util.FileUtils.saveVideoToAlbum(activity, resultPath, MediaUtil.albumRelativePath, fileName);
    }

    private String getEnhancePath() {
        // Order depends on curShow: 0 tries basic, then portrait, then the server path; 1 tries
        // portrait first; 2 uses the server path only if the task succeeded, then basic, then
        // portrait. Example: curShow 2, task not succeeded, basicMode 1 and curComic "c" gives
        // "c". Any other curShow returns null.
        String result = null;
        if (project.curShow == 0) {
            result = getBasicSavePath();
            if (TextUtils.isEmpty(result)) {
                result = getPortraitSavePath();
            }
            // In curShow 0 and 1 the server resultPath is taken without checking isSucceeded, so a
            // non-empty path from an unfinished task can still be returned.
            if (TextUtils.isEmpty(result) && this.project.enhanceServerTask != null) {
                result = this.project.enhanceServerTask.resultPath;
            }
        } else if (project.curShow == 1) {
            result = getPortraitSavePath();
            if (TextUtils.isEmpty(result)) {
                result = getBasicSavePath();
            }
            if (TextUtils.isEmpty(result) && this.project.enhanceServerTask != null) {
                result = this.project.enhanceServerTask.resultPath;
            }
        } else if (project.curShow == 2) {
            //依次检查服务端结果、智能处理结果和人像处理结果
            if (this.project.enhanceServerTask != null && this.project.enhanceServerTask.isSucceeded()) {
                result = this.project.enhanceServerTask.resultPath;
            }
            if (TextUtils.isEmpty(result)) {
                result = getBasicSavePath();
            }
            if (TextUtils.isEmpty(result)) {
                result = getPortraitSavePath();
            }
        }
        return result;
    }

    private String getBasicSavePath() {
        // basicMode 1 uses the comic result, falling back to the denoise result. Otherwise a path
        // is returned only while isNormalVisible, picked by basicDeNoiseMode: 0, 1 and 2 map to
        // their own fields and any other value uses curWaifu. There is no fallback between modes,
        // so mode 1 with an empty curHighWaifu returns null.
        String result = null;
        if (this.project.basicMode == 1) {
            //漫画
            if (!TextUtils.isEmpty(this.project.curComic)) {
                result = this.project.curComic;
            } else if (!TextUtils.isEmpty(this.project.basicDeNoiseResult)) {
                result = this.project.basicDeNoiseResult;
            }
        } else if (project.isNormalVisible) {
            if (this.project.basicDeNoiseMode == 0) {
                if (!TextUtils.isEmpty(this.project.noAnyDeNoiseCurWaifu)) {
                    result = this.project.noAnyDeNoiseCurWaifu;
                }
            } else if (this.project.basicDeNoiseMode == 1) {
                if (!TextUtils.isEmpty(this.project.curHighWaifu)) {
                    result = this.project.curHighWaifu;
                }
            } else if (this.project.basicDeNoiseMode == 2) {
                if (!TextUtils.isEmpty(this.project.noDeNoiseCurWaifu)) {
                    result = this.project.noDeNoiseCurWaifu;
                }
            } else if (!TextUtils.isEmpty(this.project.curWaifu)) {
                result = this.project.curWaifu;
            }
        }
        return result;
    }


    private String getPortraitSavePath() {
        // Same selection as getBasicSavePath for the portrait results: nothing unless
        // isFaceVisible, then one field per portraitDeNoiseMode, with any mode beyond 2 using
        // curFace.
        String result = null;

        if (project.isFaceVisible) {
            if (this.project.portraitDeNoiseMode == 0) {
                if (!TextUtils.isEmpty(this.project.noAnyDeNoiseCurFace)) {
                    result = this.project.noAnyDeNoiseCurFace;
                }
            } else if (this.project.portraitDeNoiseMode == 1) {
                if (!TextUtils.isEmpty(this.project.curHighFace)) {
                    result = this.project.curHighFace;
                }
            } else if (this.project.portraitDeNoiseMode == 2) {
                if (!TextUtils.isEmpty(this.project.noDeNoiseCurFace)) {
                    result = this.project.noDeNoiseCurFace;
                }
            } else if (!TextUtils.isEmpty(this.project.curFace)) {
                result = this.project.curFace;
            }
        }

        return result;
    }


    private String getColorizePath() {
        // Mode 0 prefers curColorize when visible, else baseDeNoise when the strengthen result is
        // visible. Mode 1 returns something only while the strengthen result is visible, with
        // isStrengthenDeNoise deciding which field is tried first. Mode 2 prefers serverResult
        // after a successful task, then baseDeNoise, then curColorize. getSaveColorizeParam
        // follows the same order so the parameters match the chosen file.
        String result = null;
        if (project.projectColorization != null) {
            if (project.projectColorization.curMode == 0) {
                if (project.projectColorization.isColorizeVisible) {
                    result = project.projectColorization.curColorize;
                }
                if (TextUtils.isEmpty(result) && project.projectColorization.isStrengthenColorizeVisible) {
                    result = project.projectColorization.baseDeNoise;
                }
            } else if (project.projectColorization.curMode == 1) {
                if (project.projectColorization.isStrengthenColorizeVisible) {
                    if (project.projectColorization.isStrengthenDeNoise) {
                        //如果已经有结果图，并且途经了降噪，选中结果图，没有结果图选过滤图
                        result = project.projectColorization.baseDeNoise;
                        if (TextUtils.isEmpty(result)) {
                            result = project.projectColorization.curColorize;
                        }
                    } else {
                        //如果已经有结果图，并且没有途经了降噪，选中结果图，没有结果图选过滤图
                        result = project.projectColorization.curColorize;
                        if (TextUtils.isEmpty(result)) {
                            result = project.projectColorization.baseDeNoise;
                        }
                    }
                }
            } else if (project.projectColorization.curMode == 2) {
                if (project.enhanceServerTask != null && project.enhanceServerTask.isSucceeded()) {
                    result = project.projectColorization.serverResult;
                }
                if (TextUtils.isEmpty(result) && project.projectColorization.isStrengthenColorizeVisible) {
                    result = project.projectColorization.baseDeNoise;
                }
                if (TextUtils.isEmpty(result)) {
                    // This last fallback has no visibility check, so mode 2 returns curColorize
                    // whenever the earlier choices were empty.
                    result = project.projectColorization.curColorize;
                }
            }
        }
        return result;
    }

    private String getSelfiePath() {
        // Older selfie projects pick the result of curMode if that file exists; every project, old
        // or not, then falls back to curResult when nothing was found and its file exists.
        // projectSelfie is read at the fallback regardless, so it must be set for type 4 projects.
        String result = null;
        if (project.isOldSelfieProject()) {
            if (this.project.projectSelfie.curMode == 0) {
                if (!TextUtils.isEmpty(this.project.projectSelfie.curNatural) && new File(this.project.projectSelfie.curNatural).exists()) {
                    result = this.project.projectSelfie.curNatural;
                }
            } else if (this.project.projectSelfie.curMode == 1) {
                if (!TextUtils.isEmpty(this.project.projectSelfie.curRefined) && new File(project.projectSelfie.curRefined).exists()) {
                    result = this.project.projectSelfie.curRefined;
                }
            } else if (this.project.projectSelfie.curMode == 2) {
                if (!TextUtils.isEmpty(this.project.projectSelfie.curAiResult) && new File(project.projectSelfie.curAiResult).exists()) {
                    result = this.project.projectSelfie.curAiResult;
                }
            }
        }

        if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(project.projectSelfie.curResult)) {
            if (new File(project.projectSelfie.curResult).exists()) {
                result = this.project.projectSelfie.curResult;
            }
        }
        return result;
    }

    private String getFaceAnimPath() {
        // Returns the face animation result only when the field is set and the file exists;
        // otherwise null, which sends the share path to its failure branch.
        String result = null;
        if (this.project.projectFaceAnim != null && !TextUtils.isEmpty(this.project.projectFaceAnim.resultPath)) {
            if (new File(this.project.projectFaceAnim.resultPath).exists()) {
                result = this.project.projectFaceAnim.resultPath;
            }
        }
        return result;
    }

    private String getAdjustPath() {
        // Same existence rule for the adjust result: a set path whose file is gone yields null.
        String result = null;
        if (this.project.projectAdjust != null && !TextUtils.isEmpty(this.project.projectAdjust.curResult)) {
            if (new File(this.project.projectAdjust.curResult).exists()) {
                result = this.project.projectAdjust.curResult;
            }
        }
        return result;
    }


    private String getDeScratchPath() {
        // projectDeScratch is only checked for presence; the image itself comes from the project's
        // shared enhanceServerTask, and only if that file exists.
        String result = null;
        if (this.project.projectDeScratch != null && this.project.enhanceServerTask != null && !TextUtils.isEmpty(this.project.enhanceServerTask.resultPath)) {
            if (new File(this.project.enhanceServerTask.resultPath).exists()) {
                result = this.project.enhanceServerTask.resultPath;
            }
        }
        return result;
    }

    private String getToonPath() {
        // The toon result comes from projectToon's own serverTask rather than the project-level
        // task, with the same existence check.
        String result = null;
        if (project.projectToon != null && project.projectToon.serverTask != null && !TextUtils.isEmpty(project.projectToon.serverTask.resultPath)) {
            File file = new File(project.projectToon.serverTask.resultPath);
            if (file.exists()) {
                result = project.projectToon.serverTask.resultPath;
            }
        }
        return result;
    }

    private String getDehazePath() {
        // Mode 1 returns lowPath and mode 2 highPath, each only if the file exists; any other mode
        // returns null.
        String result = null;
        if (project.projectDeHaze != null) {
            if (project.projectDeHaze.mode == 1) {
                if (!TextUtils.isEmpty(project.projectDeHaze.lowPath) && new File(project.projectDeHaze.lowPath).exists()) {
                    result = project.projectDeHaze.lowPath;
                }
            } else if (project.projectDeHaze.mode == 2) {
                if (!TextUtils.isEmpty(project.projectDeHaze.highPath) && new File(project.projectDeHaze.highPath).exists()) {
                    result = project.projectDeHaze.highPath;
                }
            }
        }
        return result;
    }

    private String getLastDisplayResultPath() {
        // Dispatch on project.type to the resolvers above; types 2 and 3 return their stored
        // resultPath unchecked, and types with no branch (such as 7 and 8) return null, which is
        // why callers handle type 8 through saveVideoToAlbum first.
        String result = null;
        if (project.type == 0) {
            result = getEnhancePath();
        } else if (project.type == 1) {
            result = getColorizePath();
        } else if (project.type == 2) {
            result = this.project.projectBlur.resultPath;
        } else if (project.type == 3) {
            result = this.project.projectRetouch.resultPath;
        } else if (project.type == 4) {
            result = this.getSelfiePath();
        } else if (project.type == 5) {
            result = this.getFaceAnimPath();
        } else if (project.type == 6) {
            result = this.getAdjustPath();
        } else if (project.type == 9) {
            result = getDeScratchPath();
        } else if (project.type == 10) {
            //去雾
            result = getDehazePath();
        } else if (project.type == 11) {
            result = getToonPath();
        }
        return result;
    }

    private ColorizeParam getSaveColorizeParam() {
        // Returns the parameters to re-apply to the file getColorizePath picks, or null when that
        // file is saved unchanged. Example: mode 0 with isColorizeVisible true and curColorize "a"
        // leaves the result null, so saveResult copies "a" as is; only the baseDeNoise fallback
        // yields strengthenDeNoiseParam.
        ColorizeParam result = null;
        if (project.projectColorization != null) {
            if (project.projectColorization.curMode == 0) {
                String trueResult = project.projectColorization.isColorizeVisible ? project.projectColorization.curColorize : null;
                if (TextUtils.isEmpty(trueResult) && project.projectColorization.isStrengthenColorizeVisible) {
                    trueResult = project.projectColorization.baseDeNoise;
                    result = project.projectColorization.strengthenDeNoiseParam;
                }
                // Nothing was selected, so no parameters apply.
                if (TextUtils.isEmpty(trueResult)) {
                    result = null;
                }
            } else if (project.projectColorization.curMode == 1) {
                String trueResult = null;
                if (project.projectColorization.isStrengthenColorizeVisible) {
                    if (project.projectColorization.isStrengthenDeNoise) {
                        //如果已经有结果图，并且途经了降噪，选中结果图，没有结果图选过滤图
                        trueResult = project.projectColorization.baseDeNoise;
                        // In mode 1 each file choice sets its paired parameter: baseDeNoise goes
                        // with strengthenDeNoiseParam and curColorize with
                        // strengthenNotDeNoiseParam, whichever of the two is reached.
                        result = project.projectColorization.strengthenDeNoiseParam;
                        if (TextUtils.isEmpty(trueResult)) {
                            trueResult = project.projectColorization.curColorize;
                            result = project.projectColorization.strengthenNotDeNoiseParam;
                        }
                    } else {
                        //如果已经有结果图，并且没有途经了降噪，选中结果图，没有结果图选过滤图
                        trueResult = project.projectColorization.curColorize;
                        result = project.projectColorization.strengthenNotDeNoiseParam;
                        if (TextUtils.isEmpty(trueResult)) {
                            trueResult = project.projectColorization.baseDeNoise;
                            result = project.projectColorization.strengthenDeNoiseParam;
                        }
                    }
                }
                // The mode 1 parameter is cleared only when no file was picked and
                // isColorizeVisible is true; otherwise the last assignment above is kept.
                if (TextUtils.isEmpty(trueResult) && project.projectColorization.isColorizeVisible) {
                    result = null;
                }
            } else if (project.projectColorization.curMode == 2) {
                // Mode 2 yields serverParam only after a successful task; the baseDeNoise and
                // curColorize fallbacks of getColorizePath are then saved without re-colorizing.
                if (project.enhanceServerTask != null && project.enhanceServerTask.isSucceeded()) {
                    result = project.projectColorization.serverParam;
                }
            }

        }
        return result;
    }

    private EnhanceParam getSaveEnhanceParam() {
        // Only type 0 projects get a specific set. In curShow 0 and 1 the mode fields are returned
        // directly, bypassing the preset fallback below, and mode 3 pairs with the field
        // getBasicSavePath or getPortraitSavePath uses for its last case. A mode above 3, curShow
        // 2 without a successful task, or any other type falls through to the preset.
        EnhanceParam result = null;
        if (project.type == 0) {
            if (project.curShow == 0) {
                if (project.basicDeNoiseMode == 0) {
                    return project.notAnyDeNoiseParam;
                } else if (project.basicDeNoiseMode == 1) {
                    return project.deNoiseHighParam;
                } else if (project.basicDeNoiseMode == 2) {
                    return project.notDeNoiseWaifuParam;
                } else if (project.basicDeNoiseMode == 3) {
                    return project.deNoiseWaifuParam;
                }
            } else if (project.curShow == 1) {
                if (project.portraitDeNoiseMode == 0) {
                    return project.notAnyDeNoiseFaceParam;
                } else if (project.portraitDeNoiseMode == 1) {
                    return project.deNoiseHighFaceParam;
                } else if (project.portraitDeNoiseMode == 2) {
                    return project.notDeNoiseFaceParam;
                } else if (project.portraitDeNoiseMode == 3) {
                    return project.deNoiseFaceParam;
                }
            } else  if (project.curShow == 2) {
                if (project.enhanceServerTask != null && project.enhanceServerTask.isSucceeded()) {
                    result = project.serverParam;
                }
            }
        }
        if (result == null) {
            // Used whenever no specific set applied, so callers always get a parameter object on
            // this path.
            result = ImageEnhancer.getPresetParam(1);
        }
        return result;
    }


   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key and leaves handling to FrameLayout.
        Log.e("testKeydown ", "onKeyDown: optionview");
        return super.onKeyDown(keyCode, event);
    }

    public static final int INITIAL_VALUE=0;
}
