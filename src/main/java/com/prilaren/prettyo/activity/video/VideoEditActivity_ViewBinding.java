/*
 * Uses Butter Knife to bind four VideoEditActivity layout fields and two click targets: iv_play
 * runs clickPlay and btn_cancel runs clickBack, each through a debouncing listener. unbind nulls
 * the fields, detaches both listeners and throws if called again.
 */
package com.prilaren.prettyo.activity.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class VideoEditActivity_ViewBinding implements Unbinder {
  public VideoEditActivity target;

  public View playView;

  public View cancelView;

  @UiThread
  public VideoEditActivity_ViewBinding(final VideoEditActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", FrameLayout.class);
    target.multiFaceIv = Utils.findRequiredViewAsType(source, R.id.iv_multi_face, "field 'multiFaceIv'", ImageView.class);
    target.multiBodyIv = Utils.findRequiredViewAsType(source, R.id.iv_multi_body, "field 'multiBodyIv'", ImageView.class);
    // This id has a method but no activity field. playView is the only reference kept, and unbind
    // uses it to detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "method 'clickPlay'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    // A cancel button routes to clickBack. Any back behaviour belongs to the activity's method,
    // not to the binding.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickBack'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditActivity target = this.target;
    // Prevents double unbinding. The second call throws instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.videoLayout = null;
    target.multiFaceIv = null;
    target.multiBodyIv = null;

    // Detaching the listeners ends the views' hold on the captured activity.
    playView.setOnClickListener(null);
    playView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
