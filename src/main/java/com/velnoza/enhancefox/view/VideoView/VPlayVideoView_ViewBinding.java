/*
 * ButterKnife binding for VPlayVideoView. The constructor looks up eleven required child views by
 * id under the given root and assigns them to the target's public fields. unbind clears the same
 * eleven fields. A binding can be unbound only once.
 */
package com.velnoza.enhancefox.view.VideoView;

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

public class VPlayVideoView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by the first unbind. The null check in unbind relies on
     * this.
     */
    public VPlayVideoView target;

    @UiThread
    public VPlayVideoView_ViewBinding(VPlayVideoView vPlayVideoView, View view) {
        this.target = vPlayVideoView;
        // Each lookup throws if its id is missing or has the wrong type. The quoted field name
        // only labels that error.
        vPlayVideoView.contentView = Utils.findRequiredViewAsType(view, R.id.content_view, "field 'contentView'", RelativeLayout.class);
        vPlayVideoView.btnMute = Utils.findRequiredViewAsType(view, R.id.iv_mute, "field 'btnMute'", ImageView.class);
        vPlayVideoView.btnPlay = Utils.findRequiredViewAsType(view, R.id.iv_play, "field 'btnPlay'", ImageView.class);
        vPlayVideoView.seekBar = Utils.findRequiredViewAsType(view, R.id.seek_bar_progress, "field 'seekBar'", SeekBar.class);
        vPlayVideoView.tvTimePlay = Utils.findRequiredViewAsType(view, R.id.tv_time_play, "field 'tvTimePlay'", TextView.class);
        vPlayVideoView.tvTimeWhole = Utils.findRequiredViewAsType(view, R.id.tv_time_whole, "field 'tvTimeWhole'", TextView.class);
        vPlayVideoView.btnFullScreen = Utils.findRequiredViewAsType(view, R.id.iv_full_screen, "field 'btnFullScreen'", ImageView.class);
        vPlayVideoView.rlBottom = Utils.findRequiredViewAsType(view, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        // bgView and ivPause use the untyped lookup because both fields are plain Views.
        vPlayVideoView.bgView = Utils.findRequiredView(view, R.id.bg_view, "field 'bgView'");
        vPlayVideoView.touchPointView = Utils.findRequiredViewAsType(view, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
        vPlayVideoView.ivPause = Utils.findRequiredView(view, R.id.iv_pause, "field 'ivPause'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VPlayVideoView vPlayVideoView = this.target;
        // The target is nulled before the fields, so a repeated call reaches the exception.
        if (vPlayVideoView != null) {
            this.target = null;
            vPlayVideoView.contentView = null;
            vPlayVideoView.btnMute = null;
            vPlayVideoView.btnPlay = null;
            vPlayVideoView.seekBar = null;
            vPlayVideoView.tvTimePlay = null;
            vPlayVideoView.tvTimeWhole = null;
            vPlayVideoView.btnFullScreen = null;
            vPlayVideoView.rlBottom = null;
            vPlayVideoView.bgView = null;
            vPlayVideoView.touchPointView = null;
            vPlayVideoView.ivPause = null;
            return;
        }
        // This is reached only on a second unbind of the same binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
