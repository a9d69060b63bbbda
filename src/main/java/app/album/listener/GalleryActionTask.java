/*
 * Runs one gallery-screen step chosen by kind, and chains steps by posting new instances to the
 * main thread, the UI thread or a thread pool. Kind 1 prepares bitmaps and then sets up the pager
 * (kind 5). Kind 2 queues the background blur (kind 4). Kind 3 builds colorized bitmaps from the
 * EnhanceManager singleton into activity fields and then hides the top loader and sets up the
 * pager (kind 6). Kind 0 stores the current page's result for the project type and then opens the
 * show screen (kind 7). Kind 8 shows loading, and any other kind sets a background.
 */
package app.album.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;

import app.billing.Analytics;
import app.enhance.EnhanceManager;
import app.task3.GlobalFlags;

public final class GalleryActionTask implements Runnable {
    /**
     * The kind selects the branch in run(); kind 0 is handled after the switch.
     */
    public final int kind;
    public final AlbumGalleryActivity activity;

    @Override
    public final void run() {
        Bitmap bitmap;
        int kind = this.kind;
        // Every nonzero kind returns inside the switch, so only kind 0 reaches the save logic
        // below.
        if (kind != 0) {
            AlbumGalleryActivity activity = this.activity;
            switch (kind) {
                // The default covers every kind outside 1..8, including negative values.
                default:
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        activity.bgView.setBackgroundResource(R.drawable.setting_subpage_bg);
                    }
                    return;
                case 1:
                    // If the bitmaps can't be prepared, the screen closes instead of showing an
                    // empty pager.
                    if (!activity.prepareBitmaps()) {
                        activity.finish();
                    } else {
                        // Pager setup is posted as kind 5, which rechecks that the activity is
                        // alive when it runs on the main thread.
                        HandlerUtil.runOnMainDelayed(new GalleryActionTask(activity, 5), 0L);
                    }
                    return;
                case 2:
                    // The blur work runs off the main thread as kind 4.
                    HandlerUtil.threadPool.submit(new GalleryActionTask(activity, 4));
                    return;
                case 3:
                    // If the project or its colorization is null, the colorizing is skipped, but
                    // kind 6 still runs and sets up the pager.
                    Project project = EnhanceManager.getInstance().project;
                    if (project != null) {
                        ProjectColorization colorization = project.projectColorization;
                        if (colorization != null) {
                            // The thumbnail is copied as an immutable bitmap into colorBasicAfter.
                            if (colorization.isColorizeVisible && EnhanceManager.getInstance().getThumbnail() != null) {
                                activity.colorBasicAfter = EnhanceManager.getInstance().getThumbnail()
                                        .copy(EnhanceManager.getInstance().getThumbnail().getConfig(), false);
                            }
                            if (colorization.isStrengthenColorizeVisible) {
                                // Non-model projects colorize the thumbnail with the non-de-noise
                                // parameter. Model projects skip this and take a copy of the
                                // original bitmap for colorizeAfter2, while others colorize the
                                // original with the de-noise parameter.
                                if (!project.isModel) {
                                    activity.colorizeAfter = ImageEnhancer.applyColorize(
                                            EnhanceManager.getInstance().getThumbnail(),
                                            colorization.strengthenNotDeNoiseParam);
                                }
                                if (EnhanceManager.getInstance().getOriginalBitmap() != null) {
                                    if (project.isModel) {
                                        activity.colorizeAfter2 = EnhanceManager.getInstance().getOriginalBitmap()
                                                .copy(EnhanceManager.getInstance().getOriginalBitmap().getConfig(), false);
                                    } else {
                                        activity.colorizeAfter2 = ImageEnhancer.applyColorize(
                                                EnhanceManager.getInstance().getOriginalBitmap(),
                                                colorization.strengthenDeNoiseParam);
                                    }
                                }
                            }
                            // The server result is produced from the mask bitmap only when the
                            // server option is visible.
                            if (activity.serverVisible) {
                                activity.proAfter = ImageEnhancer.applyColorize(
                                        EnhanceManager.getInstance().getMaskBitmap(),
                                        colorization.serverParam);
                            }
                        }
                    }
                    // The follow-up goes to the UI thread because kind 6 touches views.
                    activity.runOnUiThread(new GalleryActionTask(activity, 6));
                    return;
                case 4:
                    try {
                        // Blur failures are only logged, so the gallery keeps working without the
                        // blurred background.
                        activity.applyBlurBackground();
                    } catch (Exception e) {
                        Log.e("GalleryActivity", "onPreDraw: " + e);
                    }
                    return;
                case 5:
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        try {
                            activity.setupViewPager();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                case 6:
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.topLoading.setVisibility(View.INVISIBLE);
                        // Kind 6 prepares the bitmaps again after colorizing, so the pager shows
                        // the new results.
                        if (!activity.prepareBitmaps()) {
                            activity.finish();
                        } else {
                            try {
                                activity.setupViewPager();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return;
                case 7:
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        Intent intent = new Intent(activity, AlbumShowActivity.class);
                        // These extras tell the show screen it was opened from the gallery and
                        // which project type it handles.
                        intent.putExtra("isFromAlbumGallery", true);
                        intent.putExtra("projectType", activity.projectType);
                        activity.startActivity(intent);
                    }
                    return;
                case 8:
                    activity.showLoadingAndRun();
                    return;
            }
        }
        AlbumGalleryActivity activity = this.activity;
        // The fragment is looked up by the tag "f" plus the current page. It may be null and is
        // used only for projectType 9, after a null check.
        GalleryFragment fragment = (GalleryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("f" + activity.viewPager.getCurrentItem());
        // For types 0 and 1, a mutable copy of the current page's bitmap becomes the manager's
        // last bitmap. A page index at or past the bitmap list's size is skipped.
        if (activity.projectType == 0) {
            int currentItem = activity.viewPager.getCurrentItem();
            if (currentItem < activity.bitmaps.size()) {
                bitmap = activity.bitmaps.get(currentItem);
                if (bitmap != null) {
                    EnhanceManager.getInstance().setLastBitmap(bitmap.copy(bitmap.getConfig(), true));
                }
            }
        } else if (activity.projectType == 1) {
            // Type 1 also sets the global network flag before copying.
            GlobalFlags.isNetworkReady = true;
            int currentItem2 = activity.viewPager.getCurrentItem();
            if (currentItem2 < activity.bitmaps.size()) {
                bitmap = activity.bitmaps.get(currentItem2);
                if (bitmap != null) {
                    EnhanceManager.getInstance().setLastBitmap(bitmap.copy(bitmap.getConfig(), true));
                }
            }
        } else if (activity.projectType == 2) {
            Project project2 = BlurManager.getInstance().project;
            // For type 2, the share path is picked by matching the headline text against localized
            // blur names. If none match, sharePath is left unchanged. The blur project is used
            // without a null check.
            if (activity.getApplication().getString(R.string.Normal).equals(activity.tvHeadline.getText())) {
                project2.projectBlur.sharePath = project2.projectBlur.normalPath;
            } else if (activity.getApplication().getString(R.string.Background).equals(activity.tvHeadline.getText())) {
                project2.projectBlur.sharePath = project2.projectBlur.smartPath;
            } else if (activity.getApplication().getString(R.string.Radial).equals(activity.tvHeadline.getText())) {
                project2.projectBlur.sharePath = project2.projectBlur.radiusPath;
            } else if (activity.getApplication().getString(R.string.Round).equals(activity.tvHeadline.getText())) {
                project2.projectBlur.sharePath = project2.projectBlur.roundPath;
            } else if (activity.getApplication().getString(R.string.Line).equals(activity.tvHeadline.getText())) {
                project2.projectBlur.sharePath = project2.projectBlur.linePath;
            }
        } else if (activity.projectType == 6) {
            // Types 6, 4 and 9 each log a save event. Type 9 also caches a mutable copy of the
            // visible fragment's bitmap for scratch repair.
            Analytics.logEvent("照片扫描_编辑页_adjust_保存", "4.0");
        } else if (activity.projectType == 4) {
            Analytics.logEvent("照片扫描_编辑页_人像美颜_保存", "4.0");
        } else if (activity.projectType == 9) {
            Analytics.logEvent("照片扫描_编辑页_划痕修复_保存", "4.0");
            if (fragment != null && fragment.bitmap != null) {
                bitmap = fragment.bitmap;
                DeScratchBitmapCache.getInstance().setBitmapThree(bitmap.copy(bitmap.getConfig(), true));
            }
        }
        // Every project type, including ones not listed above, reaches this point, marks loading
        // as shown and opens the show screen via kind 7 on the UI thread.
        activity.loadingShown = true;
        activity.runOnUiThread(new GalleryActionTask(activity, 7));
    }

    public GalleryActionTask(AlbumGalleryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
