/*
 * Shows processed images as swipeable before/after pages in a ViewPager2, one page per result.
 * onCreate reads the intent extras and branches on projectType. Types 0, 1 and 13 hand page
 * building to GalleryTask on the shared thread pool. Every other type copies bitmaps out of
 * singleton caches on the main thread and opens the pager only when at least two pages exist.
 * pageBitmaps and pageTitles are parallel lists indexed by page. The per-result index lists record
 * where particular results landed so setupViewPager can choose the starting page and decide how
 * FLAG_SECURE is handled.
 */
package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapBlurUtils;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;

import app.billing.Analytics;
import app.billing.InstanceHolder;
import app.billing.VipManager;

import app.beauty3.CallbackDispatcher;

import app.dialog4.SaveLoadingDialog;

import app.dispatch3.DispatchTask;

import app.callback3.ActivityClickListener;
import app.callback3.BitmapCopier;
import app.callback3.GalleryClickListener;
import app.callback3.GalleryTask;
import app.callback3.PaintFactory;

import app.enhance.EnhanceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GalleryActivity extends FragmentActivity {

    public static final int DEFAULT_STATE = 0;
    public static final int UNUSED_FLAG = 0;

    @BindView(com.weltetec.moledetect.R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.tabPointsView)
    public LinearLayout tabPointsView;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.view_pager)
    public ViewPager2 viewPager;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    @BindView(R.id.bg_view)
    public View bgView;
    @BindView(R.id.iv_save)
    public ImageView ivSave;
    @BindView(R.id.bt_save)
    public View btSave;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    /**
     * Monitor that onStop holds while it clears isVisible.
     */
    public final Object lock = new Object();
    /**
     * Together with the dialog's own showing state, this decides whether onResume dismisses the
     * loading dialog.
     */
    public boolean isDialogShown = false;
    public boolean isFromHistory;
    public int projectType;
    public int taskMode;
    /**
     * Cleared under lock in onStop.
     */
    public boolean isVisible;
    public boolean isNormalVisible;
    public boolean isFaceVisible;
    public boolean isServerVisible;
    public int userSelectMode;
    /**
     * Page i of the pager shows pageBitmaps.get(i) under the title pageTitles.get(i), so both
     * lists must grow in step. The adapter reads this list directly for its page count.
     */
    public ArrayList<Bitmap> pageBitmaps;

    public ArrayList<String> pageTitles;
    /**
     * One dot per page, created in setupViewPager and restyled by updateIndicator.
     */
    public List<ImageView> indicatorViews;
    public FragmentStateAdapter pagerAdapter;
    public Bitmap blurredBackground;
    public Bitmap basicColorBitmap = null;
    public Bitmap colorizeAfterBitmap2 = null;
    public Bitmap colorizeAfterBitmap = null;
    public Bitmap serverColorBitmap = null;
    /**
     * Page positions of the denoise, portrait and server results, filled by prepareImages for type
     * 0. setupViewPager reads them to pick the starting page.
     */
    public List<Integer> basicDeNoiseIndexes = new ArrayList<>();
    public List<Integer> portraitIndexes = new ArrayList<>();
    public List<Integer> serverIndexes = new ArrayList<>();
    /**
     * Colorize result positions for type 1, with at most two entries: the first and second
     * colorize pages.
     */
    public List<Integer> colorizeIndexes = new ArrayList<>(2);
    /**
     * Created lazily by getLoadingDialog, so always reach it through that method.
     */
    public SaveLoadingDialog loadingDialog;
    public String saveMimeType;
    /**
     * One-shot request that the next onResume consumes to start the save flow through showLoading.
     */
    public boolean needShowLoading = false;
    public boolean useToon = false;

    /**
     * Restyles every dot. The dot at page becomes a selected 20x5 dp pill and the others become
     * 5x5 dp dots, all with 5 dp side margins. For example, with 3 pages and page 1, dots 0 and 2
     * are squares and dot 1 is wide.
     */
    public final void updateIndicator(int page) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(5), AppUtils.dpToPx(5));
        params.leftMargin = AppUtils.dpToPx(5);
        params.rightMargin = AppUtils.dpToPx(5);

        LinearLayout.LayoutParams selectParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(20), AppUtils.dpToPx(5));
        selectParams.leftMargin = AppUtils.dpToPx(5);
        selectParams.rightMargin = AppUtils.dpToPx(5);
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == page) {
                indicatorViews.get(i).setSelected(true);
                indicatorViews.get(i).setLayoutParams(selectParams);
            } else {
                indicatorViews.get(i).setSelected(false);
                indicatorViews.get(i).setLayoutParams(params);
            }
        }

    }

    /**
     * Returns the single dialog for this activity, creating it on first use so that show and
     * dismiss act on the same instance.
     */
    public final SaveLoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SaveLoadingDialog(this);
        }

        return loadingDialog;
    }

    /**
     * finish() runs after the default back handling, so the screen closes even if super handled
     * the press some other way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Reads the launch extras, wires the back and save buttons, then builds pages according to
     * projectType. Each synchronous branch closes the activity when fewer than two pages could be
     * produced. An exception thrown by setupViewPager is only printed, which leaves the activity
     * open without a working pager.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        useToon = getIntent().getBooleanExtra("useToon", false);
        isFromHistory = getIntent().getBooleanExtra("isFromHistory", false);
        isNormalVisible = getIntent().getBooleanExtra("isNormalVisible", false);
        isFaceVisible = getIntent().getBooleanExtra("isFaceVisible", false);
        isServerVisible = getIntent().getBooleanExtra("isServerVisible", false);
        userSelectMode = getIntent().getIntExtra("userSelectMode", 0);
        projectType = getIntent().getIntExtra("projectType", 0);
        getIntent().getIntExtra("faceCount", 1);
        taskMode = getIntent().getIntExtra("taskMode", 0);
        // Analytics distinguishes entry from history and entry from the home page for type 0 only.
        if (projectType == 0) {
            if (isFromHistory) {
                Analytics.logEvent("历史页_图片增强_进入预览页", "1.1");
            } else {
                Analytics.logEvent("主页_图片增强_进入预览页", "1.1");
            }
        }
        ivBack.setOnClickListener(new GalleryClickListener(this, 0));
        ivSave.setOnClickListener(new GalleryClickListener(this, 1));
        saveMimeType = getIntent().getStringExtra("saveMimeType");
        // Falls back to png when the caller gave no mime type.
        saveMimeType = saveMimeType == null ? "png" : saveMimeType;
        pageBitmaps = new ArrayList<>(3);
        pageTitles = new ArrayList<>(3);

        // The task codes passed to GalleryTask (2, 0, 4, and later 1, 3, 11) select what the task
        // does for this activity.
        if (projectType == 0) {
            GalleryTask galleryTask = new GalleryTask(this, 2);
            HandlerUtil.threadPool.submit(galleryTask);
        } else if (projectType == 1) {
            // Type 1 shows the top loading overlay and attaches a click listener to it while its
            // pages are being built.
            topLoading.setVisibility(View.VISIBLE);
            topLoading.setOnClickListener(ActivityClickListener.GALLERY);
            GalleryTask galleryTask = new GalleryTask(this, 0);
            HandlerUtil.threadPool.submit(galleryTask);
        } else if (projectType == 13) {
            GalleryTask galleryTask = new GalleryTask(this, 4);
            HandlerUtil.threadPool.submit(galleryTask);
        } else if (projectType == 4) {
            Analytics.logEvent("人像美颜_编辑页_预览", "2.8");
            boolean success = true;
            pageBitmaps = new ArrayList<>(3);
            pageTitles = new ArrayList<>(3);

            // Portrait beauty: page 0 is a mutable copy of the session's source bitmap, and page 1
            // is the session result when one exists.
            Bitmap originalBitmap = EnhanceSession.getInstance().cachedBitmap;

            if (BitmapUtil.isBitmapValid(originalBitmap)) {
                pageBitmaps.add(originalBitmap.copy(originalBitmap.getConfig(), true));
                String pageTitle1 = getApplicationContext().getString(R.string.before);
                pageTitles.add(pageTitle1);
                // 加入处理后的图
                if (EnhanceSession.getInstance().cachedResultBitmap != null) {
                    BitmapCopier.copyBitmapToList(EnhanceSession.getInstance().cachedResultBitmap, EnhanceSession.getInstance().cachedResultBitmap, true, this.pageBitmaps);
                    String pageTitle2 = this.getString(R.string.after);
                    pageTitles.add(pageTitle2);
                }
                // A before page without an after page is not enough to compare, so the activity
                // closes.
                if (pageTitles.size() < 2) {
                    // 没能生成图片
                    success = false;
                }
            } else {
                // 没能生成图片
                success = false;
            }

            if (!success) {
                this.finish();
            } else {
                try {
                    this.setupViewPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (projectType == 2) {
            boolean success = true;
            pageBitmaps = new ArrayList<>(3);
            pageTitles = new ArrayList<>(3);
            if (projectType == 2) {
                // Blur previews: up to six pages in a fixed order (before, Normal, Background,
                // Radial, Round, Line). Each page is added only if its cached bitmap is valid.
                // setupViewPager later finds pages by these exact title strings.
                if (BitmapUtil.isBitmapValid(BlurManager.getInstance().cachedBitmap6)) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap6, BlurManager.getInstance().cachedBitmap6, true, pageBitmaps);
                    String pageTitle1 = getString(R.string.before);
                    pageTitles.add(pageTitle1);
                }
                if (BitmapUtil.isBitmapValid(BlurManager.getInstance().cachedBitmap1)) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap1, BlurManager.getInstance().cachedBitmap1, true, pageBitmaps);
                    String pageTitle2 = getString(R.string.Normal);
                    pageTitles.add(pageTitle2);
                }
                if (BitmapUtil.isBitmapValid(BlurManager.getInstance().cachedBitmap2)) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap2, BlurManager.getInstance().cachedBitmap2, true, pageBitmaps);
                    String pageTitle3 = getString(R.string.Background);
                    pageTitles.add(pageTitle3);
                }
                if (BitmapUtil.isBitmapValid(BlurManager.getInstance().cachedBitmap3)) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap3, BlurManager.getInstance().cachedBitmap3, true, pageBitmaps);
                    String pageTitle4 = getString(R.string.Radial);
                    pageTitles.add(pageTitle4);
                }
                if (BitmapUtil.isBitmapValid(BlurManager.getInstance().cachedBitmap4)) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap4, BlurManager.getInstance().cachedBitmap4, true, pageBitmaps);
                    String pageTitle4 = getString(R.string.Round);
                    pageTitles.add(pageTitle4);
                }
                if (BitmapUtil.isBitmapValid(BlurManager.getInstance().cachedBitmap5)) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap5, BlurManager.getInstance().cachedBitmap5, true, pageBitmaps);
                    String pageTitle4 = getString(R.string.Line);
                    pageTitles.add(pageTitle4);
                }
            }

            // Two valid bitmaps are enough to open the pager, even when the before bitmap is
            // missing.
            if (pageTitles.size() < 2) {
                // 没能生成图片
                success = false;
            }

            if (!success) {
                this.finish();
            } else {
                try {
                    this.setupViewPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (projectType == 6) {
            boolean success = true;
            pageBitmaps = new ArrayList<>(2);
            pageTitles = new ArrayList<>(2);
            if (projectType == 6) {
                // Edit result: the before page copies the edit cache's result bitmap, and the
                // after page comes from its mask bitmap when that is not recycled.
                if (ImageEditCache.getInstance().getResultBitmap() != null) {
                    pageBitmaps.add(ImageEditCache.getInstance().getResultBitmap().copy(ImageEditCache.getInstance().getResultBitmap().getConfig(), true));
                    String pageTitle1 = getString(R.string.before);
                    pageTitles.add(pageTitle1);
                }
                if (ImageEditCache.getInstance().maskBitmap != null && !ImageEditCache.getInstance().maskBitmap.isRecycled()) {
                    BitmapCopier.copyBitmapToList(ImageEditCache.getInstance().maskBitmap, ImageEditCache.getInstance().maskBitmap, true, pageBitmaps);
                    String pageTitle2 = getString(R.string.after);
                    pageTitles.add(pageTitle2);
                }
            }

            if (pageTitles.size() < 2) {
                // 没能生成图片
                success = false;
            }

            if (!success) {
                this.finish();
            } else {
                try {
                    this.setupViewPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (projectType == 9) {
            boolean success = true;
            pageBitmaps = new ArrayList<>(2);
            pageTitles = new ArrayList<>(2);
            if (projectType == 9) {
                Bitmap bitmapOne = DeScratchBitmapCache.getInstance().bitmapOne;
                Bitmap bitmapTwo = DeScratchBitmapCache.getInstance().bitmapTwo;

                if (bitmapOne != null && !bitmapOne.isRecycled()) {
                    pageBitmaps.add(bitmapOne.copy(bitmapOne.getConfig(), true));
                    String pageTitle1 = getString(R.string.before);
                    pageTitles.add(pageTitle1);
                }
                // The after page is rendered fresh by ImageEnhancer.enhanceBasic with the
                // descratch project's params, so it needs the cached project as well as bitmapTwo.
                if (bitmapTwo != null && !bitmapTwo.isRecycled() && DeScratchBitmapCache.getInstance().project != null) {
                    pageBitmaps.add(ImageEnhancer.enhanceBasic(bitmapTwo, DeScratchBitmapCache.getInstance().project.projectDeScratch.param));
                    String pageTitle1 = getString(R.string.after);
                    pageTitles.add(pageTitle1);
                }
            }

            if (pageTitles.size() < 2) {
                // 没能生成图片
                success = false;
            }

            if (!success) {
                this.finish();
            } else {
                try {
                    this.setupViewPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (projectType == 10) {
            boolean success = true;
            pageBitmaps = new ArrayList<>(2);
            pageTitles = new ArrayList<>(2);
            if (projectType == 10) {
                Bitmap bitmapOne = DeHazeBitmapCache.getInstance().bitmapOne;
                Bitmap bitmap = null;
                // Dehaze mode 1 previews bitmapTwo. Any other mode previews bitmapThree. With no
                // project there is no after page.
                if (DeHazeBitmapCache.getInstance().project != null && DeHazeBitmapCache.getInstance().project.projectDeHaze.mode == 1) {
                    bitmap = DeHazeBitmapCache.getInstance().bitmapTwo;
                } else {
                    bitmap = DeHazeBitmapCache.getInstance().bitmapThree;
                }
                if (bitmapOne != null && !bitmapOne.isRecycled()) {
                    pageBitmaps.add(bitmapOne.copy(bitmapOne.getConfig(), true));
                    String pageTitle1 = getString(R.string.before);
                    pageTitles.add(pageTitle1);
                }

                // The dehaze after page is produced by ImageEnhancer.applyDehaze and is skipped
                // when no project is cached.
                if (bitmap != null && !bitmap.isRecycled() && DeHazeBitmapCache.getInstance().project != null) {
                    pageBitmaps.add(ImageEnhancer.applyDehaze(bitmap, DeHazeBitmapCache.getInstance().project.projectDeHaze.param));
                    String pageTitle2 = getString(R.string.after);
                    pageTitles.add(pageTitle2);
                }
            }

            if (pageTitles.size() < 2) {
                // 没能生成图片
                success = false;
            }

            if (!success) {
                this.finish();
            } else {
                try {
                    this.setupViewPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (projectType == 11) {
            boolean success = true;
            pageBitmaps = new ArrayList<>(2);
            pageTitles = new ArrayList<>(2);
            if (projectType == 11) {
                Bitmap bitmapOne = ProjectBitmapHolder.getInstance().mainBitmap;
                Bitmap bitmapTwo = ProjectBitmapHolder.getInstance().secondBitmap;
                if (bitmapOne != null && !bitmapOne.isRecycled()) {
                    pageBitmaps.add(bitmapOne.copy(bitmapOne.getConfig(), true));
                    String pageTitle1 = getString(R.string.before);
                    pageTitles.add(pageTitle1);
                }

                // The toon after page is rendered with projectToon's params and needs the cached
                // project.
                if (bitmapTwo != null && !bitmapTwo.isRecycled() && ProjectBitmapHolder.getInstance().project != null) {
                    pageBitmaps.add(ImageEnhancer.enhanceBasic(bitmapTwo, ProjectBitmapHolder.getInstance().project.projectToon.param));
                    String pageTitle2 = getString(R.string.after);
                    pageTitles.add(pageTitle2);
                }
            }

            if (pageTitles.size() < 2) {
                // 没能生成图片
                success = false;
            }

            if (!success) {
                this.finish();
            } else {
                try {
                    this.setupViewPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On false the activity closes and returns at once, so updateProHint is not reached.
            boolean hasImages = prepareImages();
            if (!hasImages) {
                finish();
                return;
            }
            setupViewPager();
        }
        updateProHint();
    }

    /**
     * Rebuilds pageBitmaps and pageTitles from EnhanceManager and the colorize fields. Page 0 is a
     * copy of the blank bitmap, and the method returns false when that bitmap is invalid. Types 0
     * and 1 also record result positions in the index lists. Those lists are appended to, not
     * reset, so each call adds more entries. Returns true only when at least two pages exist.
     */
    public final boolean prepareImages() {
        pageBitmaps = new ArrayList<>(3);
        pageTitles = new ArrayList<>(3);
        Bitmap originalBitmap = EnhanceManager.getInstance().getBlankBitmap();
        if (!BitmapUtil.isBitmapValid(originalBitmap)) {
            // 没能生成图片
            return false;
        }
        pageBitmaps.add(originalBitmap.copy(originalBitmap.getConfig(), true));

        String pageTitle1 = getApplicationContext().getString(R.string.before);
        pageTitles.add(pageTitle1);
        // For type 0, resultIndex is the position the next page will take. For example, with a
        // valid denoise page, a valid face page and a server page: denoise is at 1,
        // portraitIndexes gets 2 and serverIndexes gets 3. Without the denoise page, the face page
        // moves to 1.
        if (projectType == 0) {
            Project project = EnhanceManager.getInstance().project;
            if (project == null) {
                finish();
                return false;
            }

            // basicMode 2 picks the basic denoise flag, title and param; any other mode picks the
            // comic ones. getEnhanceParam(project, 0) makes the same choice.
            int resultIndex;

            // 去噪页
            if (isNormalVisible && BitmapUtil.isBitmapValid(EnhanceManager.getInstance().getPreview(project.basicMode == 2 ? project.isBasicDeNoise : project.isComicDeNoise))) {
                String pageTitle2 = project.basicMode == 2 ? getString(R.string.gallary_no_denoise_basic) : getString(R.string.gallary_no_denoise_comic);
                pageBitmaps.add(ImageEnhancer.enhanceBasic(EnhanceManager.getInstance().getPreview(project.basicMode == 2 ? project.isBasicDeNoise : project.isComicDeNoise), getEnhanceParam(project, 0)));
                pageTitles.add(pageTitle2);
                basicDeNoiseIndexes.add(1);
                resultIndex = 2;
            } else {
                resultIndex = 1;
            }

            // 人脸页
            if (isFaceVisible && BitmapUtil.isBitmapValid(EnhanceManager.getInstance().getMainBitmap(project.isPortraitDeNoise))) {
                // The portrait page is rendered with the face denoise param, and its position is
                // recorded for userSelectMode 1.
                String pageTitle2 = getString(R.string.gallary_nodnoise_portrait);
                pageBitmaps.add(ImageEnhancer.enhanceBasic(EnhanceManager.getInstance().getMainBitmap(project.isPortraitDeNoise), getEnhanceParam(project, 1)));
                pageTitles.add(pageTitle2);
                portraitIndexes.add(resultIndex);
                resultIndex++;
            }

            // 服务器页
            if (isServerVisible) {
                if (project.neeShowServerWm) {
                    Objects.requireNonNull(InstanceHolder.getInstance());
                }
                // The compare bitmap with curProject's server params is preferred. The base bitmap
                // with the project's own server params is used only when the first option is
                // unavailable.
                if (BitmapUtil.isBitmapValid(EnhanceManager.getInstance().getCompareBitmap()) && project.curProject != null) {
                    pageBitmaps.add(ImageEnhancer.enhanceWithFlag(EnhanceManager.getInstance().getCompareBitmap(), project.curProject.serverParam, false));
                    String pageTitle2 = getString(R.string.server_gallery_pro);
                    pageTitles.add(pageTitle2);
                    serverIndexes.add(resultIndex);
                } else if (BitmapUtil.isBitmapValid(EnhanceManager.getInstance().getBaseBitmap())) {
                    pageBitmaps.add(ImageEnhancer.enhanceWithFlag(EnhanceManager.getInstance().getBaseBitmap(), project.serverParam, false));
                    String pageTitle2 = getString(R.string.server_gallery_pro);
                    pageTitles.add(pageTitle2);
                    serverIndexes.add(resultIndex);
                }
            }
        } else if (projectType == 13) {
            if (EnhanceManager.getInstance().project == null) {
                finish();
                return false;
            }
            // taskMode 0 adds no after page, so prepareImages then returns false for type 13.
            if (taskMode != 0) {
                Bitmap resultBitmap = EnhanceManager.getInstance().getOutputBitmapByType(taskMode);
                if (BitmapUtil.isBitmapValid(resultBitmap)) {
                    String pageTitle2 = getString(R.string.after);
                    pageBitmaps.add(resultBitmap.copy(resultBitmap.getConfig(), true));
                    pageTitles.add(pageTitle2);
                }
            }
        } else if (projectType == 4) {
            if (EnhanceManager.getInstance().project == null) {
                finish();
                return false;
            }
            if (EnhanceSession.getInstance().cachedResultBitmap != null) {
                BitmapCopier.copyBitmapToList(EnhanceSession.getInstance().cachedResultBitmap, EnhanceSession.getInstance().cachedResultBitmap, true, this.pageBitmaps);
                String pageTitle2 = this.getString(R.string.after);
                pageTitles.add(pageTitle2);
            }
        } else if (projectType == 1) {
            // Type 1 pages come from the colorize bitmap fields, which must be filled before this
            // runs. resultIndex follows page positions as in type 0. For example, with all pages
            // present: basic at 1, colorizeIndexes [2, 3], server at 4.
            int resultIndex = 1;

            if (isNormalVisible && basicColorBitmap != null) {
                String pageTitle2 = getString(R.string.color_after_basic);
                pageTitles.add(pageTitle2);
                pageBitmaps.add(basicColorBitmap);
                resultIndex++;
            }

            // The first colorize page is optional. The second one is always added when
            // isFaceVisible is set, and it takes the next index.
            if (isFaceVisible) {
                if (colorizeAfterBitmap != null) {
                    String pageTitle2 = getString(R.string.colorize_gallery_after);
                    pageTitles.add(pageTitle2);
                    colorizeIndexes.add(resultIndex);
                    pageBitmaps.add(colorizeAfterBitmap);
                    resultIndex++;
                }
                String pageTitle2 = getString(R.string.colorize_gallery_after2);
                pageTitles.add(pageTitle2);
                colorizeIndexes.add(resultIndex);
                pageBitmaps.add(colorizeAfterBitmap2);
                resultIndex++;
            }

            if (isServerVisible) {
                if (serverColorBitmap != null) {
                    pageBitmaps.add(serverColorBitmap);
                    String pageTitle2 = getString(R.string.server_gallery_pro);
                    pageTitles.add(pageTitle2);
                    serverIndexes.add(resultIndex);
                }
            }
        }

        // A comparison needs the before page plus at least one result.
        return pageTitles.size() >= 2;
    }

    /**
     * Attaches the adapter, chooses the starting page, applies the FLAG_SECURE rule, wires the
     * page-change callback and builds the dot indicators. The index lists and pageTitles must
     * already be filled.
     */
    public final void setupViewPager() {
        pagerAdapter = new PageAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Stays at page 0, the before image, when no rule below matches.
        int curPage = 0;
        if (projectType == 0) {
            // userSelectMode 0 opens the denoise page and mode 1 the portrait page, each only if
            // exactly one index was recorded. Mode 2 opens the first server page.
            if (userSelectMode == 0) {
                if (basicDeNoiseIndexes.size() == 1) {
                    curPage = basicDeNoiseIndexes.get(0);
                }
            } else if (userSelectMode == 1) {
                if (portraitIndexes.size() == 1) {
                    curPage = portraitIndexes.get(0);
                }
            } else if (userSelectMode == 2) {
                curPage = serverIndexes.get(0);
            }
        } else if (projectType == 1) {
            // For type 1, mode 1 with strengthened denoise opens the second colorize page when
            // there are two (for example, [2, 3] gives 3), or the only page when there is one.
            // Without strengthened denoise it opens the first page of two.
            if (userSelectMode == 0) {
                curPage = 1;
            } else if (userSelectMode == 1) {
                if (EnhanceManager.getInstance().project.projectColorization.isStrengthenDeNoise) {
                    if (colorizeIndexes.size() == 2) {
                        curPage = colorizeIndexes.get(1);
                    } else if (colorizeIndexes.size() == 1) {
                        curPage = colorizeIndexes.get(0);
                    }
                } else {
                    if (colorizeIndexes.size() == 2) {
                        curPage = colorizeIndexes.get(0);
                    }
                }
            } else if (userSelectMode == 2) {
                curPage = serverIndexes.get(0);
            }
        } else if (projectType == 4) {
            curPage = 1;
        } else if (projectType == 2) {
            // 跳到当前所选择的模糊效果指定的页面
            int index = userSelectMode;
            // userSelectMode 0 to 4 maps to the Normal, Background, Radial, Round and Line titles.
            // The page is found with pageTitles.indexOf.
            if (index == 0) {
                String title = getString(R.string.Normal);
                curPage = pageTitles.indexOf(title);
            } else if (index == 1) {
                String title = getString(R.string.Background);
                curPage = pageTitles.indexOf(title);
            } else if (index == 2) {
                String title = getString(R.string.Radial);
                curPage = pageTitles.indexOf(title);
            } else if (index == 3) {
                String title = getString(R.string.Round);
                curPage = pageTitles.indexOf(title);
            } else if (index == 4) {
                String title = getString(R.string.Line);
                curPage = pageTitles.indexOf(title);
            }
            // A mode whose page is missing gives -1, which falls back to page 0.
            if (curPage < 0) {
                curPage = 0;
            }
        } else if (projectType == 6 || projectType == 9 || projectType == 10 || projectType == 11 || projectType == 13) {
            curPage = 1;
        }

        // FLAG_SECURE is only ever cleared here, never set. A type 0 server result page keeps
        // whatever secure state the window already had.
        if (projectType == 0 && serverIndexes.contains(curPage)) {
            // 服务器处理的结果页不清除 FLAG_SECURE
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The page is set without animation, and the headline is set by hand because the callback
        // is registered only afterwards.
        viewPager.setCurrentItem(curPage, false);
        tvHeadline.setText(pageTitles.get(curPage));
        // On every page change: update the title, hide save on page 0, refresh the pro badge
        // (which reads the new headline text), move the dot and apply the same FLAG_SECURE rule.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tvHeadline.setText(pageTitles.get(position));
                if (position == 0) {
                    btSave.setVisibility(View.INVISIBLE);
                } else {
                    btSave.setVisibility(View.VISIBLE);
                }
                updateProHint();
                updateIndicator(position);

                if (projectType == 0 && serverIndexes.contains(position)) {
                    // 服务器处理的结果页不清除 FLAG_SECURE
                } else {
                    AppUtil.clearSecureFlag(GalleryActivity.this);
                }
            }
        });

        // Dots start with 3 dp margins. updateIndicator then replaces every dot's layout params
        // with its own 5 dp sizing.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(5), AppUtils.dpToPx(5));
        params.leftMargin = AppUtils.dpToPx(3);
        params.rightMargin = AppUtils.dpToPx(3);

        // One dot per page bitmap, so the indicator count matches the adapter's item count.
        indicatorViews = new ArrayList<>(pageBitmaps.size());
        for (int i = 0; i < pageBitmaps.size(); i++) {
            indicatorViews.add(new ImageView(this));
            indicatorViews.get(i).setImageResource(R.drawable.selector_preview_page_indicator);
            this.tabPointsView.addView(indicatorViews.get(i), params);
        }
        updateIndicator(curPage);

        // Posting to the pager runs GalleryTask code 1 on the main thread after the pending layout
        // pass.
        viewPager.post(new GalleryTask(this, 1));
    }

    /**
     * Builds a blurred backdrop from page 0. Alpha bitmaps go to GalleryTask code 11 on the main
     * thread instead of being blurred. Other bitmaps are fitted to the screen and drawn into a
     * bitmap 1/50 the size of bgView. That small bitmap is blurred with radius 20 and stored, and
     * DispatchTask then receives bgView on the main thread.
     */
    public final void loadBlurredBackground() {
        Bitmap sourceBitmap = pageBitmaps.get(0);
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        // Alpha bitmaps are handed off without blurring.
        if (BitmapUtil.isAlphaBitmap(sourceBitmap)) {
            HandlerUtil.runOnMainDelayed(new GalleryTask(this, 11), 0L);
        } else {
            // Scale type 1 fits the source to the real screen width and height before it is
            // shrunk.
            Bitmap temp0 = BitmapUtil.resizeBitmapWithScaleType(sourceBitmap, AppUtils.getScreenWidth(), AppUtils.getScreenRealHeight(), 1, false);
            float startScale = 50f;

// 获取backgroundView的宽高
            int viewW = bgView.getMeasuredWidth();
            int viewH = bgView.getMeasuredHeight();
            float scaleW = 1.0f / startScale;
            float scaleH = 1.0f / startScale;

            // For example, a 1080x2340 bgView gives a 21x46 bitmap. bgView must be measured to at
            // least 50 px per side, because createBitmap rejects a zero width or height.
            int newWidth = (int) (viewW / startScale);
            int newHeight = (int) (viewH / startScale);

// 创建缩小后的Bitmap并准备绘制
            Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas scaledCanvas = new Canvas(scaledBitmap);

            // bgView's left and top offsets are divided by the same factor of 50, so the shrunken
            // drawing lines up with the view's position.
            float dx = -bgView.getLeft() / startScale;
            scaledCanvas.drawBitmap(temp0, 0, 0, PaintFactory.createTransformedPaint(-bgView.getTop(), startScale, scaledCanvas, dx, scaleW, scaleH, 2));
            float blurRadius = 20f;
            Bitmap finalBlurredBitmap = BitmapBlurUtils.blur(scaledBitmap, (int) blurRadius, true);
            // blur may return its input bitmap. Recycling it in that case would destroy the
            // result, so the input is recycled only when a different bitmap came back.
            if (finalBlurredBitmap != scaledBitmap) {
                BitmapUtil.recycleBitmap(scaledBitmap);
            }
            this.blurredBackground = finalBlurredBitmap;

            HandlerUtil.runOnMainDelayed(new DispatchTask(this, bgView), 0L);
        }
    }

    /**
     * Serves one GalleryFragment per entry in pageBitmaps.
     */
    public class PageAdapter extends FragmentStateAdapter {
        public final GalleryActivity outer = GalleryActivity.this;

        public PageAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        /**
         * Hands the fragment the page bitmap, a 1-based page number and the total page count. For
         * example, position 0 of 3 pages is shown as page 1 of 3.
         */
        @Override
        @NonNull
        public Fragment createFragment(int position) {
            GalleryFragment galleryFragment = new GalleryFragment(new CallbackDispatcher(this));
            Bitmap bitmap = pageBitmaps.get(position);
            int total = pagerAdapter.getItemCount();
            galleryFragment.bitmap = bitmap;
            galleryFragment.pageIndex = position + 1;
            galleryFragment.pageCount = total;
            return galleryFragment;
        }

        /**
         * Tracks pageBitmaps live, so the count follows the list's current size.
         */
        @Override
        public int getItemCount() {
            return pageBitmaps.size();
        }
    }

    /**
     * The page list is only emptied here, not recycled. Only the blurred background is recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        pageBitmaps.clear();
        BitmapUtil.recycleBitmap(blurredBackground);
    }


    /**
     * A pending needShowLoading request is cleared before showLoading, so it fires once. Otherwise
     * the pro badge is refreshed, and a loading dialog left open from an earlier save is
     * dismissed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needShowLoading) {
            needShowLoading = false;
            showLoading();
        } else {
            updateProHint();
            if (isDialogShown && getLoadingDialog().isShowing()) {
                getLoadingDialog().dismiss();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        synchronized (lock) {
            isVisible = false;
        }
    }

    /**
     * Shows the dialog on the calling thread first, then runs GalleryTask code 3 on the thread
     * pool.
     */
    public final void showLoading() {
        getLoadingDialog().show();
        GalleryTask galleryTask = new GalleryTask(this, 3);
        HandlerUtil.threadPool.submit(galleryTask);
    }

    /**
     * Maps a page kind to its params. Index 0 gives the denoise param (waifu when basicMode is 2,
     * comic otherwise), index 1 the face param, and any other index the server param.
     */
    public final EnhanceParam getEnhanceParam(Project project, int index) {
        EnhanceParam param = null;
        if (index == 0) {
            if (project.basicMode == 2) {
                param = project.deNoiseWaifuParam;
            } else {
                param = project.comicParam;
            }

        } else if (index == 1) {
            param = project.deNoiseFaceParam;
        } else {
            param = project.serverParam;
        }
        return param;
    }

    /**
     * Acts only for blur previews. The pro badge shows for a non-VIP user on the Background page
     * when the blur project is marked smart pro. It compares the current headline text, so it must
     * run after tvHeadline is updated.
     */
    public final void updateProHint() {
        if (projectType == 2) {
            Project project = BlurManager.getInstance().project;
            if (!VipManager.isVipNow() && getApplication().getString(R.string.Background).contentEquals(tvHeadline.getText()) && project.projectBlur.isSmartPro) {
                ivPro.setVisibility(View.VISIBLE);
            } else {
                ivPro.setVisibility(View.GONE);
            }
        }
    }
}
