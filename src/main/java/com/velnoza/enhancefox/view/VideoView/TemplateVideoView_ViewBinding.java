/*
 * ButterKnife binding for TemplateVideoView. The constructor looks up nine required child views by
 * id under the given root and assigns them to the target's public fields. unbind clears the same
 * fields. A binding can be unbound only once.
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

public class TemplateVideoView_ViewBinding implements Unbinder {
    public TemplateVideoView target;

    @UiThread
    public TemplateVideoView_ViewBinding(TemplateVideoView templateVideoView, View view) {
        this.target = templateVideoView;
        templateVideoView.videoView = Utils.findRequiredViewAsType(view, R.id.video_view, "field 'videoView'", MutableVideoView.class);
        templateVideoView.btnMute = Utils.findRequiredViewAsType(view, R.id.iv_mute, "field 'btnMute'", ImageView.class);
        templateVideoView.btnPlay = Utils.findRequiredViewAsType(view, R.id.iv_play, "field 'btnPlay'", ImageView.class);
        templateVideoView.seekBar = Utils.findRequiredViewAsType(view, R.id.seek_bar_progress, "field 'seekBar'", SeekBar.class);
        templateVideoView.tvTimePlay = Utils.findRequiredViewAsType(view, R.id.tv_time_play, "field 'tvTimePlay'", TextView.class);
        templateVideoView.tvTimeWhole = Utils.findRequiredViewAsType(view, R.id.tv_time_whole, "field 'tvTimeWhole'", TextView.class);
        templateVideoView.btnFullScreen = Utils.findRequiredViewAsType(view, R.id.iv_full_screen, "field 'btnFullScreen'", ImageView.class);
        templateVideoView.rlBottom = Utils.findRequiredViewAsType(view, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        // No cast is needed because bgView is declared as a plain View.
        templateVideoView.bgView = Utils.findRequiredView(view, R.id.bg_view, "field 'bgView'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TemplateVideoView templateVideoView = this.target;
        // The target is nulled first, so a second unbind falls through to the exception.
        if (templateVideoView != null) {
            this.target = null;
            templateVideoView.videoView = null;
            templateVideoView.btnMute = null;
            templateVideoView.btnPlay = null;
            templateVideoView.seekBar = null;
            templateVideoView.tvTimePlay = null;
            templateVideoView.tvTimeWhole = null;
            templateVideoView.btnFullScreen = null;
            templateVideoView.rlBottom = null;
            templateVideoView.bgView = null;
            return;
        }
        // This is reached only when unbind is called again after a successful unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
