/*
 * Binds the promotion purchase layout to typed fields. inflate creates activity_new_year and
 * passes the root to bind. bind looks up each view by its snake_case id and throws naming the
 * first one absent; otherwise it constructs the binding. Every view bind finds is kept in a final
 * field, and getRoot returns the root RelativeLayout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.cn.R;

/**
 * The promotion purchase page: the banner with its pager, the three plan tabs with their
 * backgrounds, and the promotion mark, hint and detail shown while the promotion plan is selected.
 */
public final class ActivityNewYearBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bannerView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final RelativeLayout tabMonth;

  @NonNull
  public final RelativeLayout tabPromotion;

  @NonNull
  public final RelativeLayout tabHalfYear;

  /**
   * The three backgrounds are typed only as View, so bind accepts any view class under their ids,
   * and no cast can fail for them.
   */
  @NonNull
  public final View bgMonth;

  @NonNull
  public final View bgPromotion;

  @NonNull
  public final View bgHalfYear;

  @NonNull
  public final ImageView promotionMark;

  @NonNull
  public final TextView promotionHint;

  @NonNull
  public final TextView promotionDetail;

  /**
   * Parameters map one to one onto fields in the same order. Several share RelativeLayout or View,
   * so a swapped argument compiles and binds the wrong view, for example tabMonth in tabHalfYear's
   * place.
   */
  public ActivityNewYearBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bannerView, @NonNull ViewPager viewPager, @NonNull RelativeLayout tabMonth, @NonNull RelativeLayout tabPromotion, @NonNull RelativeLayout tabHalfYear, @NonNull View bgMonth, @NonNull View bgPromotion, @NonNull View bgHalfYear, @NonNull ImageView promotionMark, @NonNull TextView promotionHint, @NonNull TextView promotionDetail) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.viewPager = viewPager;
    this.tabMonth = tabMonth;
    this.tabPromotion = tabPromotion;
    this.tabHalfYear = tabHalfYear;
    this.bgMonth = bgMonth;
    this.bgPromotion = bgPromotion;
    this.bgHalfYear = bgHalfYear;
    this.promotionMark = promotionMark;
    this.promotionHint = promotionHint;
    this.promotionDetail = promotionDetail;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView. Otherwise the
   * parent is used only by the inflater, for the root's layout params.
   */
  @NonNull
  public static ActivityNewYearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewYearBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error path after the block can name the view that was
    // absent; only the first miss in this order is reported.
    int id;
    missingId: {
      // Resource ids here are snake_case while fields are camelCase, so renaming a field does not
      // change which id bind searches for.
      id = R.id.banner_view;
      RelativeLayout bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // view_pager must be an androidx ViewPager or a subclass; another class under that id throws
      // ClassCastException here.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_month;
      RelativeLayout tabMonth = ViewBindings.findChildViewById(rootView, id);
      if (tabMonth == null) {
        break missingId;
      }

      id = R.id.tab_promotion;
      RelativeLayout tabPromotion = ViewBindings.findChildViewById(rootView, id);
      if (tabPromotion == null) {
        break missingId;
      }

      id = R.id.tab_half_year;
      RelativeLayout tabHalfYear = ViewBindings.findChildViewById(rootView, id);
      if (tabHalfYear == null) {
        break missingId;
      }

      id = R.id.bg_month;
      View bgMonth = ViewBindings.findChildViewById(rootView, id);
      if (bgMonth == null) {
        break missingId;
      }

      id = R.id.bg_promotion;
      View bgPromotion = ViewBindings.findChildViewById(rootView, id);
      if (bgPromotion == null) {
        break missingId;
      }

      id = R.id.bg_half_year;
      View bgHalfYear = ViewBindings.findChildViewById(rootView, id);
      if (bgHalfYear == null) {
        break missingId;
      }

      id = R.id.promotion_mark;
      ImageView promotionMark = ViewBindings.findChildViewById(rootView, id);
      if (promotionMark == null) {
        break missingId;
      }

      id = R.id.promotion_hint;
      TextView promotionHint = ViewBindings.findChildViewById(rootView, id);
      if (promotionHint == null) {
        break missingId;
      }

      id = R.id.promotion_detail;
      TextView promotionDetail = ViewBindings.findChildViewById(rootView, id);
      if (promotionDetail == null) {
        break missingId;
      }

      // Reached after all eleven lookups succeed. The root is cast to RelativeLayout, which throws
      // ClassCastException for any other root type.
      return new ActivityNewYearBinding((RelativeLayout) rootView, bannerView, viewPager, tabMonth, tabPromotion, tabHalfYear, bgMonth, bgPromotion, bgHalfYear, promotionMark, promotionHint, promotionDetail);
    }
    // For example, a missing promotion_detail gives a message ending in :id/promotion_detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
