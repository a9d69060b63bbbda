/*
 * The constructor looks up every required view in source, casts it into a field of the target
 * BlurActivity, and attaches listeners that forward to its onClick and touchContrast methods;
 * unbind undoes all of it. Five tab views are gathered into four parallel lists in the same order
 * (normal, blur, radius, round, line), so index i in btList, ivList, ivListSelect and tvList
 * always belongs to the same tab. The target is kept only until unbind, and unbind may run once: a
 * second call throws. Each lookup throws if the id is absent from the layout or the view has
 * another type.
 */
package com.velnoza.enhancefox.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.guide.EditBlurGuideView;

/**
 * Binds BlurActivity's annotated views and click/touch methods to its layout, as ButterKnife.bind finds it.
 */
public class BlurActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it first so that a later call hits the
   * IllegalStateException check.
   */
  private BlurActivity target;
  /**
   * view0 to view10 hold the views that got listeners, only so unbind can detach them; view0 to
   * view9 carry click listeners and view10 a touch listener.
   */
  private View view0;
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;
  private View view8;
  private View view9;
  private View view10;

  public BlurActivity_ViewBinding(final BlurActivity target, View source) {
    this.target = target;
    // The string argument is the text ButterKnife puts into the exception when the id is missing
    // or the view is not of the requested class.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.portraitView = Utils.findRequiredViewAsType(source, R.id.portraitView, "field 'portraitView'", MyImageView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    // textureView and surfaceView are both looked up as VideoTextureView, from different ids.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", VideoTextureView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    // The save view is bound twice: into btnSave here and again as view5 for its click listener.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'btnSave'", ImageView.class);
    target.ivBlurPro = Utils.findRequiredViewAsType(source, R.id.iv_blur_pro, "field 'ivBlurPro'", ImageView.class);
    // btRound and btLine are the same view objects that also sit in btList at indexes 3 and 4, and
    // that get the click listeners view3 and view4.
    target.btRound = Utils.findRequiredViewAsType(source, R.id.bt_round, "field 'btRound'", LinearLayout.class);
    target.btLine = Utils.findRequiredViewAsType(source, R.id.bt_line, "field 'btLine'", LinearLayout.class);
    // blurSmoothMenu is kept as a plain View, so no type check is done beyond the lookup itself.
    target.blurSmoothMenu = Utils.findRequiredView(source, R.id.blurSmoothMenu, "field 'blurSmoothMenu'");
    target.intensitySeekBar = Utils.findRequiredViewAsType(source, R.id.intensitySeekBar, "field 'intensitySeekBar'", SeekBar.class);
    target.smoothSeekBar = Utils.findRequiredViewAsType(source, R.id.smoothSeekBar, "field 'smoothSeekBar'", SeekBar.class);
    target.rlPro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rlPro'", RelativeLayout.class);
    target.ivPro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    target.ivLantern = Utils.findRequiredViewAsType(source, R.id.iv_lantern, "field 'ivLantern'", ImageView.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.editBlurGuideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'editBlurGuideView'", EditBlurGuideView.class);
    // ivRound and ivLine likewise repeat ivList's entries at indexes 3 and 4.
    target.ivRound = Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'ivRound'", ImageView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.ivCenter = Utils.findRequiredViewAsType(source, R.id.ivCenter, "field 'ivCenter'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'container'", RelativeLayout.class);
    // listFilteringNull drops null entries, but required lookups never return null here, so each
    // of the four lists always has exactly five entries. Changing one list's order without the
    // others would mismatch the tab indexes.
    target.btList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.bt_normal, "field 'btList'", View.class), Utils.findRequiredViewAsType(source, R.id.bt_blur, "field 'btList'", View.class), Utils.findRequiredViewAsType(source, R.id.bt_radius, "field 'btList'", View.class), Utils.findRequiredViewAsType(source, R.id.bt_round, "field 'btList'", View.class), Utils.findRequiredViewAsType(source, R.id.bt_line, "field 'btList'", View.class));
    target.ivList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.iv_normal, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_radius, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivList'", ImageView.class));
    target.ivListSelect = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.iv_normal_select, "field 'ivListSelect'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_blur_select, "field 'ivListSelect'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_radius_select, "field 'ivListSelect'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_round_select, "field 'ivListSelect'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_line_select, "field 'ivListSelect'", ImageView.class));
    target.tvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_blur, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_radius, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_round, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvList'", TextView.class));
    // The five tab buttons, save, back, preview, crop and the pro banner all forward to the one
    // onClick, which must tell them apart by the view it receives.
    view0 = Utils.findRequiredView(source, R.id.bt_normal, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until its re-enable
    // is posted to the main thread, so a quick double tap runs onClick once.
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view1 = Utils.findRequiredView(source, R.id.bt_blur, "method 'onClick'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2 = Utils.findRequiredView(source, R.id.bt_radius, "method 'onClick'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.bt_round, "method 'onClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view4 = Utils.findRequiredView(source, R.id.bt_line, "method 'onClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view5 = Utils.findRequiredView(source, R.id.iv_save, "method 'onClick'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view6 = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view7 = Utils.findRequiredView(source, R.id.iv_preview, "method 'onClick'");
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view8 = Utils.findRequiredView(source, R.id.iv_edit_crop, "method 'onClick'");
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view9 = Utils.findRequiredView(source, R.id.rl_pro, "method 'onClick'");
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_contrast gets only a touch listener and no click listener.
    view10 = Utils.findRequiredView(source, R.id.iv_contrast, "method 'touchContrast'");
    view10.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The boolean from touchContrast is passed straight back; returning false on ACTION_DOWN
        // means Android sends this listener no further events of that gesture.
        return target.touchContrast(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    BlurActivity target = this.target;
    // A second unbind finds the field already null and throws here, instead of failing on the
    // listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the fields drops the activity's references to its views; the list fields are set to
    // null as a whole rather than emptied.
    target.rlMain = null;
    target.backImageView = null;
    target.portraitView = null;
    target.tabContent = null;
    target.textureView = null;
    target.surfaceView = null;
    target.touchPointView = null;
    target.btnSave = null;
    target.ivBlurPro = null;
    target.btRound = null;
    target.btLine = null;
    target.blurSmoothMenu = null;
    target.intensitySeekBar = null;
    target.smoothSeekBar = null;
    target.rlPro = null;
    target.ivPro = null;
    target.ivLantern = null;
    target.topLoading = null;
    target.editBlurGuideView = null;
    target.ivRound = null;
    target.ivLine = null;
    target.ivCenter = null;
    target.container = null;
    target.btList = null;
    target.ivList = null;
    target.ivListSelect = null;
    target.tvList = null;
    // The anonymous listeners capture the target, so detaching them keeps the views from holding
    // the activity alive after unbind.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    // view10 had a touch listener, so it is cleared with setOnTouchListener;
    // setOnClickListener(null) would leave touchContrast attached.
    view10.setOnTouchListener(null);
    view10 = null;
  }
}
