/*
 * Runs one gallery-screen step on a GalleryActivity, chosen by the integer type given at
 * construction, so one Runnable class can be posted to executors, the main handler or
 * runOnUiThread. Several types chain into others: type 1 submits type 10 to HandlerUtil.executor,
 * type 0 builds colorized bitmaps and then posts type 5 to the UI thread, and types 2 and 4 call
 * prepareImages and post type 9 or 6 to the main handler, each of which ends in setupViewPager.
 * Type 3 saves the current page, updates per-feature caches and analytics, and hands an event code
 * to TaskRunnable on the UI thread. The task holds only the type and the activity; the data it
 * reads and writes sits in the activity and in singletons such as EnhanceManager.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.billing.Analytics;
import app.enhance.EnhanceManager;
import app.task3.GlobalFlags;

import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;

import java.util.List;

/**
 * 图集任务
 */
public final class GalleryTask implements Runnable {

    /**
     * Selects the branch of run(); values 0 to 10 have their own case and any other value takes
     * the default branch.
     */
    public final int type;
    public final GalleryActivity activity;

    public GalleryTask(GalleryActivity activity, int type) {

        this.type = type;
        // Every type value, including unlisted ones through default, reaches the same assignment,
        // so activity is always set and the final field is definitely assigned.
        switch (type) {
            default:
            case 0:
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 3:
            case 4:
                this.activity = activity;
                break;
        }
    }

    @Override
    public final void run() {
        GalleryActivity host = this.activity;
        int code = GalleryActivity.UNUSED_FLAG;
        
        switch (this.type) {
            case 0:
                GalleryActivity activity = host;
                // Project and thumbnail come from the EnhanceManager singleton, not from the
                // activity, so this branch works on whatever project is current when it runs.
                Project project = EnhanceManager.getInstance().project;
                // With no project or no colorization data no bitmaps are built, but the UI step at
                // the end is still posted.
                if (project != null && project.projectColorization != null) {
                    ProjectColorization projectColorization = project.projectColorization;
                    if (projectColorization.isColorizeVisible) {
                        if (EnhanceManager.getInstance().getThumbnail() != null) {
                            // Immutable copy (isMutable false) of the thumbnail in its own config,
                            // stored as the basic comparison image.
                            activity.basicColorBitmap = EnhanceManager.getInstance().getThumbnail().copy(EnhanceManager.getInstance().getThumbnail().getConfig(), false);
                        }
                    }
                    if (projectColorization.isStrengthenColorizeVisible) {
                        // For model projects colorizeAfterBitmap is left as it was; only the
                        // full-size result below is set.
                        if (!project.isModel) {
                            activity.colorizeAfterBitmap = ImageEnhancer.applyColorize(EnhanceManager.getInstance().getThumbnail(), projectColorization.strengthenNotDeNoiseParam);
                        }
                        if (EnhanceManager.getInstance().getOriginalBitmap() != null) {
                            // Model projects take a copy of the original bitmap as it is, others
                            // run applyColorize with the de-noise parameter, unlike the
                            // not-de-noise parameter used for the thumbnail above.
                            if (project.isModel) {
                                activity.colorizeAfterBitmap2 = EnhanceManager.getInstance().getOriginalBitmap().copy(EnhanceManager.getInstance().getOriginalBitmap().getConfig(), false);
                            } else {
                                activity.colorizeAfterBitmap2 = ImageEnhancer.applyColorize(EnhanceManager.getInstance().getOriginalBitmap(), projectColorization.strengthenDeNoiseParam);
                            }
                        }
                    }
                    // The server result is built from the mask bitmap, and only while the activity
                    // marks the server page visible.
                    if (activity.isServerVisible) {
                        activity.serverColorBitmap = ImageEnhancer.applyColorize(EnhanceManager.getInstance().getMaskBitmap(), projectColorization.serverParam);
                    }
                }
                // Posted to the UI thread as type 5, which checks the activity is alive, hides
                // topLoading and builds the pager from the bitmaps set above.
                activity.runOnUiThread(new GalleryTask(activity, 5));
                break;
            case 1:
                // Type 10 calls loadBlurredBackground on an executor thread rather than on the
                // caller's thread.
                Runnable task = new GalleryTask(host, 10);
                HandlerUtil.executor.submit(task);
                break;
            case 2:
                final GalleryActivity activity2 = host;
                // prepareImages returning false ends the screen; on true the pager is built on the
                // main thread by type 9 with zero delay.
                if (!activity2.prepareImages()) {
                    activity2.finish();
                } else {
                    HandlerUtil.runOnMainDelayed(new GalleryTask(host, 9), 0L);
                }
                break;
            case 3:
                final GalleryActivity activity3 = host;
                // Pager fragments are looked up by the tag "f" plus the current index, e.g. page 2
                // under "f2".
                GalleryFragment fragment = (GalleryFragment) activity3.getSupportFragmentManager().findFragmentByTag("f" + activity3.viewPager.getCurrentItem());
                // The fragment's bitmap is saved first, in the activity's chosen MIME type;
                // everything after only records analytics and fills caches.
                MediaUtil.savePhoto(activity3, fragment.bitmap, activity3.saveMimeType);
                
                // Stays -1 unless a branch below sets it; it is handed to TaskRunnable at the end.
                int firebaseEvent = -1;
                // Project type 0 picks the event from the index list that holds the current page,
                // checked in the order Basic, Portrait, Super; a page in none of them keeps -1.
                // This block stands apart from the if-else chain below, which has no case for 0,
                // so its value survives.
                if (activity3.projectType == 0) {
                    int currentItem = activity3.viewPager.getCurrentItem();
                    if (activity3.basicDeNoiseIndexes.contains(currentItem)) {
                        Analytics.logEvent("编辑页_图片增强_Basic_保存", "2.1");
                        firebaseEvent = 302;
                    } else if (activity3.portraitIndexes.contains(currentItem)) {
                        Analytics.logEvent("编辑页_图片增强_Portrait_保存", "2.1");
                        firebaseEvent = 303;
                    } else if (activity3.serverIndexes.contains(currentItem)) {
                        Analytics.logEvent("编辑页_图片增强_Super_保存", "2.1");
                        firebaseEvent = 312;
                    }
                    // Guards get against an index past the end of pageBitmaps; a null entry is
                    // skipped as well.
                    if (currentItem < activity3.pageBitmaps.size()) {
                        Bitmap bitmap2 = activity3.pageBitmaps.get(currentItem);
                        if (bitmap2 != null) {
                            // A mutable copy is stored, so the last bitmap is a separate object
                            // from the page bitmap.
                            EnhanceManager.getInstance().setLastBitmap(bitmap2.copy(bitmap2.getConfig(), true));
                        }
                    }
                }
                if (activity3.projectType == 13) {
                    firebaseEvent = 318;
                    int currentItem2 = activity3.viewPager.getCurrentItem();
                    if (currentItem2 < activity3.pageBitmaps.size()) {
                        Bitmap bitmap3 = activity3.pageBitmaps.get(currentItem2);
                        if (bitmap3 != null) {
                            EnhanceManager.getInstance().setLastBitmap(bitmap3.copy(bitmap3.getConfig(), true));
                        }
                    }
                } else if (activity3.projectType == 1) {
                    // Colorization saves set this global flag, then pick the event: colorize pages
                    // first, then server pages, with every other page counted as the default
                    // event.
                    GlobalFlags.isNetworkReady = true;
                    int currentItem3 = activity3.viewPager.getCurrentItem();
                    if (activity3.colorizeIndexes.contains(currentItem3)) {
                        firebaseEvent = 305;
                    } else if (activity3.serverIndexes.contains(currentItem3)) {
                        firebaseEvent = 313;
                    } else {
                        firebaseEvent = 304;
                    }
                    if (currentItem3 < activity3.pageBitmaps.size()) {
                        Bitmap bitmap4 = activity3.pageBitmaps.get(currentItem3);
                        if (bitmap4 != null) {
                            EnhanceManager.getInstance().setLastBitmap(bitmap4.copy(bitmap4.getConfig(), true));
                        }
                    }
                } else if (activity3.projectType == 4) {
                    Project project2 = EnhanceManager.getInstance().project;
                    SelfieParam defaultSelfieParam = EnhanceSession.defaultSelfieParam();
                    if (project2 != null) {
                        // Needs projectSelfie to be non-null once project2 is; only the face list
                        // is null-checked and, when null, skipped.
                        List<SelfieFaceInfo> list2 = project2.projectSelfie.faceInfos;
                        if (list2 != null) {
                            for (SelfieFaceInfo info : list2) {
                                SelfieParam selfieParam = info.selfieParam;
                                // Logged for each face that used one-tap correction, whether or
                                // not its values differ from the defaults.
                                if (info.isAiCorrection) {
                                    Analytics.logEvent("人像美颜_编辑页_参数变化_保存_一键美颜", "2.8");
                                }
                                // Each face is compared field by field with a fresh default
                                // parameter set. If all ten values match, one no-change event is
                                // logged; otherwise one change event plus one per differing field,
                                // e.g. a face with only smoothValue and teethValue changed logs
                                // three events.
                                if (selfieParam.smoothValue == defaultSelfieParam.smoothValue && selfieParam.textureValue == defaultSelfieParam.textureValue && selfieParam.evenValue == defaultSelfieParam.evenValue && selfieParam.eyeBagValue == defaultSelfieParam.eyeBagValue && selfieParam.acneValue == defaultSelfieParam.acneValue && selfieParam.nasolabialValue == defaultSelfieParam.nasolabialValue && selfieParam.brightenValue == defaultSelfieParam.brightenValue && selfieParam.matteValue == defaultSelfieParam.matteValue && selfieParam.teethValue == defaultSelfieParam.teethValue && selfieParam.highlightValue == defaultSelfieParam.highlightValue) {
                                    Analytics.logEvent("人像美颜_编辑页_参数无变化_保存", "2.8");
                                } else {
                                    Analytics.logEvent("人像美颜_编辑页_参数变化_保存", "2.8");
                                    if (selfieParam.smoothValue != defaultSelfieParam.smoothValue) {
                                        Analytics.logEvent("人像美颜_编辑页_参数变化_保存_磨皮", "2.8");
                                    }
                                    if (selfieParam.textureValue != defaultSelfieParam.textureValue) {
                                        Analytics.logEvent("人像美颜_编辑页_参数变化_保存_皮肤肤质", "2.8");
                                    }
                                    if (selfieParam.evenValue != defaultSelfieParam.evenValue) {
                                        Analytics.logEvent("人像美颜_编辑页_参数变化_保存_匀肤", "2.8");
                                    }
                                    if (selfieParam.eyeBagValue != defaultSelfieParam.eyeBagValue) {
                                        Analytics.logEvent("人像美颜_编辑页_参数变化_保存_去眼袋", "2.8");
                                    }
                                    if (selfieParam.acneValue != defaultSelfieParam.acneValue) {
                                        Analytics.logEvent("人像美颜_编辑页_参数变化_保存_祛痘", "2.8");
                                    }
                                    if (selfieParam.nasolabialValue != defaultSelfieParam.nasolabialValue) {
                                        Analytics.logEvent("人像美颜_编辑页_参数变化_保存_法令纹", "2.8");
                                    }
                                    if (selfieParam.brightenValue != defaultSelfieParam.brightenValue) {
                                        Analytics.logEvent("人像美颜_编辑页_参数变化_保存_眼睛高光", "2.8");
                                    }
                                    if (selfieParam.matteValue != defaultSelfieParam.matteValue) {
                                        Analytics.logEvent("人像美颜_编辑页_参数变化_保存_哑光", "2.8");
                                    }
                                    if (selfieParam.teethValue != defaultSelfieParam.teethValue) {
                                        Analytics.logEvent("人像美颜_编辑页_参数变化_保存_美白牙齿", "2.8");
                                    }
                                    if (selfieParam.highlightValue != defaultSelfieParam.highlightValue) {
                                        Analytics.logEvent("人像美颜_编辑页_参数变化_保存_高光", "2.8");
                                    }
                                }
                            }
                        }
                    }
                    // Logged once per save after the loop, even with no project or no faces.
                    Analytics.logEvent("人像美颜_编辑页_预览_保存", "2.8");
                    firebaseEvent = 311;
                } else if (activity3.projectType == 2) {
                    Project project3 = BlurManager.getInstance().project;
                    // The share path follows the blur mode shown in tvHeadline, matched against
                    // localized string resources; if the headline matches none of the five,
                    // sharePath keeps its previous value.
                    if (activity3.getApplication().getString(R.string.Normal).equals(activity3.tvHeadline.getText())) {
                        project3.projectBlur.sharePath = project3.projectBlur.normalPath;
                    } else if (activity3.getApplication().getString(R.string.Background).equals(activity3.tvHeadline.getText())) {
                        project3.projectBlur.sharePath = project3.projectBlur.smartPath;
                    } else if (activity3.getApplication().getString(R.string.Radial).equals(activity3.tvHeadline.getText())) {
                        project3.projectBlur.sharePath = project3.projectBlur.radiusPath;
                    } else if (activity3.getApplication().getString(R.string.Round).equals(activity3.tvHeadline.getText())) {
                        project3.projectBlur.sharePath = project3.projectBlur.roundPath;
                    } else if (activity3.getApplication().getString(R.string.Line).equals(activity3.tvHeadline.getText())) {
                        project3.projectBlur.sharePath = project3.projectBlur.linePath;
                    }
                    firebaseEvent = 306;
                } else if (activity3.projectType == 6) {
                    firebaseEvent = 314;
                    Analytics.logEvent("照片调整_编辑页_预览_保存", "2.9");
                    // The adjust project is read from ImageEditCache rather than EnhanceManager;
                    // with no adjust data only the preview event above is logged.
                    ProjectAdjust projectAdjust = ImageEditCache.getInstance().project.projectAdjust;
                    if (projectAdjust != null) {
                        if (projectAdjust.isOptimised) {
                            Analytics.logEvent("照片调整_编辑页_保存_智能优化", "2.9");
                        }
                        // On and off are exclusive, as are person and still life, so each save
                        // logs exactly one of each pair besides the optional flags.
                        if (projectAdjust.isOptimiseOpen) {
                            Analytics.logEvent("照片调整_编辑页_保存_智能优化_on", "2.9");
                        } else {
                            Analytics.logEvent("照片调整_编辑页_保存_智能优化_off", "2.9");
                        }
                        if (projectAdjust.isFace) {
                            Analytics.logEvent("照片调整_编辑页_保存_智能优化_人物", "2.9");
                        } else {
                            Analytics.logEvent("照片调整_编辑页_保存_智能优化_静物", "2.9");
                        }
                        if (projectAdjust.isFiltered) {
                            Analytics.logEvent("照片调整_编辑页_保存_滤镜", "2.9");
                        }
                        if (projectAdjust.isRotated) {
                            Analytics.logEvent("照片调整_编辑页_保存_角度矫正", "2.9");
                        }
                    }
                } else if (activity3.projectType == 9) {
                    firebaseEvent = 315;
                    Analytics.logEvent("划痕修复_编辑页_预览_保存", "3.8");
                    // Types 9, 10 and 11 each store a mutable copy of the saved fragment bitmap in
                    // their own cache, through a different setter.
                    Bitmap bitmap5 = fragment.bitmap;
                    if (bitmap5 != null) {
                        Bitmap copy = bitmap5.copy(bitmap5.getConfig(), true);
                        DeScratchBitmapCache.getInstance().setBitmapThree(copy);
                    }
                } else if (activity3.projectType == 10) {
                    firebaseEvent = 316;
                    Analytics.logEvent("照片去雾_编辑页_预览_保存", "3.8");
                    Bitmap bitmap6 = fragment.bitmap;
                    if (bitmap6 != null) {
                        Bitmap copy3 = bitmap6.copy(bitmap6.getConfig(), true);
                        DeHazeBitmapCache.getInstance().setBitmapFour(copy3);
                    }
                } else if (activity3.projectType == 11) {
                    firebaseEvent = 317;
                    Analytics.logEvent("漫画滤镜_编辑页_预览_保存", "4.1");
                    Bitmap bitmap7 = fragment.bitmap;
                    if (bitmap7 != null) {
                        Bitmap copy4 = bitmap7.copy(bitmap7.getConfig(), true);
                        ProjectBitmapHolder.getInstance().setMaskBitmap(copy4);
                    }
                }
                // Set on the calling thread before TaskRunnable runs on the UI thread with the
                // chosen event code.
                activity3.isDialogShown = true;
                activity3.runOnUiThread(new TaskRunnable(activity3, firebaseEvent));
                break;
            case 4:
                GalleryActivity c4Activity = host;
                // Same as type 2 but continues with type 6 instead of 9; both reach setupViewPager
                // on the main thread.
                if (c4Activity.prepareImages()) {
                    HandlerUtil.runOnMainDelayed(new GalleryTask(host, 6), 0L);
                    break;
                }
                c4Activity.finish();
                break;
            case 5:
                final GalleryActivity c5Activity = host;
                // Returns without touching views if the activity ended while the bitmaps were
                // being built.
                if (c5Activity.isFinishing() || c5Activity.isDestroyed()) {
                    return;
                }
                c5Activity.topLoading.setVisibility(View.INVISIBLE);
                // prepareImages is checked again here on the UI thread; false closes the screen.
                if (!c5Activity.prepareImages()) {
                    c5Activity.finish();
                    return;
                } else {
                    // Exceptions from setupViewPager are only printed, leaving the screen with
                    // whatever was set up before the failure.
                    try {
                        c5Activity.setupViewPager();
                        return;
                    } catch (Exception e6) {
                        e6.printStackTrace();
                        return;
                    }
                }
            case 6:
                final GalleryActivity c6Activity = host;
                // Same alive check and swallowed exception as type 5, but without hiding
                // topLoading or calling prepareImages.
                if (c6Activity.isFinishing() || c6Activity.isDestroyed()) {
                    return;
                }
                try {
                    c6Activity.setupViewPager();
                    return;
                } catch (Exception e7) {
                    e7.printStackTrace();
                    return;
                }
            case 7:
                // Types 7 and 8 do the same thing: show the loading indicator.
                host.showLoading();
                break;
            case 8:
                host.showLoading();
                break;
            case 9:
                final GalleryActivity c9Activity = host;
                // Same work as type 6, ending by break instead of return.
                if (!c9Activity.isFinishing() && !c9Activity.isDestroyed()) {
                    try {
                        c9Activity.setupViewPager();
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }
                break;
            case 10:
                GalleryActivity c10Activity = host;
                try {
                    // Failures are logged under the activity's tag instead of thrown, so the
                    // executor task ends without propagating them.
                    c10Activity.loadBlurredBackground();
                } catch(Exception e10) {
                    Log.e("GalleryActivity", "onPreDraw: " + e10);
                }
                break;
            default:
            {
                GalleryActivity activity0 = host;
                // Any type outside 0 to 10 sets bgView to the static settings background, and only
                // while the activity is alive.
                if (!activity0.isDestroyed() && !activity0.isFinishing()) {
                    activity0.bgView.setBackgroundResource(R.drawable.setting_subpage_bg);
                }
                break;
            }
        }
    }
}
