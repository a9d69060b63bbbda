/*
 * Binds the main screen's layout to typed fields. inflate creates activity_main and passes its
 * root to bind. bind requires a long list of views, checks each in order, and reports the first
 * miss by name; only after all are found does it construct the binding. The constructor receives
 * every found view but keeps just the root, logo, channel view, content panel, ad layout, bottom
 * panel and top bar in final fields.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

import com.velnoza.enhancefox.view.NoScrollViewPager;
import com.velnoza.enhancefox.view.main.MainChannelView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * logoIcon is looked up after vipButton and before topBar; reordering the lookups in bind
   * changes which missing view gets reported first.
   */
  @NonNull
  public final ImageView logoIcon;

  /**
   * channelView is typed MainChannelView, so bind accepts only that class or a subclass under this
   * id.
   */
  @NonNull
  public final MainChannelView channelView;

  @NonNull
  public final RelativeLayout contentPanel;

  /**
   * adLayout is a FrameLayout; a view of another class under the adLayout id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout adLayout;

  /**
   * bottomPanel and the bottomBar looked up first in bind are separate ids; both must exist, but
   * only bottomPanel is kept.
   */
  @NonNull
  public final RelativeLayout bottomPanel;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Parameter order follows bind's lookup order, not the fields; topBar, for instance, arrives
   * right after logoIcon, well before channelView. Every view other than the stored ones is
   * accepted and dropped. Tabs, icons, texts, the pager and panels such as loadingPanel are
   * therefore reachable after construction only by searching rootView.
   */
  public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bottomBar,
      @NonNull RelativeLayout discoverPanel, @NonNull RelativeLayout libraryPanel,
      @NonNull RelativeLayout mePanel, @NonNull RelativeLayout homePanel,
      @NonNull RelativeLayout vipButton, @NonNull ImageView logoIcon,
      @NonNull RelativeLayout topBar, @NonNull RelativeLayout settingsPanel,
      @NonNull TextView proText, @NonNull ImageView discoverIcon, @NonNull ImageView homeIcon,
      @NonNull ImageView libraryIcon, @NonNull ImageView meIcon, @NonNull ImageView settingsIcon,
      @NonNull ImageView indicatorImage, @NonNull ProgressBar progressBar,
      @NonNull ImageView vipIcon, @NonNull ImageView closeIcon,
      @NonNull LinearLayout indicatorPanel, @NonNull MainChannelView channelView,
      @NonNull RelativeLayout loadingPanel, @NonNull RelativeLayout contentPanel,
      @NonNull FrameLayout pageContainer, @NonNull RelativeLayout tabPanel,
      @NonNull RelativeLayout guidePanel, @NonNull TextView discoverText,
      @NonNull ImageView avatarIcon, @NonNull RelativeLayout promotionPanel,
      @NonNull TextView homeText, @NonNull TextView meText, @NonNull NoScrollViewPager pager,
      @NonNull FrameLayout adLayout, @NonNull RelativeLayout bottomPanel) {
    // Only assignments happen here, with no checks. The @NonNull annotations are enforced only by
    // bind's null checks, when the binding is built through bind.
    this.rootView = rootView;
    this.logoIcon = logoIcon;
    this.channelView = channelView;
    this.contentPanel = contentPanel;
    this.adLayout = adLayout;
    this.bottomPanel = bottomPanel;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no parent-derived layout
   * params.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false; with true, addView on null throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so the error path after the block always names the view
    // whose lookup returned null. Once one view is missing, the later views are never searched.
    int id;
    // Breaking out of this label skips the construction entirely and lands on the exception after
    // the block.
    missingId: {
      id = R.id.bottomBar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.discoverPanel;
      RelativeLayout discoverPanel = ViewBindings.findChildViewById(rootView, id);
      if (discoverPanel == null) {
        break missingId;
      }

      id = R.id.libraryPanel;
      RelativeLayout libraryPanel = ViewBindings.findChildViewById(rootView, id);
      if (libraryPanel == null) {
        break missingId;
      }

      id = R.id.mePanel;
      RelativeLayout mePanel = ViewBindings.findChildViewById(rootView, id);
      if (mePanel == null) {
        break missingId;
      }

      id = R.id.homePanel;
      RelativeLayout homePanel = ViewBindings.findChildViewById(rootView, id);
      if (homePanel == null) {
        break missingId;
      }

      id = R.id.vipButton;
      RelativeLayout vipButton = ViewBindings.findChildViewById(rootView, id);
      if (vipButton == null) {
        break missingId;
      }

      id = R.id.logoIcon;
      ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      // topBar is searched among the descendants of the root, like every lookup here, so an id
      // placed on the root view itself would not be found.
      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.settingsPanel;
      RelativeLayout settingsPanel = ViewBindings.findChildViewById(rootView, id);
      if (settingsPanel == null) {
        break missingId;
      }

      id = R.id.proText;
      TextView proText = ViewBindings.findChildViewById(rootView, id);
      if (proText == null) {
        break missingId;
      }

      id = R.id.discoverIcon;
      ImageView discoverIcon = ViewBindings.findChildViewById(rootView, id);
      if (discoverIcon == null) {
        break missingId;
      }

      id = R.id.homeIcon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.libraryIcon;
      ImageView libraryIcon = ViewBindings.findChildViewById(rootView, id);
      if (libraryIcon == null) {
        break missingId;
      }

      id = R.id.meIcon;
      ImageView meIcon = ViewBindings.findChildViewById(rootView, id);
      if (meIcon == null) {
        break missingId;
      }

      id = R.id.settingsIcon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.indicatorImage;
      ImageView indicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImage == null) {
        break missingId;
      }

      // progressBar must exist and be a ProgressBar even though no field keeps it; removing it
      // from the layout makes bind throw.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.vipIcon;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.indicatorPanel;
      LinearLayout indicatorPanel = ViewBindings.findChildViewById(rootView, id);
      if (indicatorPanel == null) {
        break missingId;
      }

      id = R.id.channelView;
      MainChannelView channelView = ViewBindings.findChildViewById(rootView, id);
      if (channelView == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      RelativeLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.pageContainer;
      FrameLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.tabPanel;
      RelativeLayout tabPanel = ViewBindings.findChildViewById(rootView, id);
      if (tabPanel == null) {
        break missingId;
      }

      id = R.id.guidePanel;
      RelativeLayout guidePanel = ViewBindings.findChildViewById(rootView, id);
      if (guidePanel == null) {
        break missingId;
      }

      id = R.id.discoverText;
      TextView discoverText = ViewBindings.findChildViewById(rootView, id);
      if (discoverText == null) {
        break missingId;
      }

      id = R.id.avatarIcon;
      ImageView avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = R.id.promotionPanel;
      RelativeLayout promotionPanel = ViewBindings.findChildViewById(rootView, id);
      if (promotionPanel == null) {
        break missingId;
      }

      id = R.id.homeText;
      TextView homeText = ViewBindings.findChildViewById(rootView, id);
      if (homeText == null) {
        break missingId;
      }

      id = R.id.meText;
      TextView meText = ViewBindings.findChildViewById(rootView, id);
      if (meText == null) {
        break missingId;
      }

      // pager is typed NoScrollViewPager; a view of any other class under this id fails the cast
      // here.
      id = R.id.pager;
      NoScrollViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.adLayout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly. Most parameters share RelativeLayout,
      // ImageView or TextView, so a swap still compiles and binds the wrong view. The root is cast
      // to RelativeLayout here.
      return new ActivityMainBinding((RelativeLayout) rootView, bottomBar, discoverPanel, libraryPanel, mePanel, homePanel, vipButton, logoIcon, topBar, settingsPanel, proText, discoverIcon, homeIcon, libraryIcon, meIcon, settingsIcon, indicatorImage, progressBar, vipIcon, closeIcon, indicatorPanel, channelView, loadingPanel, contentPanel, pageContainer, tabPanel, guidePanel, discoverText, avatarIcon, promotionPanel, homeText, meText, pager, adLayout, bottomPanel);
    }
    // For a missing adLayout, getResourceName returns a name of the form package:id/adLayout, and
    // the exception message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the message, and no partial binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
