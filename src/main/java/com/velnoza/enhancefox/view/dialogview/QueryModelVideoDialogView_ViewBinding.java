/*
 * Binds every view field of QueryModelVideoDialogView to its view in the inflated layout, and
 * routes clicks on the OK button and the three mode tiles to onViewClicked. ButterKnife.bind in
 * the dialog view's constructor creates this object, with that view as both target and source. The
 * constructor fills the fields, and unbind clears them and detaches the four click listeners;
 * unbind can succeed only once.
 */
package com.velnoza.enhancefox.view.dialogview;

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
import com.velnoza.enhancefox.view.NoScrollViewPager;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

public class QueryModelVideoDialogView_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind call is detected.
     */
    public QueryModelVideoDialogView target;

    /**
     * The four clickable views are kept here as well as on target, so unbind can still remove
     * their listeners after it has nulled target's fields.
     */
    public View btOkView;

    public View rlEnModeView;

    public View rlChModeView;

    public View rlServerModeView;

    /**
     * Must run on the UI thread. Utils.findRequiredView throws IllegalStateException naming the
     * field when an id is absent from source, so a layout missing any of these ids fails here
     * instead of leaving a null field.
     */
    @UiThread
    public QueryModelVideoDialogView_ViewBinding(final QueryModelVideoDialogView target,
                                                 View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_ok, "field 'btOk' and method 'onViewClicked'");
        target.btOk = view;
        btOkView = view;
        // DebouncingOnClickListener ignores further clicks on any bound view until the main
        // thread's next loop pass, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.weltetec.moledetect.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlBtn = Utils.findRequiredView(source, R.id.rl_btn, "field 'rlBtn'");
        target.cardView = Utils.findRequiredView(source, R.id.rl_eh_cs, "field 'cardView'");
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", MutableVideoView.class);
        target.videoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'videoView2'", MutableVideoView.class);
        target.videoView3 = Utils.findRequiredViewAsType(source, R.id.video_view3, "field 'videoView3'", MutableVideoView.class);
        view = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlEnMode' and method 'onViewClicked'");
        // castView throws with the field name if the found view is not a RelativeLayout; the
        // uncast view is the one kept for unbinding.
        target.rlEnMode = Utils.castView(view, R.id.rl_en_mode, "field 'rlEnMode'", RelativeLayout.class);
        rlEnModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlChMode' and method 'onViewClicked'");
        target.rlChMode = Utils.castView(view, R.id.rl_ch_mode, "field 'rlChMode'", RelativeLayout.class);
        rlChModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_server_mode, "field 'rlServerMode' and method 'onViewClicked'");
        target.rlServerMode = Utils.castView(view, R.id.rl_server_mode, "field 'rlServerMode'", RelativeLayout.class);
        rlServerModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivBasicSelect = Utils.findRequiredViewAsType(source, R.id.iv_basic_select, "field 'ivBasicSelect'", ImageView.class);
        target.ivPortraitSelect = Utils.findRequiredViewAsType(source, R.id.iv_portrait_select, "field 'ivPortraitSelect'", ImageView.class);
        target.ivServerSelect = Utils.findRequiredViewAsType(source, R.id.iv_server_select, "field 'ivServerSelect'", ImageView.class);
        target.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
        target.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
        target.tvBasic = Utils.findRequiredViewAsType(source, R.id.tv_basic, "field 'tvBasic'", TextView.class);
        target.tvPortrait = Utils.findRequiredViewAsType(source, R.id.tv_portrait_figure, "field 'tvPortrait'", TextView.class);
        target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_server_figure, "field 'tvServer'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
        target.btCancel = Utils.findRequiredView(source, R.id.iv_cancel, "field 'btCancel'");
        target.tabPointsView = Utils.findRequiredViewAsType(source, R.id.tabPointsView, "field 'tabPointsView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled; a second call
        // finds null and throws IllegalStateException.
        QueryModelVideoDialogView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btOk = null;
        target.tvStart = null;
        target.tvTitle = null;
        target.rlBtn = null;
        target.cardView = null;
        target.videoView = null;
        target.videoView2 = null;
        target.videoView3 = null;
        target.rlEnMode = null;
        target.rlChMode = null;
        target.rlServerMode = null;
        target.ivBasicSelect = null;
        target.ivPortraitSelect = null;
        target.ivServerSelect = null;
        target.ehLineBasic = null;
        target.ehLinePortrait = null;
        target.tvBasic = null;
        target.tvPortrait = null;
        target.tvServer = null;
        target.viewPager = null;
        target.btCancel = null;
        target.tabPointsView = null;

        // The listeners are removed through the saved views because target.btOk and the tile
        // fields were nulled above.
        btOkView.setOnClickListener(null);
        btOkView = null;
        rlEnModeView.setOnClickListener(null);
        rlEnModeView = null;
        rlChModeView.setOnClickListener(null);
        rlChModeView = null;
        rlServerModeView.setOnClickListener(null);
        rlServerModeView = null;
    }
}
