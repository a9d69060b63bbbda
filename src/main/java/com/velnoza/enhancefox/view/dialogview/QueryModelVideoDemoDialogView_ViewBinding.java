/*
 * Connects a QueryModelVideoDemoDialogView to four views of its layout, gives the OK button a
 * debouncing listener that calls onViewClicked, and undoes both in unbind. The OK view is kept in
 * its own field because unbind nulls the target's fields before removing the listener.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

public class QueryModelVideoDemoDialogView_ViewBinding implements Unbinder {
  public QueryModelVideoDemoDialogView target;

  public View viewButtonOk;

  @UiThread
  public QueryModelVideoDemoDialogView_ViewBinding(QueryModelVideoDemoDialogView target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = view;
    viewButtonOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each lookup throws IllegalStateException if its id is absent, and the cast ones also throw
    // if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_eh_cs, "field 'cardView'");
    target.cardView = view;
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", MutableVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryModelVideoDemoDialogView target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btOk = null;
    target.tvStart = null;
    target.cardView = null;
    target.videoView = null;

    // Detaching the listener drops its reference to the target.
    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
  }
}
