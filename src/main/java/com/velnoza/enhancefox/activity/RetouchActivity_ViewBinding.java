/*
 * Wires RetouchActivity to its layout. The constructor looks up each view by id under source and
 * stores it in the matching activity field. It also groups some of those views into lists and
 * attaches debounced click listeners that all forward to the single target.onClick. Every lookup
 * is required, so a missing id or a view of the wrong class stops binding with an exception naming
 * the field or method. unbind undoes this exactly once: it clears the fields and the listeners and
 * refuses a second call.
 */
package com.velnoza.enhancefox.activity;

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
import com.velnoza.enhancefox.view.CircleColorView;
import com.velnoza.enhancefox.view.CleanserTouchView;
import com.velnoza.enhancefox.view.ColorMaskView;
import com.velnoza.enhancefox.view.GradeView;
import com.velnoza.enhancefox.view.MagnifiersView;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.RetouchGoView;
import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.mesh.TargetMeshView;

/**
 * Binds RetouchActivity's annotated views and click/touch methods to its layout, as ButterKnife.bind finds it.
 */
public class RetouchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a second unbind throw.
   */
  private RetouchActivity target;
  /**
   * view0 to view13 hold the views that received listeners, only so that unbind can remove those
   * listeners again.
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
  private View view11;
  private View view12;
  private View view13;

  /**
   * source is the root searched for every id. All fields of target are set before any listener is
   * attached.
   */
  public RetouchActivity_ViewBinding(final RetouchActivity target, View source) {
    this.target = target;
    // The quoted text is used only in the error thrown when the id is missing or the view is not a
    // MyImageView, so that the error names the field.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    // Plain View fields use findRequiredView, which skips the class check.
    target.bottomMask = Utils.findRequiredView(source, R.id.bottomMask, "field 'bottomMask'");
    // The iv_edit_crop view is looked up again below as view13 for its click listener. The same
    // view is therefore both a field and a click source.
    target.btnCrop = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'btnCrop'");
    target.btnGo = Utils.findRequiredViewAsType(source, R.id.btnGo, "field 'btnGo'", RetouchGoView.class);
    target.cleanserLayout = Utils.findRequiredViewAsType(source, R.id.cleanserLayout, "field 'cleanserLayout'", RelativeLayout.class);
    target.cleanserTouchView = Utils.findRequiredViewAsType(source, R.id.cleanserTouchView, "field 'cleanserTouchView'", CleanserTouchView.class);
    target.colorMaskView = Utils.findRequiredViewAsType(source, R.id.colorMaskView, "field 'colorMaskView'", ColorMaskView.class);
    // Field names need not match ids: container comes from rl_edit, and ivCompare below comes from
    // btn_contrast.
    target.container = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'container'", RelativeLayout.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.gradeView, "field 'gradeView'", GradeView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.ivCleanser = Utils.findRequiredViewAsType(source, R.id.ivCleanser, "field 'ivCleanser'", ImageView.class);
    target.ivCleanserSelect = Utils.findRequiredView(source, R.id.ivCleanser_select, "field 'ivCleanserSelect'");
    target.ivCleanserSize = Utils.findRequiredViewAsType(source, R.id.ivCleanserSize, "field 'ivCleanserSize'", ImageView.class);
    target.ivCompare = Utils.findRequiredView(source, R.id.btn_contrast, "field 'ivCompare'");
    target.ivQuick = Utils.findRequiredViewAsType(source, R.id.ivQuick, "field 'ivQuick'", ImageView.class);
    target.ivQuickSelect = Utils.findRequiredView(source, R.id.ivQuick_select, "field 'ivQuickSelect'");
    // ivRedo, ivUndo, ivTutorial, quickBtn, quickRepairBtn, removalBtn and restoreBtn are looked
    // up a second time further down to attach listeners. Both lookups return the same view.
    target.ivRedo = Utils.findRequiredViewAsType(source, R.id.ivRedo, "field 'ivRedo'", ImageView.class);
    target.ivRemoval = Utils.findRequiredViewAsType(source, R.id.ivRemoval, "field 'ivRemoval'", ImageView.class);
    target.ivRestore = Utils.findRequiredViewAsType(source, R.id.ivRestore, "field 'ivRestore'", ImageView.class);
    target.ivRestoreSelect = Utils.findRequiredView(source, R.id.ivRestore_select, "field 'ivRestoreSelect'");
    target.ivSavePro = Utils.findRequiredViewAsType(source, R.id.iv_save_pro, "field 'ivSavePro'", ImageView.class);
    target.ivTutorial = Utils.findRequiredView(source, R.id.ivTutorial, "field 'ivTutorial'");
    target.ivUndo = Utils.findRequiredViewAsType(source, R.id.ivUndo, "field 'ivUndo'", ImageView.class);
    target.ivquickRepair = Utils.findRequiredViewAsType(source, R.id.ivquickRepair, "field 'ivquickRepair'", ImageView.class);
    target.llGradeSeek = Utils.findRequiredViewAsType(source, R.id.llGradeSeek, "field 'llGradeSeek'", LinearLayout.class);
    target.llSeek = Utils.findRequiredViewAsType(source, R.id.llSeek, "field 'llSeek'", LinearLayout.class);
    target.magnifierView = Utils.findRequiredViewAsType(source, R.id.magnifierView, "field 'magnifierView'", MagnifiersView.class);
    target.mainToolsView = Utils.findRequiredViewAsType(source, R.id.mainToolsView, "field 'mainToolsView'", LinearLayout.class);
    target.meshView = Utils.findRequiredViewAsType(source, R.id.meshView, "field 'meshView'", TargetMeshView.class);
    target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleColorView.class);
    target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
    target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
    target.quickBtn = Utils.findRequiredViewAsType(source, R.id.quickBtn, "field 'quickBtn'", RelativeLayout.class);
    target.quickRepairBtn = Utils.findRequiredViewAsType(source, R.id.quickRepairBtn, "field 'quickRepairBtn'", RelativeLayout.class);
    target.quickRepairTextView = Utils.findRequiredViewAsType(source, R.id.quickRepairTextView, "field 'quickRepairTextView'", TextView.class);
    target.quickRepairToolsView = Utils.findRequiredViewAsType(source, R.id.quickRepairToolsView, "field 'quickRepairToolsView'", LinearLayout.class);
    target.quickTextView = Utils.findRequiredViewAsType(source, R.id.quickTextView, "field 'quickTextView'", TextView.class);
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
    target.redoContainer = Utils.findRequiredView(source, R.id.redoContainer, "field 'redoContainer'");
    target.removalBtn = Utils.findRequiredViewAsType(source, R.id.btnRemoval, "field 'removalBtn'", RelativeLayout.class);
    target.removalTextView = Utils.findRequiredViewAsType(source, R.id.removalTextView, "field 'removalTextView'", TextView.class);
    target.restoreBtn = Utils.findRequiredViewAsType(source, R.id.restoreBtn, "field 'restoreBtn'", RelativeLayout.class);
    target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    // The lookup checks for VideoTextureView, so any other view class under surfaceView fails
    // binding here.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.toolsContainer = Utils.findRequiredViewAsType(source, R.id.toolsContainer, "field 'toolsContainer'", FrameLayout.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.topMask = Utils.findRequiredView(source, R.id.topMask, "field 'topMask'");
    // touchBanView and touchPointView share the TouchPointView class but are two separate views.
    target.touchBanView = Utils.findRequiredViewAsType(source, R.id.touchBanView, "field 'touchBanView'", TouchPointView.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    target.tvCleanser = Utils.findRequiredViewAsType(source, R.id.tvCleanser, "field 'tvCleanser'", TextView.class);
    target.tvOffset = Utils.findRequiredViewAsType(source, R.id.tvOffset, "field 'tvOffset'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    // listFilteringNull builds a list from its arguments and drops nulls. Every lookup here is
    // required, so ivList always has three entries, in the order ivRemoval, ivquickRepair,
    // ivRestore. They are the same views as the single fields above.
    target.ivList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivRemoval, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivquickRepair, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRestore, "field 'ivList'", ImageView.class));
    // Two-entry lists in quick then cleanser order, so quickRepairIvList and quickRepairTvList
    // line up by index.
    target.quickRepairIvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivQuick, "field 'quickRepairIvList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivCleanser, "field 'quickRepairIvList'", ImageView.class));
    target.quickRepairTvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.quickTextView, "field 'quickRepairTvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tvCleanser, "field 'quickRepairTvList'", TextView.class));
    // tvList keeps the same order as ivList (removal, quick repair, restore), so index i of each
    // list belongs to the same tool.
    target.tvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.removalTextView, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.quickRepairTextView, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'tvList'", TextView.class));
    // iv_back has no field; it is looked up only to receive clicks.
    view0 = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all instances. After
    // a click, any further click on any of these views is dropped until the re-enable posted to
    // the main thread runs.
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the constructor parameter, not the field, so the call would still reach
        // the activity after this.target is cleared. unbind removes the listener to stop that.
        target.onClick(p0);
      }
    });
    // Every listener forwards to the same onClick, which has to tell the clicked view apart by its
    // id.
    view1 = Utils.findRequiredView(source, R.id.ivTutorial, "method 'onClick'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_reset, bt_save, btnRemovalLast, btnCleanser and btnQuickLast are also click-only views
    // with no field in the activity.
    view2 = Utils.findRequiredView(source, R.id.iv_reset, "method 'onClick'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.bt_save, "method 'onClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view4 = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view5 = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view6 = Utils.findRequiredView(source, R.id.quickRepairBtn, "method 'onClick'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnRemovalLast and btnRemoval are separate ids. Each gets its own listener, and both reach
    // onClick.
    view7 = Utils.findRequiredView(source, R.id.btnRemovalLast, "method 'onClick'");
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view8 = Utils.findRequiredView(source, R.id.btnRemoval, "method 'onClick'");
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view9 = Utils.findRequiredView(source, R.id.quickBtn, "method 'onClick'");
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view10 = Utils.findRequiredView(source, R.id.btnCleanser, "method 'onClick'");
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view11 = Utils.findRequiredView(source, R.id.restoreBtn, "method 'onClick'");
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view12 = Utils.findRequiredView(source, R.id.btnQuickLast, "method 'onClick'");
    view12.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_edit_crop gets its listener last; it is the same view already stored in btnCrop.
    view13 = Utils.findRequiredView(source, R.id.iv_edit_crop, "method 'onClick'");
    view13.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target is set to
    // null.
    RetouchActivity target = this.target;
    // A second unbind fails here, before it could dereference the view fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Clearing every field drops the activity's references to the layout views.
    target.backImageView = null;
    target.bottomLayout = null;
    target.bottomMask = null;
    target.btnCrop = null;
    target.btnGo = null;
    target.cleanserLayout = null;
    target.cleanserTouchView = null;
    target.colorMaskView = null;
    target.container = null;
    target.gradeView = null;
    target.imageView = null;
    target.ivCleanser = null;
    target.ivCleanserSelect = null;
    target.ivCleanserSize = null;
    target.ivCompare = null;
    target.ivQuick = null;
    target.ivQuickSelect = null;
    target.ivRedo = null;
    target.ivRemoval = null;
    target.ivRestore = null;
    target.ivRestoreSelect = null;
    target.ivSavePro = null;
    target.ivTutorial = null;
    target.ivUndo = null;
    target.ivquickRepair = null;
    target.llGradeSeek = null;
    target.llSeek = null;
    target.magnifierView = null;
    target.mainToolsView = null;
    target.meshView = null;
    target.offsetBigView = null;
    target.offsetSeekBar = null;
    target.offsetSmallView = null;
    target.quickBtn = null;
    target.quickRepairBtn = null;
    target.quickRepairTextView = null;
    target.quickRepairToolsView = null;
    target.quickTextView = null;
    target.radiusSeekBar = null;
    target.redoContainer = null;
    target.removalBtn = null;
    target.removalTextView = null;
    target.restoreBtn = null;
    target.restoreTextView = null;
    target.rlMain = null;
    target.surfaceView = null;
    target.tabContent = null;
    target.toolsContainer = null;
    target.topLoading = null;
    target.topMask = null;
    target.touchBanView = null;
    target.touchPointView = null;
    target.tvCleanser = null;
    target.tvOffset = null;
    target.tvSize = null;
    // Only the list references are cleared; the views they held were cleared through the single
    // fields above.
    target.ivList = null;
    target.quickRepairIvList = null;
    target.quickRepairTvList = null;
    target.tvList = null;
    // Removing each listener releases the anonymous class that captured target. The view reference
    // is then dropped as well.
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
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
    view12.setOnClickListener(null);
    view12 = null;
    view13.setOnClickListener(null);
    view13 = null;
  }
}
