/*
 * Shows an image as a swipeable before/after gallery in a ViewPager2, one page per result variant.
 * onCreate reads the intent extras (visibility flags, selectMode, projectType), then either fills
 * the parallel bitmaps and titles lists inline from the singleton caches or hands the work to
 * GalleryActionTask on HandlerUtil's thread pool. setupViewPager then attaches the adapter, picks
 * the starting page from selectMode and the recorded index lists, and builds one indicator dot per
 * page. The page-change callback keeps the headline, save button, pro badge and dots in step with
 * the current page. The lock field guards isActive, which onStop clears.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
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

import app.beauty3.CallbackDispatcher;
import app.billing.VipManager;
import app.callback3.ActionRunnable;
import app.callback3.BitmapCopier;
import app.callback3.PaintFactory;
import app.callback3.ToolClickListener;
import app.dialog4.SaveLoadingDialog;
import app.enhance.EnhanceManager;
import app.album.listener.AlbumGalleryClickListener;
import app.album.listener.GalleryActionTask;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapBlurUtils;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.ImageEnhancer;

import java.util.ArrayList;
import java.util.List;

//相册 图库
public class AlbumGalleryActivity extends FragmentActivity {

    /**
     * Serves as projectType 0, as selectMode 0 and as child index 0 in selectEnhanceParam.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Chooses where the pages come from. onCreate branches on 0, 1, 2, 4, 6 and 9, and any other
     * value goes through prepareBitmaps.
     */
    public int projectType;
    /**
     * These three flags come from the intent and decide which result pages prepareBitmaps adds for
     * projectType 0 and 1.
     */
    public boolean normalVisible;
    public boolean faceVisible;
    public boolean serverVisible;
    /**
     * Picks the page setupViewPager opens on; what each value means depends on projectType.
     */
    public int selectMode;

    @BindView(com.weltetec.moledetect.R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_save)
    public TextView btnSave;

    @BindView(R.id.bt_save)
    public View btSave;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    @BindView(R.id.view_pager)
    public ViewPager2 viewPager;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.tabPointsView)
    public LinearLayout tabPointsView;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;

    /**
     * Holds one dot per bitmap, built in setupViewPager, so dot i always matches page i.
     */
    public List<ImageView> indicatorViews;
    /**
     * Parallel to titles: entry i is the image and headline for pager page i. When its source
     * exists, the before image is added first.
     */
    public ArrayList<Bitmap> bitmaps;
    public ArrayList<String> titles;
    /**
     * createFragment reads its item count from here, so it must be assigned before the pager asks
     * for pages.
     */
    public FragmentStateAdapter pagerAdapter;
    public SaveLoadingDialog loadingDialog;

    /**
     * onStop clears isActive while holding this lock.
     */
    public final Object lock = new Object();
    public boolean isActive;

    /**
     * When this is true, onResume dismisses the loading dialog if it is still showing.
     */
    public boolean loadingShown = false;

    /**
     * These are the colorize and server results for projectType 1. prepareBitmaps appends each one
     * only when its flag allows it.
     */
    public Bitmap colorBasicAfter = null;
    public Bitmap colorizeAfter2 = null;
    public Bitmap colorizeAfter = null;
    public Bitmap proAfter = null;

    /**
     * Each list records the pager positions where prepareBitmaps placed a page of that kind, so
     * setupViewPager can jump to it. For example, with normal and face both visible, the basic
     * page lands at 1 and the portrait page at 2.
     */
    public List<Integer> basicDenoiseIndices = new ArrayList<>();
    public List<Integer> portraitDenoiseIndices = new ArrayList<>();
    public List<Integer> serverIndices = new ArrayList<>();
    public List<Integer> colorizeIndices = new ArrayList<>(2);

    @BindView(R.id.bg_view)
    public View bgView;
    /**
     * Holds the blurred background built by applyBlurBackground; onDestroy recycles it.
     */
    public Bitmap blurBitmap;

    @Override
    public void onStop() {
        super.onStop();
        synchronized (lock) {
            isActive = false;
            return;
        }
    }


    //返回
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the list drops the page references. blurBitmap is owned here, so it is recycled
        // explicitly.
        bitmaps.clear();
        BitmapUtil.recycleBitmap(blurBitmap);
    }

    /**
     * Requires a non-empty bitmaps list and a measured bgView. A zero measured size makes
     * Bitmap.createBitmap throw IllegalArgumentException.
     */
    public final void applyBlurBackground() {
        Bitmap origin = bitmaps.get(0);
        if (origin == null || origin.isRecycled()) {
            return;
        }
        // Images with alpha skip the blur entirely and post task 9 instead.
        if (BitmapUtil.isAlphaBitmap(origin)) {
            HandlerUtil.runOnMainDelayed(new GalleryActionTask(this, 9), 0);
            return;
        }
        origin = BitmapUtil.resizeBitmapWithScaleType(
                origin, AppUtils.getScreenWidth(),
                AppUtils.getScreenRealHeight(),
                1, false);

        // 0.02 is 1/blurScale, so the image is drawn at one fiftieth of its size. For example, a
        // 1080x2340 bgView gives a 21x46 target, since 1080/50=21.6 and 2340/50=46.8 truncate.
        float scale = 0.02f;
        float blurScale = 50f;//模糊的scale
        int blurRaius = 20;//模糊的半径 越大模糊值越高
        Bitmap res = Bitmap.createBitmap(
                (int) (bgView.getMeasuredWidth() / blurScale), (int) (bgView.getMeasuredHeight() / blurScale),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(res);
        canvas.drawBitmap(origin, 0, 0,
                PaintFactory.createTransformedPaint(-bgView.getTop(),
                        blurScale, canvas, -bgView.getLeft() / blurScale, scale, scale, 2));

        //根据原始图片
        Bitmap blurBitmap = BitmapBlurUtils.blur(res, blurRaius, true);
        // blur may return res itself. Recycling res only when it differs keeps the result from
        // being recycled.
        if (blurBitmap != res) {
            BitmapUtil.recycleBitmap(res);
        }
        res = blurBitmap;
        // Kept in the field so onDestroy can recycle it.
        this.blurBitmap = res;
        // ActionRunnable receives bgView and is posted through HandlerUtil with zero delay to
        // apply the background.
        HandlerUtil.runOnMainDelayed(new ActionRunnable(this, bgView), 0);
    }

    /**
     * Gives the selected dot a 20x5dp shape and every other dot 5x5dp, all with 5dp side margins.
     * An index outside the list leaves every dot unselected.
     */
    public final void updateIndicator(int index) {
        LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(5), AppUtils.dpToPx(5));
        indicatorLayoutParams.leftMargin = AppUtils.dpToPx(5);
        indicatorLayoutParams.rightMargin = AppUtils.dpToPx(5);

        LinearLayout.LayoutParams indicatorLayoutParamsSelected = new LinearLayout.LayoutParams(AppUtils.dpToPx(20), AppUtils.dpToPx(5));
        indicatorLayoutParamsSelected.leftMargin = AppUtils.dpToPx(5);
        indicatorLayoutParamsSelected.rightMargin = AppUtils.dpToPx(5);
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == index) {
                indicatorViews.get(i).setSelected(true);
                indicatorViews.get(i).setLayoutParams(indicatorLayoutParamsSelected);
            } else {
                indicatorViews.get(i).setSelected(false);
                indicatorViews.get(i).setLayoutParams(indicatorLayoutParams);
            }
        }
    }

    /**
     * The dialog is created on first use and reused after that.
     */
    public final SaveLoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SaveLoadingDialog(AlbumGalleryActivity.this);
        }
        return loadingDialog;
    }


    /**
     * Rebuilds bitmaps and titles for projectType 0, 4 and 1, with a copy of the blank bitmap as
     * page 0. It returns false when that bitmap is invalid or the project is missing; in the
     * second case finish is called first. Otherwise it returns true only when at least one result
     * page follows the before page.
     */
    public final boolean prepareBitmaps() {
        Project project;
        int index;
        bitmaps = new ArrayList<>(3);
        titles = new ArrayList<>(3);
        Bitmap baseBitmap = EnhanceManager.getInstance().getBlankBitmap();
        if (!BitmapUtil.isBitmapValid(baseBitmap)) {
            return false;
        }
        // The copy is mutable and separate from the bitmap EnhanceManager holds.
        bitmaps.add(baseBitmap.copy(baseBitmap.getConfig(), true));
        String title = getApplicationContext().getString(R.string.before);
        titles.add(title);
        if (projectType == DEFAULT_VALUE) {
            project = EnhanceManager.getInstance().project;
            if (project == null) {
                finish();
                return false;
            }

            // index is the position of the next page to add; position 0 is the before page.
            index = 1;
            // basicMode 2 takes the preview for isBasicDeNoise; any other mode takes it for
            // isComicDeNoise.
            if (normalVisible && BitmapUtil.isBitmapValid(
                    EnhanceManager.getInstance().getPreview(
                            project.basicMode == 2 ?
                                    project.isBasicDeNoise : project.isComicDeNoise))) {
                title = getString(R.string.gallary_no_denoise_basic);
                bitmaps.add(ImageEnhancer.enhanceBasic(
                        EnhanceManager.getInstance().getPreview(
                                project.basicMode == 2 ?
                                        project.isBasicDeNoise : project.isComicDeNoise),
                        selectEnhanceParam(project, DEFAULT_VALUE, project.basicDeNoiseMode)));
                titles.add(title);
                basicDenoiseIndices.add(index++);
            }
            if (faceVisible && BitmapUtil.isBitmapValid(
                    EnhanceManager.getInstance().getMainBitmap(project.isPortraitDeNoise))) {
                title = getString(R.string.gallary_nodnoise_portrait);
                bitmaps.add(ImageEnhancer.enhanceBasic(
                        EnhanceManager.getInstance().getMainBitmap(project.isPortraitDeNoise),
                        selectEnhanceParam(project, 1, project.portraitDeNoiseMode)));
                titles.add(title);
                portraitDenoiseIndices.add(index++);
            }
            // The server page uses project.serverParam directly instead of going through
            // selectEnhanceParam.
            if (serverVisible && BitmapUtil.isBitmapValid(EnhanceManager.getInstance().getBaseBitmap())) {
                Bitmap bitmap = ImageEnhancer.enhanceBasic(EnhanceManager.getInstance().getBaseBitmap(), project.serverParam);
                bitmaps.add(bitmap);
                title = getString(R.string.server_gallery_pro);
                titles.add(title);
                serverIndices.add(index++);
            }
        } else if (projectType == 4) {
            if (EnhanceManager.getInstance().project == null) {
                finish();
                return false;
            }
            // Both source arguments are the same cached result bitmap.
            if (EnhanceSession.getInstance().cachedResultBitmap != null) {
                BitmapCopier.copyBitmapToList(EnhanceSession.getInstance().cachedResultBitmap,
                        EnhanceSession.getInstance().cachedResultBitmap,
                        true,
                        bitmaps);
                title = getString(R.string.after);
                titles.add(title);
            }
        } else if (projectType == 1) {
            // When the basic color page is added it takes position 1, so colorize pages start at
            // 2.
            if (normalVisible && colorBasicAfter != null) {
                title = getString(R.string.color_after_basic);
                titles.add(title);
                bitmaps.add(colorBasicAfter);
                index = 2;
            } else {
                index = 1;
            }
            if (faceVisible) {
                if (colorizeAfter != null) {
                    title = getString(R.string.colorize_gallery_after);
                    titles.add(title);
                    colorizeIndices.add(index++);
                    bitmaps.add(colorizeAfter);
                }
                // This second colorize page is added whenever faceVisible is set.
                title = getString(R.string.colorize_gallery_after2);
                titles.add(title);
                colorizeIndices.add(index++);
                bitmaps.add(colorizeAfter2);
            }
            if (serverVisible && proAfter != null) {
                bitmaps.add(proAfter);
                title = getString(R.string.server_gallery_pro);
                titles.add(title);
                serverIndices.add(index++);
            }
        }
        // For example, type 0 with only the normal page valid gives [before, basic], a size of 2,
        // so the result is true.
        return titles.size() >= 2;
    }

    /**
     * Needs bitmaps and titles filled and non-empty, because titles.get(currentIndex) runs before
     * any page is shown.
     */
    public final void setupViewPager() {
        pagerAdapter = new GalleryPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        int currentIndex = 0;
        if (projectType == DEFAULT_VALUE) {
            if (selectMode == DEFAULT_VALUE) {
                // Jumps to the basic page only when exactly one was recorded; otherwise it stays
                // on page 0.
                currentIndex = basicDenoiseIndices.size() == 1 ? basicDenoiseIndices.get(0) : 0;
            } else if (selectMode == 1) {
                currentIndex = portraitDenoiseIndices.size() == 1 ? portraitDenoiseIndices.get(0) : 0;
            } else if (selectMode == 2) {
                // Needs a recorded server page; an empty serverIndices makes get(0) throw
                // IndexOutOfBoundsException.
                currentIndex = serverIndices.get(0);
            }
        } else if (projectType == 1) {
            if (selectMode != DEFAULT_VALUE) {
                if (selectMode == 1) {
                    // With strengthened denoise, the second of two colorize pages is chosen, or
                    // the only one if just one exists. Without it, the first of two is chosen. Any
                    // other case stays on page 0.
                    if (EnhanceManager.getInstance().project.projectColorization.isStrengthenDeNoise) {
                        if (colorizeIndices.size() == 2) {
                            currentIndex = colorizeIndices.get(1);
                        } else if (colorizeIndices.size() == 1) {
                            currentIndex = colorizeIndices.get(0);
                        }
                    } else {
                        if (colorizeIndices.size() == 2) {
                            currentIndex = colorizeIndices.get(0);
                        }
                    }
                } else if (selectMode == 2) {
                    currentIndex = serverIndices.get(0);
                }
            } else {
                currentIndex = 1;
            }
        } else if (projectType == 4) {
            // Types 4, 6 and 9 open on page 1, the first page after before.
            currentIndex = 1;
        } else if (projectType == 2) {
            if (selectMode == 0) {
                // Pages are found by title text. A missing title gives -1, which falls back to
                // page 0 below.
                currentIndex = titles.indexOf(getString(R.string.Normal));
            } else if (selectMode == 1) {
                currentIndex = titles.indexOf(getString(R.string.Background));
            } else if (selectMode == 2) {
                currentIndex = titles.indexOf(getString(R.string.Radial));
            } else if (selectMode == 3) {
                currentIndex = titles.indexOf(getString(R.string.Round));
            } else if (selectMode == 4) {
                currentIndex = titles.indexOf(getString(R.string.Line));
            }
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        } else if (projectType == 6) {
            currentIndex = 1;
        } else if (projectType == 9) {
            currentIndex = 1;
        }
        // Passing false jumps without the scroll animation. The headline for the starting page is
        // set directly here, and the callback registered below handles later changes.
        viewPager.setCurrentItem(currentIndex, false);
        tvHeadline.setText(titles.get(currentIndex));

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tvHeadline.setText(titles.get(position));
                // Page 0 is the before page. INVISIBLE hides the save button but keeps its layout
                // space.
                if (position == 0) {
                    btSave.setVisibility(View.INVISIBLE);
                } else {
                    btSave.setVisibility(View.VISIBLE);
                }
                updateProBadge();
                updateIndicator(position);
            }
        });

        // These 3dp margins last only until the updateIndicator call below replaces them with 5dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(5), AppUtils.dpToPx(5));
        layoutParams.leftMargin = AppUtils.dpToPx(3);
        layoutParams.rightMargin = AppUtils.dpToPx(3);
        indicatorViews = new ArrayList<>(bitmaps.size());
        for (int i = 0; i < bitmaps.size(); i++) {
            ImageView pointView = new ImageView(this);
            pointView.setImageResource(R.drawable.selector_preview_page_indicator);
            indicatorViews.add(pointView);
            tabPointsView.addView(indicatorViews.get(i), layoutParams);
        }
        updateIndicator(currentIndex);

        // View.post runs task 2 on the UI thread after the pager has its adapter and dots.
        viewPager.post(new GalleryActionTask(this, 2));
    }

    /**
     * The dialog is shown first, then task 0 runs on the thread pool.
     */
    public final void showLoadingAndRun() {
        getLoadingDialog().show();
        HandlerUtil.threadPool.submit(new GalleryActionTask(this, 0));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_gallery);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        intent.getBooleanExtra("isFromHistory", false);
        normalVisible = getIntent().getBooleanExtra("isNormalVisible", false);
        faceVisible = getIntent().getBooleanExtra("isFaceVisible", false);
        serverVisible = getIntent().getBooleanExtra("isServerVisible", false);
        selectMode = getIntent().getIntExtra("userSelectMode", 0);
        projectType = getIntent().getIntExtra("projectType", DEFAULT_VALUE);
        getIntent().getIntExtra("faceCount", 1);
        ivBack.setOnClickListener(new AlbumGalleryClickListener(this, 0));
        btnSave.setOnClickListener(new AlbumGalleryClickListener(this, 1));
        getIntent().getStringExtra("saveMimeType");
        // Both lists exist before any branch runs, so later code never sees null; several branches
        // replace them with fresh lists.
        bitmaps = new ArrayList<>(3);
        titles = new ArrayList<>(3);

        //basic type
        if (projectType == DEFAULT_VALUE) {
            // For type 0 the pages are built off the main thread by task 1. Type 1 shows
            // topLoading and runs task 3.
            HandlerUtil.threadPool.submit(new GalleryActionTask(this, 1));
        } else if (projectType == 1) {
            topLoading.setVisibility(View.VISIBLE);
            topLoading.setOnClickListener(ToolClickListener.ALBUM_GALLERY);
            HandlerUtil.threadPool.submit(new GalleryActionTask(this, 3));
        } else if (projectType == 4) {
            bitmaps = new ArrayList<>(3);
            titles = new ArrayList<>(3);
            boolean showSuccess = false;
            // Type 4 takes its before image from EnhanceSession's cachedBitmap instead of
            // EnhanceManager's blank bitmap.
            Bitmap baseBitmap = EnhanceSession.getInstance().cachedBitmap;
            if (BitmapUtil.isBitmapValid(baseBitmap)) {
                bitmaps.add(baseBitmap.copy(baseBitmap.getConfig(), true));
                String title = getApplicationContext().getString(R.string.before);
                titles.add(title);
                if (EnhanceSession.getInstance().cachedResultBitmap != null) {
                    BitmapCopier.copyBitmapToList(EnhanceSession.getInstance().cachedResultBitmap,
                            EnhanceSession.getInstance().cachedResultBitmap,
                            true,
                            bitmaps);
                    title = getString(R.string.after);
                    titles.add(title);
                }
                showSuccess = titles.size() >= 2;
            }
            if (!showSuccess) {
                finish();
            } else {
                // Exceptions from setupViewPager are printed and swallowed, so the activity stays
                // open.
                try {
                    setupViewPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (projectType == 2) {
            bitmaps = new ArrayList<>(3);
            titles = new ArrayList<>(3);
            if (projectType == 2) {
                // cachedBitmap6 becomes the before page, and 1 to 5 get the Normal, Background,
                // Radial, Round and Line titles. setupViewPager later finds its starting page by
                // these title texts.
                if (BlurManager.getInstance().cachedBitmap6 != null) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap6, BlurManager.getInstance().cachedBitmap6,
                            true, bitmaps);
                    titles.add(getString(R.string.before));
                }
                if (BlurManager.getInstance().cachedBitmap1 != null) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap1, BlurManager.getInstance().cachedBitmap1,
                            true, bitmaps);
                    titles.add(getString(R.string.Normal));
                }
                if (BlurManager.getInstance().cachedBitmap2 != null) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap2, BlurManager.getInstance().cachedBitmap2,
                            true, bitmaps);
                    titles.add(getString(R.string.Background));
                }
                if (BlurManager.getInstance().cachedBitmap3 != null) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap3, BlurManager.getInstance().cachedBitmap3,
                            true, bitmaps);
                    titles.add(getString(R.string.Radial));
                }
                if (BlurManager.getInstance().cachedBitmap4 != null) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap4, BlurManager.getInstance().cachedBitmap4,
                            true, bitmaps);
                    titles.add(getString(R.string.Round));
                }
                if (BlurManager.getInstance().cachedBitmap5 != null) {
                    BitmapCopier.copyBitmapToList(BlurManager.getInstance().cachedBitmap5, BlurManager.getInstance().cachedBitmap5,
                            true, bitmaps);
                    titles.add(getString(R.string.Line));
                }
            }
            boolean showSuccess = false;
            if (titles.size() >= 2) {
                showSuccess = true;
            }
            if (!showSuccess) {
                finish();
            } else {
                try {
                    setupViewPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (projectType == 6) {
            bitmaps = new ArrayList<>(2);
            titles = new ArrayList<>(2);
            if (projectType == 6) {
                // The edit cache's result bitmap is shown as before and its mask bitmap as after.
                if (ImageEditCache.getInstance().getResultBitmap() != null) {
                    bitmaps.add(ImageEditCache.getInstance().getResultBitmap().copy(ImageEditCache.getInstance().getResultBitmap().getConfig(), true));
                    titles.add(getString(R.string.before));
                }
                if (ImageEditCache.getInstance().maskBitmap != null && !ImageEditCache.getInstance().maskBitmap.isRecycled()) {
                    BitmapCopier.copyBitmapToList(ImageEditCache.getInstance().maskBitmap, ImageEditCache.getInstance().maskBitmap,
                            true, bitmaps);
                    titles.add(getString(R.string.after));
                }
            }
            boolean showSuccess = false;
            if (titles.size() >= 2) {
                showSuccess = true;
            }
            if (!showSuccess) {
                finish();
            } else {
                try {
                    setupViewPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (projectType == 9) {
            bitmaps = new ArrayList<>(2);
            titles = new ArrayList<>(2);
            if (projectType == 9) {
                Bitmap bitmap1 = DeScratchBitmapCache.getInstance().bitmapOne;
                Bitmap bitmap2 = DeScratchBitmapCache.getInstance().bitmapTwo;
                if (bitmap1 != null && !bitmap1.isRecycled()) {
                    bitmaps.add(bitmap1.copy(bitmap1.getConfig(), true));
                    titles.add(getString(R.string.before));
                }
                if (bitmap2 != null && !bitmap2.isRecycled()) {
                    // The after page is the second de-scratch bitmap, passed through enhanceBasic
                    // with the de-scratch project's enhanceParam.
                    bitmaps.add(ImageEnhancer.enhanceBasic(bitmap2, DeScratchBitmapCache.getInstance().project.projectDeScratch.enhanceParam));
                    titles.add(getString(R.string.after));
                }
            }
            boolean showSuccess = false;
            if (titles.size() >= 2) {
                showSuccess = true;
            }
            if (!showSuccess) {
                finish();
            } else {
                try {
                    setupViewPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other project type goes through prepareBitmaps, and a false result ends the
            // activity.
            if (!prepareBitmaps()) {
                finish();
                return;
            }
            setupViewPager();
        }
        // updateProBadge acts only for projectType 2.
        updateProBadge();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateProBadge();
        // The dialog is dismissed only when loadingShown is set, so a dialog shown without that
        // flag stays open.
        if (loadingShown && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    /**
     * child 0 picks from the basic parameter sets and child 1 from the face sets, each by mode 0
     * to 3. Any other child returns serverParam. An unmatched mode for child 0 or 1 falls through
     * to notDeNoiseWaifuParam; for example, child 1 with mode 3 gives deNoiseFaceParam, and child
     * 0 with mode 7 gives notDeNoiseWaifuParam.
     */
    public final EnhanceParam selectEnhanceParam(Project project, int child, int mode) {
        if (child == 0) {
            if (mode == 0) {
                return project.notAnyDeNoiseParam;
            } else if (mode == 1) {
                return project.deNoiseHighParam;
            } else if (mode == 2) {
                return project.notDeNoiseWaifuParam;
            } else if (mode == 3) {
                return project.deNoiseWaifuParam;
            }
        } else if (child == 1) {
            if (mode == 0) {
                return project.notAnyDeNoiseFaceParam;
            } else if (mode == 1) {
                return project.deNoiseHighFaceParam;
            } else if (mode == 2) {
                return project.notDeNoiseFaceParam;
            } else if (mode == 3) {
                return project.deNoiseFaceParam;
            }
        } else {
            return project.serverParam;
        }
        return project.notDeNoiseWaifuParam;
    }

    /**
     * Its page count is the current size of bitmaps, so each page index maps straight to one entry
     * in bitmaps.
     */
    public class GalleryPagerAdapter extends FragmentStateAdapter {
        public final AlbumGalleryActivity outer = AlbumGalleryActivity.this;

        public GalleryPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each fragment gets the bitmap at its position, a 1-based pageIndex and the total
            // count. For example, position 0 of 3 pages gives pageIndex 1 and pageCount 3.
            GalleryFragment fragment = new GalleryFragment(new CallbackDispatcher(this));
            Bitmap bitmap = bitmaps.get(position);
            int itemCount = pagerAdapter.getItemCount();
            fragment.bitmap = bitmap;
            fragment.pageIndex = position + 1;
            fragment.pageCount = itemCount;
            return fragment;
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

    }

    /**
     * The badge is shown only for type 2, when the user is not VIP, the headline text equals the
     * Background title and the blur project's isSmartPro is set. Every other type-2 case hides it.
     */
    public final void updateProBadge() {
        if (projectType == 2) {
            Project project = BlurManager.getInstance().project;
            if (!VipManager.isVipNow() &&
                    getApplication().getString(R.string.Background).contentEquals(tvHeadline.getText())
                    && project.projectBlur.isSmartPro) {
                ivPro.setVisibility(View.VISIBLE);
            } else {
                ivPro.setVisibility(View.GONE);
            }
        }
    }

}
