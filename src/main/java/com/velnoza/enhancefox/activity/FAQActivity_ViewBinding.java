/*
 * Looks up FAQActivity's back icon and FAQ list in the given root view, stores them in the
 * activity's fields, and sends back-icon clicks to onViewClicked through a debouncing listener.
 * Construction does the binding, and unbind must then be called once: it clears the fields and
 * detaches the click listener.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velnoza.enhancefox.cn.R;

/**
 * Binds FAQActivity's annotated views into its fields and routes
 * their clicks to its handlers. Every lookup is required.
 */
public class FAQActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and its being null is how a second unbind is
   * detected.
   */
  public FAQActivity target;

  /**
   * Kept so that unbind can still detach the click listener after target.ivBack has been nulled.
   */
  public View ivBackView;

  @UiThread
  public FAQActivity_ViewBinding(final FAQActivity target) {
    // Binding against the window's decor view searches the whole content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FAQActivity_ViewBinding(final FAQActivity target, View source) {
    this.target = target;

    View view;
    // Throws if iv_back is absent, and the description names both the field and the click method
    // in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llFaq = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.ll_faq, "field 'llFaq'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llFaq = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
