/*
 * Wires SettingActivity to its layout. A view that is both a field and a click target is found
 * once, cast to the field's class, and stored in target and in a matching ...View field here. It
 * then gets a debounced listener that forwards to target.onViewClicked. Display-only fields get a
 * typed lookup, and the remaining rows get only a listener. Every lookup throws if its id is
 * absent. unbind clears the activity fields, then removes each listener and forgets its view; a
 * second call throws.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velnoza.enhancefox.cn.R;

/**
 * Binds SettingActivity's annotated views into its fields and routes
 * their clicks to its handlers. Every lookup is required.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  public SettingActivity target;

  /**
   * Each ...View field keeps a view that received a listener, so that unbind can remove it. The
   * names follow the activity field or the id.
   */
  public View userViewView;

  public View loginBtnView;

  public View logoutBtnView;

  public View buyVipBtnView;

  public View restoreBtnView;

  public View removeAccountBtnView;

  public View feedbackBtnView;

  public View notifySwitchView;

  public View deleteServerImageBtnView;

  public View tabRateView;

  public View tabShareView;

  public View tabLanguageView;

  public View tabResolutionView;

  public View tabFAQView;

  public View tabAigcPolicyView;

  public View tabPersonalInfoListView;

  public View tabThreeInfoListView;

  public View tabPrivacySettingView;

  public View ivBackView;

  public View rlShareView;

  public View tabTermsView;

  public View tabPrivacyView;

  public View btnVipServiceTermView;

  public View wechatRedeemBtnView;

  /**
   * Searches from the window's decor view, so it has to run after setContentView. Before that the
   * ids are not in the tree and the required lookups throw.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; the one-argument constructor passes the decor view.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. The description names both, so an error
    // for a missing id points at the field and at onViewClicked.
    view = Utils.findRequiredView(source, R.id.user_view, "field 'userView' and method 'onViewClicked'");
    // castView checks only the class. A view under user_view that is not a RelativeLayout throws
    // here, with the field named in the error.
    target.userView = Utils.castView(view, R.id.user_view, "field 'userView'", RelativeLayout.class);
    userViewView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across instances. A click
    // disables all of them until a re-enable posted to the main thread runs, so two taps in quick
    // succession reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All listeners forward the clicked view to the same onViewClicked, which has to branch on
        // its id.
        target.onViewClicked(p0);
      }
    });
    // Display-only fields use a typed lookup and get no listener.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
    target.userNameTV = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTV'", TextView.class);
    target.vipView = Utils.findRequiredViewAsType(source, R.id.vip_view, "field 'vipView'", RelativeLayout.class);
    target.vipStateTV = Utils.findRequiredViewAsType(source, R.id.vip_state, "field 'vipStateTV'", TextView.class);
    // vipTimeTV comes from the vip_view_vip_state id, so the field name and the id differ.
    target.vipTimeTV = Utils.findRequiredViewAsType(source, R.id.vip_view_vip_state, "field 'vipTimeTV'", TextView.class);
    // wechat_login_btn and wechat_logout_btn are bound separately, each with its own field and its
    // own listener.
    view = Utils.findRequiredView(source, R.id.wechat_login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.wechat_login_btn, "field 'loginBtn'", RelativeLayout.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_logout_btn, "field 'logoutBtn' and method 'onViewClicked'");
    target.logoutBtn = Utils.castView(view, R.id.wechat_logout_btn, "field 'logoutBtn'", RelativeLayout.class);
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_vip_btn, "field 'buyVipBtn' and method 'onViewClicked'");
    target.buyVipBtn = Utils.castView(view, R.id.buy_vip_btn, "field 'buyVipBtn'", RelativeLayout.class);
    buyVipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_btn, "field 'restoreBtn' and method 'onViewClicked'");
    target.restoreBtn = Utils.castView(view, R.id.restore_btn, "field 'restoreBtn'", RelativeLayout.class);
    restoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_btn, "field 'removeAccountBtn' and method 'onViewClicked'");
    target.removeAccountBtn = Utils.castView(view, R.id.remove_btn, "field 'removeAccountBtn'", RelativeLayout.class);
    removeAccountBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback, "field 'feedbackBtn' and method 'onViewClicked'");
    target.feedbackBtn = Utils.castView(view, R.id.setting_feedback, "field 'feedbackBtn'", RelativeLayout.class);
    feedbackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_switch, "field 'notifySwitch' and method 'onViewClicked'");
    // notifySwitch is cast to ImageView, unlike the RelativeLayout buttons above it.
    target.notifySwitch = Utils.castView(view, R.id.notify_switch, "field 'notifySwitch'", ImageView.class);
    notifySwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvClosed = Utils.findRequiredViewAsType(source, R.id.tv_closed, "field 'tvClosed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_delete_server_image, "field 'deleteServerImageBtn' and method 'onViewClicked'");
    target.deleteServerImageBtn = Utils.castView(view, R.id.tab_delete_server_image, "field 'deleteServerImageBtn'", RelativeLayout.class);
    deleteServerImageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_help, "field 'llBtn'", LinearLayout.class);
    // tvSetting takes its id from a different R class than the other lookups. That id still has to
    // exist in the inflated layout, or binding throws.
    target.tvSetting = Utils.findRequiredViewAsType(source, com.weltetec.moledetect.R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.tvSearchLink = Utils.findRequiredViewAsType(source, R.id.tvSearchLink, "field 'tvSearchLink'", TextView.class);
    target.unreadMsgTv = Utils.findRequiredViewAsType(source, R.id.unread_message, "field 'unreadMsgTv'", TextView.class);
    target.switchResolution = Utils.findRequiredViewAsType(source, R.id.switch_resolution, "field 'switchResolution'", ImageView.class);
    target.versionDes = Utils.findRequiredViewAsType(source, R.id.version_des, "field 'versionDes'", TextView.class);
    // From here on the rows have no field in the activity; they are found only to attach a
    // listener.
    view = Utils.findRequiredView(source, R.id.tabRate, "method 'onViewClicked'");
    tabRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabShare, "method 'onViewClicked'");
    tabShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabLanguage, "method 'onViewClicked'");
    tabLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tabResolution only receives clicks; the switch image shown in that row is the separate
    // switchResolution field.
    view = Utils.findRequiredView(source, R.id.tabResolution, "method 'onViewClicked'");
    tabResolutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabFAQ, "method 'onViewClicked'");
    tabFAQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_aigc_policy, "method 'onViewClicked'");
    tabAigcPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_personal_info_list, "method 'onViewClicked'");
    tabPersonalInfoListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_three_info_list, "method 'onViewClicked'");
    tabThreeInfoListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_privacy_setting, "method 'onViewClicked'");
    tabPrivacySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like tvSetting, this id comes from the second R class.
    view = Utils.findRequiredView(source, com.weltetec.moledetect.R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onViewClicked'");
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_terms, "method 'onViewClicked'");
    tabTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_privacy, "method 'onViewClicked'");
    tabPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVipServiceTerm, "method 'onViewClicked'");
    btnVipServiceTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // wechat_redeem_btn gets the last listener, and unbind removes it last as well.
    view = Utils.findRequiredView(source, R.id.wechat_redeem_btn, "method 'onViewClicked'");
    wechatRedeemBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Throws on a second call, before any of the already-null view fields below are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields; the lines below work through the local copy.
    this.target = null;

    // Only fields set in the constructor are cleared here; the listener-only rows have no activity
    // field.
    target.userView = null;
    target.userAvatar = null;
    target.userNameTV = null;
    target.vipView = null;
    target.vipStateTV = null;
    target.vipTimeTV = null;
    target.loginBtn = null;
    target.logoutBtn = null;
    target.buyVipBtn = null;
    target.restoreBtn = null;
    target.removeAccountBtn = null;
    target.feedbackBtn = null;
    target.notifySwitch = null;
    target.tvClosed = null;
    target.deleteServerImageBtn = null;
    target.llBtn = null;
    target.tvSetting = null;
    target.tvSearchLink = null;
    target.unreadMsgTv = null;
    target.switchResolution = null;
    target.versionDes = null;

    // Removing the listener drops the anonymous class that captured target, so the view no longer
    // keeps the activity reachable.
    userViewView.setOnClickListener(null);
    userViewView = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;

    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;

    buyVipBtnView.setOnClickListener(null);
    buyVipBtnView = null;

    restoreBtnView.setOnClickListener(null);
    restoreBtnView = null;

    removeAccountBtnView.setOnClickListener(null);
    removeAccountBtnView = null;

    feedbackBtnView.setOnClickListener(null);
    feedbackBtnView = null;

    notifySwitchView.setOnClickListener(null);
    notifySwitchView = null;

    deleteServerImageBtnView.setOnClickListener(null);
    deleteServerImageBtnView = null;

    tabRateView.setOnClickListener(null);
    tabRateView = null;

    tabShareView.setOnClickListener(null);
    tabShareView = null;

    tabLanguageView.setOnClickListener(null);
    tabLanguageView = null;

    tabResolutionView.setOnClickListener(null);
    tabResolutionView = null;

    tabFAQView.setOnClickListener(null);
    tabFAQView = null;

    tabAigcPolicyView.setOnClickListener(null);
    tabAigcPolicyView = null;

    tabPersonalInfoListView.setOnClickListener(null);
    tabPersonalInfoListView = null;

    tabThreeInfoListView.setOnClickListener(null);
    tabThreeInfoListView = null;

    tabPrivacySettingView.setOnClickListener(null);
    tabPrivacySettingView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    rlShareView.setOnClickListener(null);
    rlShareView = null;

    tabTermsView.setOnClickListener(null);
    tabTermsView = null;

    tabPrivacyView.setOnClickListener(null);
    tabPrivacyView = null;

    btnVipServiceTermView.setOnClickListener(null);
    btnVipServiceTermView = null;

    // This is the last listener view; after it the binding holds no view references.
    wechatRedeemBtnView.setOnClickListener(null);
    wechatRedeemBtnView = null;
  }
}
