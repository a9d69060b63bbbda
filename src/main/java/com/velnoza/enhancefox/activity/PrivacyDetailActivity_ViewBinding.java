/*
 * Assigns PrivacyDetailActivity's five view fields by id from a source view, and clears them again
 * on unbind. ButterKnife's findRequiredViewAsType fails with an exception naming the field when a
 * view is missing or has the wrong type.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class PrivacyDetailActivity_ViewBinding implements Unbinder {
  public PrivacyDetailActivity target;

  @UiThread
  public PrivacyDetailActivity_ViewBinding(PrivacyDetailActivity target, View source) {
    this.target = target;

    // The quoted field description is what appears in the error message if this lookup fails.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, androidx.appcompat.R.id.title, "field 'titleText'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.loadingGroup = Utils.findRequiredViewAsType(source, R.id.loading_view_group, "field 'loadingGroup'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyDetailActivity target = this.target;
    // A second unbind call throws because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the object holds no reference to the activity
    // afterwards.
    this.target = null;

    target.backBtn = null;
    target.titleText = null;
    target.webView = null;
    target.loadingGroup = null;
    target.loadingView = null;
  }
}
