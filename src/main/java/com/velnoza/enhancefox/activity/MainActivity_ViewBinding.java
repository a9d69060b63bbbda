/*
 * Looks up every bound view of MainActivity in a source view, stores each one in the activity's
 * field after a type check, and wires the clickable ones to MainActivity.onViewClick through
 * debouncing listeners. The binder also keeps each clickable view in a field of its own, because
 * unbind still needs it to clear the listener after the activity's fields are nulled. The binder
 * must be built on the UI thread after the layout is set. unbind may run once; a second call
 * throws.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.NoScrollViewPager;

/**
 * Binds MainActivity's annotated views into its fields and routes
 * their clicks to its handlers. Every lookup is required.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which treats null as the sign that the bindings were already cleared.
   */
  public MainActivity target;

  /**
   * Kept only so that unbind can remove the click listener; the same holds for each View field
   * below.
   */
  public View popScanView;

  public View rlScanView;

  public View btnChooseFromAlbumView;

  public View btnScanPhotoView;

  public View ivSettingView;

  public View ivProView;

  public View btAddTimesView;

  public View btProTimesView;

  public View notificationTipMaskView;

  public View btHomeView;

  public View btHistoryView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target) {
    // With no source given, lookups search the window's decor view, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw with the quoted description, and a view of another class
    // fails the type check, so a layout change shows up at bind time instead of as a later null.
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'viewPager2'", NoScrollViewPager.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.popContainer = Utils.findRequiredViewAsType(source, R.id.pop_container, "field 'popContainer'", RelativeLayout.class);
    // Clickable views take two steps: an untyped lookup whose description names both the field and
    // the handler, then castView to the field's type, so one view object serves both the field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.pop_scan, "field 'popScan' and method 'onViewClick'");
    target.popScan = Utils.castView(view, R.id.pop_scan, "field 'popScan'", FrameLayout.class);
    popScanView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, so a double
    // tap does not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view goes to the single onViewClick, which has to tell them apart by the
        // view it is given.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'rlScan' and method 'onViewClick'");
    target.rlScan = Utils.castView(view, R.id.btn_scan, "field 'rlScan'", RelativeLayout.class);
    rlScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_choose_from_album, "field 'btnChooseFromAlbum' and method 'onViewClick'");
    target.btnChooseFromAlbum = Utils.castView(view, R.id.btn_choose_from_album, "field 'btnChooseFromAlbum'", RelativeLayout.class);
    btnChooseFromAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_photo, "field 'btnScanPhoto' and method 'onViewClick'");
    target.btnScanPhoto = Utils.castView(view, R.id.btn_scan_photo, "field 'btnScanPhoto'", RelativeLayout.class);
    btnScanPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.unreadTV = Utils.findRequiredViewAsType(source, R.id.server_unread_task_count, "field 'unreadTV'", TextView.class);
    target.ivaddScan = Utils.findRequiredViewAsType(source, R.id.iv_add_scan, "field 'ivaddScan'", ImageView.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.ivLantern = Utils.findRequiredViewAsType(source, R.id.iv_lantern, "field 'ivLantern'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClick'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClick'");
    target.ivPro = Utils.castView(view, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    ivProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_times, "field 'btAddTimes' and method 'onViewClick'");
    target.btAddTimes = Utils.castView(view, R.id.bt_add_times, "field 'btAddTimes'", RelativeLayout.class);
    btAddTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivIconQuery = Utils.findRequiredViewAsType(source, R.id.iv_icon_query, "field 'ivIconQuery'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_pro_times, "field 'btProTimes' and method 'onViewClick'");
    // No cast here: btProTimes gets the plain View from the lookup.
    target.btProTimes = view;
    btProTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvProCardTimes = Utils.findRequiredViewAsType(source, R.id.tv_pro_times, "field 'tvProCardTimes'", TextView.class);
    target.tvFreeTimes = Utils.findRequiredViewAsType(source, R.id.tv_free_times, "field 'tvFreeTimes'", TextView.class);
    target.ivSettingFlag = Utils.findRequiredViewAsType(source, R.id.setting_btn_flag, "field 'ivSettingFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notification_tip_mask, "field 'notificationTipMask' and method 'onViewClick'");
    target.notificationTipMask = Utils.castView(view, R.id.notification_tip_mask, "field 'notificationTipMask'", RelativeLayout.class);
    notificationTipMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.debugBtn = Utils.findRequiredViewAsType(source, R.id.debug_btn, "field 'debugBtn'", TextView.class);
    // bt_home and bt_history bind only the click handler at this point; their field access comes
    // through menuTexts below.
    view = Utils.findRequiredView(source, R.id.bt_home, "method 'onViewClick'");
    btHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_history, "method 'onViewClick'");
    btHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The two tab views are looked up again for the list; both lookups are required, so the null
    // filter never drops one and menuTexts holds home, then history.
    target.menuTexts = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.bt_home, "field 'menuTexts'"),
        Utils.findRequiredView(source, R.id.bt_history, "field 'menuTexts'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Because target is cleared first, a second unbind hits this check and throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so they are not kept alive
    // through it after unbind.
    target.viewPager2 = null;
    target.rlMain = null;
    target.popContainer = null;
    target.popScan = null;
    target.rlScan = null;
    target.btnChooseFromAlbum = null;
    target.btnScanPhoto = null;
    target.unreadTV = null;
    target.ivaddScan = null;
    target.topLoading = null;
    target.ivLantern = null;
    target.ivSetting = null;
    target.ivPro = null;
    target.btAddTimes = null;
    target.ivIconQuery = null;
    target.btProTimes = null;
    target.tvProCardTimes = null;
    target.tvFreeTimes = null;
    target.ivSettingFlag = null;
    target.notificationTipMask = null;
    target.debugBtn = null;
    target.menuTexts = null;

    // Listeners are removed through the views the binder saved, since the activity's fields were
    // nulled just above; each saved view field is then nulled too.
    popScanView.setOnClickListener(null);
    popScanView = null;

    rlScanView.setOnClickListener(null);
    rlScanView = null;

    btnChooseFromAlbumView.setOnClickListener(null);
    btnChooseFromAlbumView = null;

    btnScanPhotoView.setOnClickListener(null);
    btnScanPhotoView = null;

    ivSettingView.setOnClickListener(null);
    ivSettingView = null;

    ivProView.setOnClickListener(null);
    ivProView = null;

    btAddTimesView.setOnClickListener(null);
    btAddTimesView = null;

    btProTimesView.setOnClickListener(null);
    btProTimesView = null;

    notificationTipMaskView.setOnClickListener(null);
    notificationTipMaskView = null;

    btHomeView.setOnClickListener(null);
    btHomeView = null;

    btHistoryView.setOnClickListener(null);
    btHistoryView = null;
  }
}
