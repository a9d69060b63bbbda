/*
 * Connects a SelectBasicModeView to the views found inside source. The constructor looks up each
 * required id and stores the result in a field of the target, and unbind nulls those fields again,
 * so unbind may run only once after construction.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class SelectBasicModeView_ViewBinding implements Unbinder {
  public SelectBasicModeView target;

  @UiThread
  public SelectBasicModeView_ViewBinding(SelectBasicModeView target, View source) {
    this.target = target;

    // Utils.findRequiredView throws if the id is absent and names the quoted field in its message.
    // The AsType lookups also require an ImageView there, and ivBasic is taken from iv_icon_eh.
    target.btBasic = Utils.findRequiredView(source, R.id.bt_basic, "field 'btBasic'");
    target.btComic = Utils.findRequiredView(source, R.id.bt_comic, "field 'btComic'");
    target.ivBasic = Utils.findRequiredViewAsType(source, R.id.iv_icon_eh, "field 'ivBasic'", ImageView.class);
    target.ivComic = Utils.findRequiredViewAsType(source, R.id.iv_icon_comic, "field 'ivComic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectBasicModeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBasic = null;
    target.btComic = null;
    target.ivBasic = null;
    target.ivComic = null;
  }
}
