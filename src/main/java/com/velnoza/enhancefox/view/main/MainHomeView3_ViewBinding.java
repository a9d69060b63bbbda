/*
 * Connects a MainHomeView3 to the views of an already inflated layout and routes their clicks back
 * to it. The constructor looks up each required view by resource id in the source view, checks its
 * type, and stores it in a field on the target. A debounced click listener is attached to some of
 * those views and to several buttons that have no target field; every listener calls the same
 * target.onViewClicked with the tapped view. The binding keeps its own reference to each view that
 * got a listener, so unbind() can detach the listeners and clear both the target's fields and its
 * own. unbind() works only once, and a second call throws.
 */
package com.velnoza.enhancefox.view.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.ObservableScrollView;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.contrast.HomeContrastViewC;

/**
 * Holds the state needed to undo one binding: the target and one field per view that received a
 * click listener.
 */
public class MainHomeView3_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind(); a null value marks the binding as
     * already released, which is how unbind() detects a repeated call.
     */
    public MainHomeView3 target;

    /**
     * Each view field keeps the uncast View that received a listener, so unbind() can call
     * setOnClickListener(null) on it without depending on the target's typed fields, which
     * unbind() clears first.
     */
    public View viewCsAdjust2;

    public View viewCsDeScratch;

    public View viewCsColorize;

    public View viewCsAdjust;

    public View viewCsSelfie;

    public View viewCsBlur;

    public View viewCsRetouch;

    public View viewCsDeHaze;

    public View viewCsRetouch1;

    /**
     * Here the same View object is also stored on the target as rlEnhanceVideoModule, with no
     * cast, so the two references stay identical until unbind.
     */
    public View viewRlEnhanceVideoModule;

    public View viewRlFrameRateModule;

    public View viewCvToonPhoto;

    public View viewBtToonHub;

    public View viewCsAdjust3;

    /**
     * Fields from here to viewBtDeScratchAdd, together with viewCsAdjust3, hold buttons whose only
     * binding is a click listener; the target keeps no field for them, so these references are the
     * only handle unbind() has to detach their listeners.
     */
    public View viewBtToonPhotoAdd;

    public View viewBtAdd;

    public View viewBtAddAdjust;

    public View viewBtAddAdjust3;

    public View viewBtAdjustAdd;

    public View viewBtAddColorize;

    public View viewBtAddSelfie;

    public View viewBtAddRetouch1;

    public View viewBtAddDeHaze;

    public View viewBtAddRetouch;

    public View viewBtAddBlur;

    public View viewBtDeScratchAdd;

    @UiThread
    public MainHomeView3_ViewBinding(MainHomeView3 target, View source) {
        this.target = target;

        // The ObservableScrollView is looked up under the id ll_enhance; the field name and the id
        // differ, so a layout change must keep this id on the scroll view.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.ll_enhance, "field 'scrollView'", ObservableScrollView.class);
        target.csEh = Utils.findRequiredViewAsType(source, R.id.cs_eh, "field 'csEh'", ContrastView.class);
        // Reused scratch variable: each listener-bearing view is found once, optionally cast for
        // the target, saved in a binding field, then given its listener.
        View view;
        // Finding the view untyped first means one lookup serves both the typed target field
        // through castView and the untyped binding field used later to remove the listener.
        view = Utils.findRequiredView(source, R.id.cs_adjust2, "field 'csAdjust2' and method 'onViewClicked'");
        // castView checks the found view against ContrastView and fails with the same kind of
        // descriptive error if the layout holds another class under this id.
        target.csAdjust2 = Utils.castView(view, R.id.cs_adjust2, "field 'csAdjust2'", ContrastView.class);
        viewCsAdjust2 = view;
        // The debouncing listener drops a tap that arrives before its reset runs on the main
        // thread. Its enabled flag is shared by all such listeners, so a quick double tap, even
        // across two different controls here, reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Captures the constructor parameter, not this.target, so clearing the field in
                // unbind() does not silence the listener; only removing the listener from the view
                // does.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cs_de_scratch, "field 'csDeScratch' and method 'onViewClicked'");
        target.csDeScratch = Utils.castView(view, R.id.cs_de_scratch, "field 'csDeScratch'", ContrastView.class);
        viewCsDeScratch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every control forwards to this one method, so the clicked view passed in,
                // through its id, is the only thing that tells the target which control fired.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cs_colorize, "field 'csColorize' and method 'onViewClicked'");
        // The colorize control and the ones after it are cast to HomeContrastViewC rather than
        // ContrastView, so swapping the widget class in the layout for any of these ids would make
        // binding fail.
        target.csColorize = Utils.castView(view, R.id.cs_colorize, "field 'csColorize'", HomeContrastViewC.class);
        viewCsColorize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cs_adjust, "field 'csAdjust' and method 'onViewClicked'");
        target.csAdjust = Utils.castView(view, R.id.cs_adjust, "field 'csAdjust'", HomeContrastViewC.class);
        viewCsAdjust = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cs_selfie, "field 'csSelfie' and method 'onViewClicked'");
        target.csSelfie = Utils.castView(view, R.id.cs_selfie, "field 'csSelfie'", HomeContrastViewC.class);
        viewCsSelfie = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cs_blur, "field 'csBlur' and method 'onViewClicked'");
        target.csBlur = Utils.castView(view, R.id.cs_blur, "field 'csBlur'", HomeContrastViewC.class);
        viewCsBlur = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cs_retouch, "field 'csRetouch' and method 'onViewClicked'");
        target.csRetouch = Utils.castView(view, R.id.cs_retouch, "field 'csRetouch'", HomeContrastViewC.class);
        viewCsRetouch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The target field is spelled csDehaze while the binding field is viewCsDeHaze; both refer
        // to the same view found under cs_de_haze.
        view = Utils.findRequiredView(source, R.id.cs_de_haze, "field 'csDehaze' and method 'onViewClicked'");
        target.csDehaze = Utils.castView(view, R.id.cs_de_haze, "field 'csDehaze'", HomeContrastViewC.class);
        viewCsDeHaze = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cs_retouch_1, "field 'csRetouch1' and method 'onViewClicked'");
        target.csRetouch1 = Utils.castView(view, R.id.cs_retouch_1, "field 'csRetouch1'", HomeContrastViewC.class);
        viewCsRetouch1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Module containers from here are bound as plain View with no cast and no listener, so any
        // widget class in the layout is accepted for these ids.
        target.rlDeScratchModule = Utils.findRequiredView(source, R.id.rl_de_scratch_module, "field 'rlDeScratchModule'");
        target.cvDeScratchModule = Utils.findRequiredView(source, R.id.cv_de_scratch, "field 'cvDeScratchModule'");
        target.rlEnhanceModule = Utils.findRequiredView(source, R.id.rl_eh_module, "field 'rlEnhanceModule'");
        target.rlAdjustModule = Utils.findRequiredView(source, R.id.rl_adjust_module, "field 'rlAdjustModule'");
        target.rlAdjustModule3 = Utils.findRequiredView(source, R.id.rl_adjust_module3, "field 'rlAdjustModule3'");
        target.cvAdjustModule2 = Utils.findRequiredView(source, R.id.cv_adjust_module2, "field 'cvAdjustModule2'");
        target.rlAdjustModule2 = Utils.findRequiredView(source, R.id.rl_adjust_module2, "field 'rlAdjustModule2'");
        target.llColorizeSelfie = Utils.findRequiredView(source, R.id.ll_colorize_selfie, "field 'llColorizeSelfie'");
        target.rlColorizeModule = Utils.findRequiredView(source, R.id.rl_colorize_module, "field 'rlColorizeModule'");
        target.rlSelfieModule = Utils.findRequiredView(source, R.id.rl_selfie_module, "field 'rlSelfieModule'");
        target.rlRetouchModule = Utils.findRequiredView(source, R.id.rl_retouch_module, "field 'rlRetouchModule'");
        target.rlBlurModule = Utils.findRequiredView(source, R.id.rl_blur_module, "field 'rlBlurModule'");
        // The video containers are checked as RelativeLayout, so the layout must keep that exact
        // class, or a subclass, under these ids.
        target.videoContainer2 = Utils.findRequiredViewAsType(source, R.id.video_container2, "field 'videoContainer2'", RelativeLayout.class);
        target.videoContainer3 = Utils.findRequiredViewAsType(source, R.id.video_container3, "field 'videoContainer3'", RelativeLayout.class);
        target.enShadow = Utils.findRequiredViewAsType(source, R.id.eh_shadow, "field 'enShadow'", ImageView.class);
        target.colorShadow = Utils.findRequiredViewAsType(source, R.id.colorize_shadow, "field 'colorShadow'", ImageView.class);
        target.selfieShadow = Utils.findRequiredViewAsType(source, R.id.selfie_shadow, "field 'selfieShadow'", ImageView.class);
        target.retouchShadow = Utils.findRequiredViewAsType(source, R.id.retouch_shadow, "field 'retouchShadow'", ImageView.class);
        target.blurShadow = Utils.findRequiredViewAsType(source, R.id.blur_shadow, "field 'blurShadow'", ImageView.class);
        target.adjustShadow = Utils.findRequiredViewAsType(source, R.id.adjust_shadow, "field 'adjustShadow'", ImageView.class);
        target.adjustShadow2 = Utils.findRequiredViewAsType(source, R.id.adjust_shadow2, "field 'adjustShadow2'", ImageView.class);
        target.adjustShadow3 = Utils.findRequiredViewAsType(source, R.id.adjust_shadow3, "field 'adjustShadow3'", ImageView.class);
        target.deScratchShadow = Utils.findRequiredViewAsType(source, R.id.de_scratch_shadow, "field 'deScratchShadow'", ImageView.class);
        // Text labels are bound typed as TextView so the target can set their text without
        // casting.
        target.tvColorize = Utils.findRequiredViewAsType(source, R.id.tv_colorize, "field 'tvColorize'", TextView.class);
        target.tvSelfie = Utils.findRequiredViewAsType(source, R.id.tv_selfie, "field 'tvSelfie'", TextView.class);
        target.tvRetouch = Utils.findRequiredViewAsType(source, R.id.tv_retouch, "field 'tvRetouch'", TextView.class);
        target.tvBlur = Utils.findRequiredViewAsType(source, R.id.tv_blur, "field 'tvBlur'", TextView.class);
        target.tvAdjust = Utils.findRequiredViewAsType(source, R.id.tv_adjust, "field 'tvAdjust'", TextView.class);
        target.tvAdjust3 = Utils.findRequiredViewAsType(source, R.id.tv_adjust3, "field 'tvAdjust3'", TextView.class);
        // These row views are plain View references with no listener attached by this binding.
        target.rlAdjust = Utils.findRequiredView(source, R.id.rl_adjust, "field 'rlAdjust'");
        target.rlRetouch = Utils.findRequiredView(source, R.id.rl_retouch, "field 'rlRetouch'");
        target.rlAdjust3 = Utils.findRequiredView(source, R.id.rl_adjust3, "field 'rlAdjust3'");
        target.rlColorize = Utils.findRequiredView(source, R.id.rl_colorize, "field 'rlColorize'");
        target.enhanceVideoShadow = Utils.findRequiredViewAsType(source, R.id.enhance_video_shadow, "field 'enhanceVideoShadow'", ImageView.class);
        target.cvEnhanceVideoModule = Utils.findRequiredView(source, R.id.cv_enhance_video_module, "field 'cvEnhanceVideoModule'");
        // The enhance-video module row is both stored on the target and clickable. Because its
        // target field is untyped, it is assigned directly with no castView call.
        view = Utils.findRequiredView(source, R.id.rl_enhance_video_module, "field 'rlEnhanceVideoModule' and method 'onViewClicked'");
        target.rlEnhanceVideoModule = view;
        viewRlEnhanceVideoModule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The frame-rate module row follows the same pattern: an untyped target field plus a
        // debounced listener kept in viewRlFrameRateModule.
        view = Utils.findRequiredView(source, R.id.rl_frame_rate_module, "field 'rlFrameRateModule' and method 'onViewClicked'");
        target.rlFrameRateModule = view;
        viewRlFrameRateModule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cvFrameRateModule = Utils.findRequiredView(source, R.id.cv_frame_rate_module, "field 'cvFrameRateModule'");
        target.frameRateShadow = Utils.findRequiredViewAsType(source, R.id.frame_rate_shadow, "field 'frameRateShadow'", ImageView.class);
        target.llDehazeRetouch = Utils.findRequiredViewAsType(source, R.id.ll_dehaze_retouch, "field 'llDehazeRetouch'", LinearLayout.class);
        target.rlDeHazeModule = Utils.findRequiredView(source, R.id.rl_dehaze_module, "field 'rlDeHazeModule'");
        target.rlRetouchModule1 = Utils.findRequiredView(source, R.id.rl_retouch_1_module, "field 'rlRetouchModule1'");
        target.retouchShadow1 = Utils.findRequiredViewAsType(source, R.id.retouch_1_shadow, "field 'retouchShadow1'", ImageView.class);
        target.dehazeShadow = Utils.findRequiredViewAsType(source, R.id.dehaze_shadow, "field 'dehazeShadow'", ImageView.class);
        // The toon photo ContrastView itself gets no listener; taps are taken by its container
        // cv_toon_photo bound just below.
        target.csToonPhoto = Utils.findRequiredViewAsType(source, R.id.cs_toon_photo, "field 'csToonPhoto'", ContrastView.class);
        target.rlToonPhotoModule = Utils.findRequiredViewAsType(source, R.id.rl_toon_photo_module, "field 'rlToonPhotoModule'", RelativeLayout.class);
        // The target's field is cvToonPhotoModule but the binding keeps the same view as
        // viewCvToonPhoto. unbind() clears both names separately.
        view = Utils.findRequiredView(source, R.id.cv_toon_photo, "field 'cvToonPhotoModule' and method 'onViewClicked'");
        target.cvToonPhotoModule = view;
        viewCvToonPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toonPhotoShadow = Utils.findRequiredViewAsType(source, R.id.toon_photo_shadow, "field 'toonPhotoShadow'", ImageView.class);
        // The toon hub button is cast to ImageView for the target field and also given a listener,
        // so it appears in both clearing passes of unbind().
        view = Utils.findRequiredView(source, R.id.bt_toon_hub, "field 'btToonHub' and method 'onViewClicked'");
        target.btToonHub = Utils.castView(view, R.id.bt_toon_hub, "field 'btToonHub'", ImageView.class);
        viewBtToonHub = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rlDehaze is bound as a RelativeLayout here, while rlDeHazeModule above is an untyped
        // View; they are separate ids.
        target.rlDehaze = Utils.findRequiredViewAsType(source, R.id.rl_dehaze, "field 'rlDehaze'", RelativeLayout.class);
        // From here on the description names only the method. The cs_adjust3 view is bound for
        // clicks alone, with no field on the target, so the binding field is the only reference
        // kept.
        view = Utils.findRequiredView(source, R.id.cs_adjust3, "method 'onViewClicked'");
        viewCsAdjust3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_toon_photo_add, "method 'onViewClicked'");
        viewBtToonPhotoAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each add button below goes through the same route: it is found, remembered in its
        // binding field, and gets a debounced listener that calls onViewClicked with the button.
        view = Utils.findRequiredView(source, R.id.bt_add, "method 'onViewClicked'");
        viewBtAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_add_adjust, "method 'onViewClicked'");
        viewBtAddAdjust = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_add_adjust3, "method 'onViewClicked'");
        viewBtAddAdjust3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_adjust_add, "method 'onViewClicked'");
        viewBtAdjustAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_add_colorize, "method 'onViewClicked'");
        viewBtAddColorize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_add_selfie, "method 'onViewClicked'");
        viewBtAddSelfie = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_add_retouch_1, "method 'onViewClicked'");
        viewBtAddRetouch1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_add_de_haze, "method 'onViewClicked'");
        viewBtAddDeHaze = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_add_retouch, "method 'onViewClicked'");
        viewBtAddRetouch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_add_blur, "method 'onViewClicked'");
        viewBtAddBlur = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last listener attached. Adding a new clickable id needs a matching binding field and
        // matching lines in unbind(), or its listener would stay on the view after unbind.
        view = Utils.findRequiredView(source, R.id.bt_de_scratch_add, "method 'onViewClicked'");
        viewBtDeScratchAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local so the field can be nulled at once while the clearing below
        // still works on the target.
        MainHomeView3 target = this.target;
        // A second call finds the field already null and throws. For example, unbinding once from
        // a teardown path and again from another throws here instead of touching views a second
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before anything else, so even if a later line throws, a retry is rejected rather
        // than run against a half-cleared target.
        this.target = null;

        // Every target field assigned in the constructor is cleared here in the same order,
        // dropping the target's references to the inflated views so they can be collected.
        target.scrollView = null;
        target.csEh = null;
        target.csAdjust2 = null;
        target.csDeScratch = null;
        target.csColorize = null;
        target.csAdjust = null;
        target.csSelfie = null;
        target.csBlur = null;
        target.csRetouch = null;
        target.csDehaze = null;
        target.csRetouch1 = null;
        target.rlDeScratchModule = null;
        target.cvDeScratchModule = null;
        target.rlEnhanceModule = null;
        target.rlAdjustModule = null;
        target.rlAdjustModule3 = null;
        target.cvAdjustModule2 = null;
        target.rlAdjustModule2 = null;
        target.llColorizeSelfie = null;
        target.rlColorizeModule = null;
        target.rlSelfieModule = null;
        target.rlRetouchModule = null;
        target.rlBlurModule = null;
        target.videoContainer2 = null;
        target.videoContainer3 = null;
        target.enShadow = null;
        target.colorShadow = null;
        target.selfieShadow = null;
        target.retouchShadow = null;
        target.blurShadow = null;
        target.adjustShadow = null;
        target.adjustShadow2 = null;
        target.adjustShadow3 = null;
        target.deScratchShadow = null;
        target.tvColorize = null;
        target.tvSelfie = null;
        target.tvRetouch = null;
        target.tvBlur = null;
        target.tvAdjust = null;
        target.tvAdjust3 = null;
        target.rlAdjust = null;
        target.rlRetouch = null;
        target.rlAdjust3 = null;
        target.rlColorize = null;
        target.enhanceVideoShadow = null;
        target.cvEnhanceVideoModule = null;
        target.rlEnhanceVideoModule = null;
        target.rlFrameRateModule = null;
        target.cvFrameRateModule = null;
        target.frameRateShadow = null;
        target.llDehazeRetouch = null;
        target.rlDeHazeModule = null;
        target.rlRetouchModule1 = null;
        target.retouchShadow1 = null;
        target.dehazeShadow = null;
        target.csToonPhoto = null;
        target.rlToonPhotoModule = null;
        target.cvToonPhotoModule = null;
        target.toonPhotoShadow = null;
        target.btToonHub = null;
        target.rlDehaze = null;

        // Detaching listeners matters because each one holds the constructor's target directly.
        // While the views live, a tap would otherwise still call onViewClicked on a released
        // target.
        viewCsAdjust2.setOnClickListener(null);
        viewCsAdjust2 = null;
        viewCsDeScratch.setOnClickListener(null);
        viewCsDeScratch = null;
        viewCsColorize.setOnClickListener(null);
        viewCsColorize = null;
        viewCsAdjust.setOnClickListener(null);
        viewCsAdjust = null;
        viewCsSelfie.setOnClickListener(null);
        viewCsSelfie = null;
        viewCsBlur.setOnClickListener(null);
        viewCsBlur = null;
        viewCsRetouch.setOnClickListener(null);
        viewCsRetouch = null;
        viewCsDeHaze.setOnClickListener(null);
        viewCsDeHaze = null;
        viewCsRetouch1.setOnClickListener(null);
        viewCsRetouch1 = null;
        viewRlEnhanceVideoModule.setOnClickListener(null);
        viewRlEnhanceVideoModule = null;
        viewRlFrameRateModule.setOnClickListener(null);
        viewRlFrameRateModule = null;
        viewCvToonPhoto.setOnClickListener(null);
        viewCvToonPhoto = null;
        viewBtToonHub.setOnClickListener(null);
        viewBtToonHub = null;
        // cs_adjust3 and the add buttons after it are reachable only through these binding fields,
        // since the target never held them.
        viewCsAdjust3.setOnClickListener(null);
        viewCsAdjust3 = null;
        viewBtToonPhotoAdd.setOnClickListener(null);
        viewBtToonPhotoAdd = null;
        viewBtAdd.setOnClickListener(null);
        viewBtAdd = null;
        viewBtAddAdjust.setOnClickListener(null);
        viewBtAddAdjust = null;
        viewBtAddAdjust3.setOnClickListener(null);
        viewBtAddAdjust3 = null;
        viewBtAdjustAdd.setOnClickListener(null);
        viewBtAdjustAdd = null;
        viewBtAddColorize.setOnClickListener(null);
        viewBtAddColorize = null;
        viewBtAddSelfie.setOnClickListener(null);
        viewBtAddSelfie = null;
        viewBtAddRetouch1.setOnClickListener(null);
        viewBtAddRetouch1 = null;
        viewBtAddDeHaze.setOnClickListener(null);
        viewBtAddDeHaze = null;
        viewBtAddRetouch.setOnClickListener(null);
        viewBtAddRetouch = null;
        viewBtAddBlur.setOnClickListener(null);
        viewBtAddBlur = null;
        // The last listener removal; once this runs the binding keeps no view or target references
        // and cannot be reused.
        viewBtDeScratchAdd.setOnClickListener(null);
        viewBtDeScratchAdd = null;
    }
}
