/*
 * Connects CreditsNoticeView's two @BindView fields to views in the inflated layout and clears
 * them again; ButterKnife.bind finds this class by the target class name followed by _ViewBinding.
 * The constructor looks each id up under source, and unbind nulls the fields so the views can be
 * released.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class CreditsNoticeView_ViewBinding implements Unbinder {
  public CreditsNoticeView target;

  @UiThread
  public CreditsNoticeView_ViewBinding(CreditsNoticeView target, View source) {
    this.target = target;

    // findRequiredView throws with the given field description if no view with this id exists
    // under source.
    target.emptyItem = Utils.findRequiredView(source, R.id.empty_item, "field 'emptyItem'");
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditsNoticeView target = this.target;
    // unbind may run only once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyItem = null;
    target.tvDetail = null;
  }
}
