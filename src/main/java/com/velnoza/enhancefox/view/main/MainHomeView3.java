/*
 * Builds the home screen's feature panel from main_home3 and uses BaseApplication flags to choose
 * which feature modules are visible. The constructor binds the views with ButterKnife and queues
 * two banner videos to load on a background scheduler, the second only when enhanceVideoEnabled is
 * set. It gives the comparison views their before/after images and attaches listener objects that
 * hold a reference back to this view. Clicks pass through onViewClicked to MainActivity, either as
 * chooseFromAlbum with a mode number or as a MainActionTask run under runWithPermission. Nothing
 * navigates unless the stored context is a MainActivity.
 */
package com.velnoza.enhancefox.view.main;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.billing.Analytics;
import app.billing.CreditManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.callback3.DismissHandler;
import app.callback3.MainActionTask;

import app.callback4.ActionCallback;

import app.click.ClickGuard;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.FeatureFlags;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.view.ObservableScrollView;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.contrast.HomeContrastViewC;

import app.contrast.ScrollSetupRunnable;

import video.export.HomePanelHandler;

import app.history2.HomeContrastListener;
import app.history2.HomeImportNavListener;
import app.history2.HomeAdjustNavListener;
import app.history2.HomeDeScratchNavListener;

import app.init.CrashCallback;
import app.init.MultiCallback;

import java.util.ArrayList;
import java.util.Objects;

import app.album.listener.TaskRunnable;

import app.panel.CallbackHandler;

import util.thread.ThreadUtil;

import app.video4.PlayerSurfaceView;

public class MainHomeView3 extends FrameLayout {

    /**
     * Bound from ll_enhance. It receives the scroll-changed listener and the deferred setup
     * runnable.
     */
    @BindView(R.id.ll_enhance)
    public ObservableScrollView scrollView;
    @BindView(R.id.cs_eh)
    public ContrastView csEh;
    @BindView(R.id.cs_adjust2)
    public ContrastView csAdjust2;
    @BindView(R.id.video_container3)
    public RelativeLayout videoContainer3;
    @BindView(R.id.video_container2)
    public RelativeLayout videoContainer2;
    @BindView(R.id.cs_de_scratch)
    public ContrastView csDeScratch;
    @BindView(R.id.cs_toon_photo)
    public ContrastView csToonPhoto;
    /**
     * These HomeContrastViewC cards show fixed left/right images. The ContrastView fields above
     * play a before/after animation instead.
     */
    @BindView(R.id.cs_colorize)
    public HomeContrastViewC csColorize;
    @BindView(R.id.cs_selfie)
    public HomeContrastViewC csSelfie;
    @BindView(R.id.cs_retouch)
    public HomeContrastViewC csRetouch;
    @BindView(R.id.cs_retouch_1)
    public HomeContrastViewC csRetouch1;
    @BindView(R.id.cs_de_haze)
    public HomeContrastViewC csDehaze;
    @BindView(R.id.cs_blur)
    public HomeContrastViewC csBlur;
    @BindView(R.id.cs_adjust)
    public HomeContrastViewC csAdjust;
    @BindView(R.id.rl_colorize_module)
    public View rlColorizeModule;
    @BindView(R.id.rl_selfie_module)
    public View rlSelfieModule;
    @BindView(R.id.rl_retouch_module)
    public View rlRetouchModule;
    @BindView(R.id.rl_retouch_1_module)
    public View rlRetouchModule1;
    @BindView(R.id.rl_dehaze_module)
    public View rlDeHazeModule;
    @BindView(R.id.rl_blur_module)
    public View rlBlurModule;
    @BindView(R.id.rl_adjust_module)
    public View rlAdjustModule;
    @BindView(R.id.cv_adjust_module2)
    public View cvAdjustModule2;
    @BindView(R.id.rl_adjust_module2)
    public View rlAdjustModule2;
    @BindView(R.id.rl_adjust_module3)
    public View rlAdjustModule3;
    @BindView(R.id.rl_retouch)
    public View rlRetouch;
    @BindView(R.id.rl_colorize)
    public View rlColorize;
    @BindView(R.id.cv_de_scratch)
    public View cvDeScratchModule;
    @BindView(R.id.rl_de_scratch_module)
    public View rlDeScratchModule;
    @BindView(R.id.rl_eh_module)
    public View rlEnhanceModule;
    @BindView(R.id.rl_toon_photo_module)
    public RelativeLayout rlToonPhotoModule;
    @BindView(R.id.cv_toon_photo)
    public View cvToonPhotoModule;
    @BindView(R.id.bt_toon_hub)
    public ImageView btToonHub;

    /**
     * The enhance-video card is hidden when enhanceVideoEnabled is false; a tap on its container
     * starts MainActionTask 8.
     */
    @BindView(R.id.cv_enhance_video_module)
    public View cvEnhanceVideoModule;
    @BindView(R.id.enhance_video_shadow)
    public ImageView enhanceVideoShadow;
    @BindView(R.id.rl_enhance_video_module)
    public View rlEnhanceVideoModule;
    @BindView(R.id.cv_frame_rate_module)
    public View cvFrameRateModule;
    @BindView(R.id.frame_rate_shadow)
    public ImageView frameRateShadow;
    @BindView(R.id.rl_frame_rate_module)
    public View rlFrameRateModule;
    @BindView(R.id.ll_colorize_selfie)
    public View llColorizeSelfie;
    @BindView(R.id.rl_adjust)
    public View rlAdjust;
    @BindView(R.id.tv_colorize)
    public TextView tvColorize;
    @BindView(R.id.tv_selfie)
    public TextView tvSelfie;
    @BindView(R.id.tv_retouch)
    public TextView tvRetouch;
    @BindView(R.id.tv_blur)
    public TextView tvBlur;
    @BindView(R.id.tv_adjust)
    public TextView tvAdjust;
    @BindView(R.id.ll_dehaze_retouch)
    public LinearLayout llDehazeRetouch;
    @BindView(R.id.tv_adjust3)
    public TextView tvAdjust3;
    @BindView(R.id.rl_adjust3)
    public View rlAdjust3;

    public static final int DEFAULT_MODE = 0;

    @BindView(R.id.retouch_shadow)
    public ImageView retouchShadow;
    @BindView(R.id.retouch_1_shadow)
    public ImageView retouchShadow1;
    @BindView(R.id.adjust_shadow)
    public ImageView adjustShadow;
    @BindView(R.id.adjust_shadow2)
    public ImageView adjustShadow2;
    @BindView(R.id.adjust_shadow3)
    public ImageView adjustShadow3;
    @BindView(R.id.eh_shadow)
    public ImageView enShadow;
    @BindView(R.id.colorize_shadow)
    public ImageView colorShadow;
    @BindView(R.id.selfie_shadow)
    public ImageView selfieShadow;
    @BindView(R.id.blur_shadow)
    public ImageView blurShadow;
    @BindView(R.id.dehaze_shadow)
    public ImageView dehazeShadow;
    @BindView(R.id.toon_photo_shadow)
    public ImageView toonPhotoShadow;
    @BindView(R.id.de_scratch_shadow)
    public ImageView deScratchShadow;

    @BindView(R.id.rl_dehaze)
    public RelativeLayout rlDehaze;

    public boolean enhanceVideoPlaying = false;
    public boolean retouchVideoPlaying = false;
    public boolean colorizeVideoPlaying = false;
    public boolean selfieVideoPlaying = false;

    public View rootView;
    /**
     * Created only in initEnhanceVideo, so it stays null whenever enhanceVideoEnabled was false at
     * construction.
     */
    public PlayerSurfaceView enhanceVideoView;
    /**
     * Banner player, always created in the constructor and placed in videoContainer3.
     */
    public PlayerSurfaceView videoView3;

    /**
     * Holds csEh, csDeScratch and csToonPhoto in that order: the three views given postAnimation
     * image pairs.
     */
    public ArrayList<ContrastView> contrastViews = new ArrayList<>();
    /**
     * Kept so click handling can check whether it is a MainActivity before casting.
     */
    public Context context;
    public ActionCallback callback;
    /**
     * True once the user has scrolled down; set by the scroll view.
     */
    public boolean scrolled;
    /**
     * Scroll offsets at which each module's demo starts (0 until measured), and whether it has.
     */
    public int deScratchTop;
    public int adjust2Top;
    public int toonPhotoTop;
    public boolean deScratchAnimShown;
    public boolean adjust2AnimShown;
    public boolean toonPhotoAnimShown;
    /**
     * When non-null at a toon hub tap, it is cancelled and SHOW_TOON_HUB_ANIM is stored as false.
     */
    public ObjectAnimator toonHubAnimator;
    public int lastScrollY;
    public int lastWidth;
    public int lastHeight;

    public MainHomeView3(Context context, ActionCallback listener) {
        super(context);
        this.context = context;
        this.callback = listener;
        // Inflating with this as root attaches the layout's views directly to this FrameLayout,
        // and rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_home3, this);
        ButterKnife.bind(this, rootView);

        // With the flag off, the module is hidden and no player is made, leaving enhanceVideoView
        // null.
        if (!BaseApplication.enhanceVideoEnabled) {
            rlEnhanceVideoModule.setVisibility(View.GONE);
        } else {
            initEnhanceVideo();
        }

        videoView3 = new PlayerSurfaceView(this.context);
        if (videoView3.getParent() == null) {
            videoContainer3.addView(videoView3);
        }

        videoView3.setOnPreparedListener(DismissHandler.MAIN_HOME);
        videoView3.setOnCompletionListener(MultiCallback.ARG_7);
        try {
            // pendingStart is set before the load task is queued, so the flag is already set when
            // the background runnable runs.
            videoView3.pendingStart = true;
            TaskRunnable runnable = new TaskRunnable(videoView3, "home_banner_frame.mp4");
            // The asset loads on ThreadUtil.scheduler, off the UI thread. Any exception thrown
            // while creating or submitting the task is printed, and construction continues without
            // the banner.
            ThreadUtil.scheduler.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Throws NullPointerException and aborts construction if CreditManager has no instance.
        Objects.requireNonNull(CreditManager.getInstance());

        // Visibility matrix. With both flags on, the colorize/selfie row, rlAdjust and rlColorize
        // show, while rlAdjustModule2, rlRetouch and rlAdjust3 are hidden. With colorize only, the
        // dehaze/retouch row and rlAdjust are hidden and rlRetouch plus rlColorize show. Otherwise
        // (selfie alone included) rlRetouch and rlAdjust3 show and the rest are hidden. Views a
        // branch leaves alone keep their layout XML visibility.
        if (BaseApplication.colorizeEnabled && BaseApplication.selfieEnabled) {
            llColorizeSelfie.setVisibility(View.VISIBLE);

            rlAdjustModule2.setVisibility(View.GONE);
            rlAdjust.setVisibility(View.VISIBLE);
            rlRetouch.setVisibility(View.GONE);
            rlColorize.setVisibility(View.VISIBLE);
            rlAdjust3.setVisibility(View.GONE);
        } else {
            llDehazeRetouch.setVisibility(View.GONE);
            if (BaseApplication.colorizeEnabled) {
                rlAdjust.setVisibility(View.GONE);
                rlRetouch.setVisibility(View.VISIBLE);
                rlColorize.setVisibility(View.VISIBLE);
                rlAdjust3.setVisibility(View.GONE);
            } else {
                rlAdjustModule2.setVisibility(View.GONE);
                rlAdjust.setVisibility(View.GONE);
                rlRetouch.setVisibility(View.VISIBLE);
                rlColorize.setVisibility(View.GONE);
                rlAdjust3.setVisibility(View.VISIBLE);
            }
        }

        // Without font scaling, show the labels on a single line.
        if (getResources().getDisplayMetrics().scaledDensity == getResources().getDisplayMetrics().density) {
            // Equal densities mean the system font scale is 1.0; at a scale of 1.15 with density
            // 3.0, scaledDensity is 3.45 and the line breaks stay. Every "\n" is removed, and
            // tvAdjust3 reuses the adjust_home_c string.
            tvColorize.setText(context.getResources().getString(R.string.colorize_home_c).replace("\n", ""));
            tvSelfie.setText(context.getResources().getString(R.string.selfie_home_c).replace("\n", ""));
            tvRetouch.setText(context.getResources().getString(R.string.retouch_home_c).replace("\n", ""));
            tvBlur.setText(context.getResources().getString(R.string.blur_home_c).replace("\n", ""));
            tvAdjust.setText(context.getResources().getString(R.string.adjust_home_c).replace("\n", ""));
            tvAdjust3.setText(context.getResources().getString(R.string.adjust_home_c).replace("\n", ""));
        }

        // Each call takes a before and an after drawable for the same feature; the three views are
        // then collected in contrastViews.
        csEh.postAnimation(R.drawable.home_enhance1_before_cn, R.drawable.home_enhance1_after_cn);
        csDeScratch.postAnimation(R.drawable.home_descratch1_before_cn, R.drawable.home_descratch1_after_cn);
        csToonPhoto.postAnimation(R.drawable.b_home_banner_toon_before_cn, R.drawable.b_home_banner_toon_after_cn);

        csColorize.setIvLeft(R.drawable.b_demo_colorize2_before);
        csColorize.setIvRight(R.drawable.b_demo_colorize2_super);
        csSelfie.setIvLeft(R.drawable.b_demo_selfie_before);
        csSelfie.setIvRight(R.drawable.b_demo_selfie_super);

        contrastViews.add(csEh);
        contrastViews.add(csDeScratch);
        contrastViews.add(csToonPhoto);

        // post runs the setup later on the UI thread rather than inside the constructor, after the
        // layout has been added.
        scrollView.post(new ScrollSetupRunnable(this));
        csEh.setCallback(new HomeImportNavListener(this));
        csAdjust2.setCallback(new HomeAdjustNavListener(this));
        csDeScratch.setCallback(new HomeDeScratchNavListener(this));
        csToonPhoto.setCallback(new HomeContrastListener(this));
        // CallbackHandler receives every scroll change of the bound scroll view and holds this
        // view as its target.
        scrollView.setOnObservableScrollViewScrollChanged(new CallbackHandler(this));
    }

    /**
     * Shows the enhance-video card and loads enhance_video_750.mp4 into a new player in
     * videoContainer2, using the same pendingStart-then-queue steps as the banner. It has its own
     * prepared and completion handlers.
     */
    public final void initEnhanceVideo() {
        rlEnhanceVideoModule.setVisibility(View.VISIBLE);

        enhanceVideoView = new PlayerSurfaceView(this.context);
        if (enhanceVideoView.getParent() == null) {
            videoContainer2.addView(enhanceVideoView);
        }

        enhanceVideoView.setOnPreparedListener(CrashCallback.EVENT_HANDLER);
        enhanceVideoView.setOnCompletionListener(HomePanelHandler.mainHomeHandler);
        try {
            enhanceVideoView.pendingStart = true;
            TaskRunnable runnable = new TaskRunnable(enhanceVideoView, "enhance_video_750.mp4");
            ThreadUtil.scheduler.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids listed here with no matching case, such as cs_de_scratch, reach the switch and do
     * nothing.
     */
    @OnClick({R.id.bt_add, R.id.bt_add_colorize, R.id.cs_colorize, R.id.bt_add_selfie,
            R.id.cs_selfie, R.id.bt_add_retouch, R.id.cs_retouch, R.id.bt_add_retouch_1,
            R.id.cs_retouch_1, R.id.bt_add_de_haze, R.id.cs_de_haze, R.id.bt_add_blur,
            R.id.cs_blur, R.id.bt_add_adjust, R.id.cs_adjust,R.id.cs_adjust2, R.id.bt_de_scratch_add, R.id.bt_toon_photo_add,
            R.id.cv_de_scratch, R.id.bt_toon_hub, R.id.rl_enhance_video_module, R.id.bt_add_adjust3, R.id.cs_adjust3,
            R.id.rl_frame_rate_module, R.id.bt_adjust_add, R.id.cs_de_scratch})
    public void onViewClicked(View view) {
        // Each branch maps a tap to an integer passed to MainActivity: adjust 6, dehaze 10, blur
        // 2, colorize 1, selfie 4, retouch 3, enhance 0, de-scratch 9 and toon photo 11. The two
        // video cards instead pass 8 or 12 with 2 to MainActionTask.
        switch (view.getId()) {
            case R.id.bt_adjust_add:
            case R.id.cs_adjust2:
            case R.id.cs_adjust:
            case R.id.cs_adjust3:
            case R.id.bt_add_adjust3:
            case R.id.bt_add_adjust:
                if (context instanceof MainActivity) {
                    ((MainActivity) context).chooseFromAlbum(6);
                }
                break;
            case R.id.cs_de_haze:
            case R.id.bt_add_de_haze:
                if (context instanceof MainActivity) {
                    ((MainActivity) context).chooseFromAlbum(10);
                }
                break;
            case R.id.cs_blur:
            case R.id.bt_add_blur:
                // The analytics events in this switch are logged before the context check, so they
                // are sent even when no navigation follows.
                Analytics.logEvent("主页_背景虚化导入页", "1.9");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).chooseFromAlbum(2);
                }
                break;
            case R.id.cs_colorize:
            case R.id.bt_add_colorize:
                Analytics.logEvent("黑白上色导入页", "1.7");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).chooseFromAlbum(1);
                }
                break;
            case R.id.cs_selfie:
            case R.id.bt_add_selfie:
                Analytics.logEvent("应用主页_人脸增强导入页", "2.1");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).chooseFromAlbum(4);
                }
                break;
            case R.id.cs_retouch:
            case R.id.cs_retouch_1:
            case R.id.bt_add_retouch:
            case R.id.bt_add_retouch_1:
                Analytics.logEvent("导入页_杂物擦除导入页", "2.0");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).chooseFromAlbum(3);
                }
                break;
            case R.id.bt_add:
                // A static flag set before the album opens; nothing in this method resets it, so
                // it stays true for later readers.
                FeatureFlags.legacyModeEnabled = true;
                Analytics.logEvent("应用主页_增强导入页", "1.0");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).chooseFromAlbum(0);
                }
                break;
            case R.id.cv_de_scratch:
            case R.id.bt_de_scratch_add:
                if (context instanceof MainActivity) {
                    // Repeated quick taps are dropped here; return and break have the same effect
                    // at this point. The other album branches have no such guard.
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    ((MainActivity) context).chooseFromAlbum(9);
                }
                break;
            case R.id.bt_toon_photo_add:
                if (context instanceof MainActivity) {
                    ((MainActivity) context).chooseFromAlbum(11);
                }
                break;
            case R.id.rl_enhance_video_module:
                if (context instanceof MainActivity) {
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    MainActivity activity = (MainActivity) context;
                    // The task is not run directly but through runWithPermission with mode 8 and
                    // argument 2.
                    activity.runWithPermission(new MainActionTask(activity, 8, 2));
                }
                break;
            case R.id.rl_frame_rate_module:
                if (context instanceof MainActivity) {
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    MainActivity activity = (MainActivity) context;
                    activity.runWithPermission(new MainActionTask(activity, 12, 2));
                }
                break;
            case R.id.bt_toon_hub:
                if (context instanceof MainActivity) {
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    // Ends the hint animation and stores the preference only when an animator was
                    // set; with null, the dialog still opens.
                    if (toonHubAnimator != null) {
                        SpUtil.putBoolean2("SHOW_TOON_HUB_ANIM", false);
                        toonHubAnimator.cancel();
                    }
                    MainActivity activity = (MainActivity) context;
                    // Shows the option dialog that getMainOptionDialog builds for argument 2.
                    activity.getMainOptionDialog(2).show();
                }
                break;
        }
    }


}
