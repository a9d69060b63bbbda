/*
 * Fills SimpleVideoView's annotated fields with the views of its inflated layout;
 * ButterKnife.bind(this) in that view performs this lookup. The constructor finds each view by id
 * under source and casts it to the field's type, failing with the field's name when a view is
 * missing or of another type. unbind clears every field and works only once.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.TouchPointView;

public class SimpleVideoView_ViewBinding implements Unbinder {
    public SimpleVideoView target;

    /**
     * SimpleVideoView passes itself as both target and source, so each id is searched among its
     * own children.
     */
    @UiThread
    public SimpleVideoView_ViewBinding(SimpleVideoView target, View source) {
        this.target = target;

        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", RelativeLayout.class);
        target.btnMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'btnMute'", ImageView.class);
        target.btnPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'btnPlay'", ImageView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'seekBar'", SeekBar.class);
        target.tvTimePlay = Utils.findRequiredViewAsType(source, R.id.tv_time_play, "field 'tvTimePlay'", TextView.class);
        target.tvTimeWhole = Utils.findRequiredViewAsType(source, R.id.tv_time_whole, "field 'tvTimeWhole'", TextView.class);
        target.btnFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'btnFullScreen'", ImageView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        // bgView is typed as a plain View, so only its presence is checked.
        target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
        target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
        target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
        target.mSurface = Utils.findRequiredViewAsType(source, R.id.sv, "field 'mSurface'", SurfaceView.class);
    }

    /**
     * The target is cleared first, so a second call throws rather than clearing again; overrides
     * must call this.
     */
    @Override
    @CallSuper
    public void unbind() {
        SimpleVideoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
        target.btnMute = null;
        target.btnPlay = null;
        target.seekBar = null;
        target.tvTimePlay = null;
        target.tvTimeWhole = null;
        target.btnFullScreen = null;
        target.rlBottom = null;
        target.bgView = null;
        target.touchPointView = null;
        target.ivPause = null;
        target.mSurface = null;
    }
}
