/*
 * Fills the two label fields of a ContrastTextView from its inflated layout by id, and later
 * releases them. unbind clears target before nulling the fields, so a second call finds it null
 * and throws IllegalStateException.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class ContrastTextView_ViewBinding implements Unbinder {
  public ContrastTextView target;

  @UiThread
  public ContrastTextView_ViewBinding(ContrastTextView target, View source) {
    this.target = target;

    target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tvBefore'", TextView.class);
    target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_after, "field 'tvAfter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBefore = null;
    target.tvAfter = null;
  }
}
