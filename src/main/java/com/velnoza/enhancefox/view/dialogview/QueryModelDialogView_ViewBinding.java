/*
 * Connects a QueryModelDialogView to the views of its inflated layout, and undoes that connection.
 * The constructor looks up each id in the source view and casts the view where the field needs a
 * specific type. It stores each result in the target's fields and gives six of the views a
 * debouncing click listener that forwards to the target's onViewClicked. Those six views are also
 * kept in this binding's own fields, because unbind nulls the target's fields first and still
 * needs them to detach the listeners. The constructor must run on the UI thread, and unbind may be
 * called only once.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;
import com.velnoza.enhancefox.view.contrast.TutorialContrastView;

public class QueryModelDialogView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a repeated unbind is
   * detected.
   */
  public com.velnoza.enhancefox.view.dialogview.QueryModelDialogView target;

  /**
   * Each of the six view fields holds one clickable view, so unbind can remove its listener after
   * the target's own references have been cleared.
   */
  public View viewEnMode;

  public View viewComicMode;

  public View viewButtonVip;

  public View viewChMode;

  public View viewServerMode;

  public View viewButtonOk;

  /**
   * Each required lookup throws IllegalStateException naming the field if the id is missing from
   * source, so one absent view stops the binding part way; fields assigned before the failing id
   * keep their values.
   */
  @UiThread
  public QueryModelDialogView_ViewBinding(
      com.velnoza.enhancefox.view.dialogview.QueryModelDialogView target, View source) {
    this.target = target;

    View view;
    // The description string is only used in that exception's message; it names both the field and
    // the click method tied to this id.
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = view;
    viewButtonOk = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click from
    // such a listener is still being handled in the same frame, so a rapid double tap does not
    // call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method; the target tells them apart by the clicked
        // view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_vip, "field 'btVip' and method 'onViewClicked'");
    target.btVip = view;
    viewButtonVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    // castView throws IllegalStateException if the found view is not a TextView, so the layout's
    // view type must match the field type.
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    // This id and its lookup come from a different R class than the rest, so the inflated layout
    // must contain a view carrying that id.
    view = Utils.findRequiredView(source, com.weltetec.moledetect.R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = Utils.castView(view, com.weltetec.moledetect.R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_btn, "field 'rlBtn'");
    // Fields such as rlBtn and cardView take the found view as a plain View, so any view type is
    // accepted for them.
    target.rlBtn = view;
    view = Utils.findRequiredView(source, R.id.rl_eh_cs, "field 'cardView'");
    target.cardView = view;
    view = Utils.findRequiredView(source, R.id.cs_eh, "field 'contrastView'");
    // Four contrast views share TutorialContrastView; the cs_super view below must instead be a
    // SuperContrastView.
    target.contrastView = Utils.castView(view, R.id.cs_eh, "field 'contrastView'", TutorialContrastView.class);
    view = Utils.findRequiredView(source, R.id.cs_comic, "field 'comicContrastView'");
    target.comicContrastView = Utils.castView(view, R.id.cs_comic, "field 'comicContrastView'", TutorialContrastView.class);
    view = Utils.findRequiredView(source, R.id.cs_advanced, "field 'advancedContrastView'");
    target.advancedContrastView = Utils.castView(view, R.id.cs_advanced, "field 'advancedContrastView'", TutorialContrastView.class);
    view = Utils.findRequiredView(source, R.id.cs_angle, "field 'angleContrastView'");
    target.angleContrastView = Utils.castView(view, R.id.cs_angle, "field 'angleContrastView'", TutorialContrastView.class);
    view = Utils.findRequiredView(source, R.id.cs_super, "field 'superContrastView'");
    target.superContrastView = Utils.castView(view, R.id.cs_super, "field 'superContrastView'", SuperContrastView.class);
    // Each of the four mode rows is cast to RelativeLayout before its listener is attached, so a
    // failed cast leaves that row and every later one without a listener.
    view = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlEnMode' and method 'onViewClicked'");
    target.rlEnMode = Utils.castView(view, R.id.rl_en_mode, "field 'rlEnMode'", RelativeLayout.class);
    viewEnMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_comic_mode, "field 'rlComicMode' and method 'onViewClicked'");
    target.rlComicMode = Utils.castView(view, R.id.rl_comic_mode, "field 'rlComicMode'", RelativeLayout.class);
    viewComicMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlChMode' and method 'onViewClicked'");
    target.rlChMode = Utils.castView(view, R.id.rl_ch_mode, "field 'rlChMode'", RelativeLayout.class);
    viewChMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_server_mode, "field 'serverMode' and method 'onViewClicked'");
    target.serverMode = Utils.castView(view, R.id.rl_server_mode, "field 'serverMode'", RelativeLayout.class);
    viewServerMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four select icons, three line views and four labels below are bound only as fields, with
    // no listeners.
    view = Utils.findRequiredView(source, R.id.iv_basic_select, "field 'ivBasicSelect'");
    target.ivBasicSelect = Utils.castView(view, R.id.iv_basic_select, "field 'ivBasicSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_comic_select, "field 'ivComicSelect'");
    target.ivComicSelect = Utils.castView(view, R.id.iv_comic_select, "field 'ivComicSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait_select, "field 'ivPortraitSelect'");
    target.ivPortraitSelect = Utils.castView(view, R.id.iv_portrait_select, "field 'ivPortraitSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_server_select, "field 'ivServerSelect'");
    target.ivServerSelect = Utils.castView(view, R.id.iv_server_select, "field 'ivServerSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
    target.ehLineBasic = view;
    view = Utils.findRequiredView(source, R.id.eh_line_comic, "field 'ehLineComic'");
    target.ehLineComic = view;
    view = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
    target.ehLinePortrait = view;
    view = Utils.findRequiredView(source, R.id.tv_basic, "field 'tvBasic'");
    target.tvBasic = Utils.castView(view, R.id.tv_basic, "field 'tvBasic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comic, "field 'tvComic'");
    target.tvComic = Utils.castView(view, R.id.tv_comic, "field 'tvComic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_portrait_figure, "field 'tvPortrait'");
    target.tvPortrait = Utils.castView(view, R.id.tv_portrait_figure, "field 'tvPortrait'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_server_figure, "field 'tvServer'");
    target.tvServer = Utils.castView(view, R.id.tv_server_figure, "field 'tvServer'", TextView.class);
  }

  /**
   * Releases the target's view references and the six click listeners; the annotation requires an
   * overriding subclass to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    com.velnoza.enhancefox.view.dialogview.QueryModelDialogView target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released even if a later line throws.
    this.target = null;

    // Every field set in the constructor is nulled here, 26 in all; a field added to the
    // constructor needs a matching line here.
    target.btOk = null;
    target.btVip = null;
    target.tvStart = null;
    target.tvTitle = null;
    target.rlBtn = null;
    target.cardView = null;
    target.contrastView = null;
    target.comicContrastView = null;
    target.advancedContrastView = null;
    target.angleContrastView = null;
    target.superContrastView = null;
    target.rlEnMode = null;
    target.rlComicMode = null;
    target.rlChMode = null;
    target.serverMode = null;
    target.ivBasicSelect = null;
    target.ivComicSelect = null;
    target.ivPortraitSelect = null;
    target.ivServerSelect = null;
    target.ehLineBasic = null;
    target.ehLineComic = null;
    target.ehLinePortrait = null;
    target.tvBasic = null;
    target.tvComic = null;
    target.tvPortrait = null;
    target.tvServer = null;

    // Listeners are removed through the binding's own references, since the target's fields are
    // already null; removing them stops the anonymous listeners from holding the target.
    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
    viewButtonVip.setOnClickListener(null);
    viewButtonVip = null;
    viewEnMode.setOnClickListener(null);
    viewEnMode = null;
    viewComicMode.setOnClickListener(null);
    viewComicMode = null;
    viewChMode.setOnClickListener(null);
    viewChMode = null;
    viewServerMode.setOnClickListener(null);
    viewServerMode = null;
  }
}
