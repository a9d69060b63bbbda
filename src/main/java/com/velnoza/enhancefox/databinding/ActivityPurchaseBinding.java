/*
 * Binds the activity_purchase layout, whose root is a LinearLayout, to eighteen typed child views.
 * inflate builds the tree and hands it to bind, which looks up every id in a fixed order. bind
 * either returns a fully populated binding or throws, naming the first id it could not find.
 * Callers read the public final fields directly, and nothing is reassigned after construction.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.cn.R;

/**
 * The purchase page (B): the header and banner with its pager, title and content, the three
 * feature rows, and the month, half-year and year tabs with their backgrounds and the year extras.
 */
public final class ActivityPurchaseBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final RelativeLayout bannerLayout;

    /**
     * Typed as the androidx ViewPager, so the layout must use that class or a subclass under
     * banner_pager; otherwise the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ViewPager bannerPager;

    @NonNull
    public final TextView bannerTitle;

    @NonNull
    public final TextView bannerContent;

    @NonNull
    public final LinearLayout ll1;

    @NonNull
    public final LinearLayout ll2;

    @NonNull
    public final LinearLayout ll3;

    @NonNull
    public final TextView tvGradientTitle;

    @NonNull
    public final RelativeLayout tabMonth;

    @NonNull
    public final RelativeLayout tabHalfYear;

    @NonNull
    public final RelativeLayout tabYear;

    /**
     * The three tab backgrounds are plain View, so bind only requires their ids to exist and
     * accepts any widget class under them.
     */
    @NonNull
    public final View tabMonthBg;

    @NonNull
    public final View tabHalfYearBg;

    @NonNull
    public final View tabYearBg;

    @NonNull
    public final TextView yearTag;

    @NonNull
    public final TextView yearHint;

    @NonNull
    public final LinearLayout yearExtraLayout;

    /**
     * Arguments follow the lookup order in bind. Many neighbours share a type, such as tabMonth,
     * tabHalfYear and tabYear, so a positional mix-up compiles and silently swaps the views.
     */
    public ActivityPurchaseBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout bannerLayout, @NonNull ViewPager bannerPager, @NonNull TextView bannerTitle, @NonNull TextView bannerContent, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull LinearLayout ll3, @NonNull TextView tvGradientTitle, @NonNull RelativeLayout tabMonth, @NonNull RelativeLayout tabHalfYear, @NonNull RelativeLayout tabYear, @NonNull View tabMonthBg, @NonNull View tabHalfYearBg, @NonNull View tabYearBg, @NonNull TextView yearTag, @NonNull TextView yearHint, @NonNull LinearLayout yearExtraLayout) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.bannerLayout = bannerLayout;
        this.bannerPager = bannerPager;
        this.bannerTitle = bannerTitle;
        this.bannerContent = bannerContent;
        this.ll1 = ll1;
        this.ll2 = ll2;
        this.ll3 = ll3;
        this.tvGradientTitle = tvGradientTitle;
        this.tabMonth = tabMonth;
        this.tabHalfYear = tabHalfYear;
        this.tabYear = tabYear;
        this.tabMonthBg = tabMonthBg;
        this.tabHalfYearBg = tabHalfYearBg;
        this.tabYearBg = tabYearBg;
        this.yearTag = yearTag;
        this.yearHint = yearHint;
        this.yearExtraLayout = yearExtraLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form: with no parent, the root's layout_ attributes have no parent to
        // build params from, and the root is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is left to the check below so
        // that bind always receives the inflated root itself.
        View root = inflater.inflate(R.layout.activity_purchase, parent, false);
        if (attachToParent) {
            // addView is called on parent directly, so attachToParent true with a null parent
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPurchaseBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id first, so a break leaves id pointing at the first view that was
        // not found.
        missingId: {
            id = R.id.header_layout;
            // findChildViewById searches the root's descendants but not the root itself. It
            // returns null when the root is not a ViewGroup, so such a root fails at
            // header_layout.
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.banner_layout;
            RelativeLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (bannerLayout == null) {
                break missingId;
            }

            id = R.id.banner_pager;
            ViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
            if (bannerPager == null) {
                break missingId;
            }

            id = R.id.banner_title;
            TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (bannerTitle == null) {
                break missingId;
            }

            id = R.id.banner_content;
            TextView bannerContent = ViewBindings.findChildViewById(rootView, id);
            if (bannerContent == null) {
                break missingId;
            }

            id = R.id.ll_1;
            LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
            if (ll1 == null) {
                break missingId;
            }

            id = R.id.ll_2;
            LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
            if (ll2 == null) {
                break missingId;
            }

            id = R.id.ll_3;
            LinearLayout ll3 = ViewBindings.findChildViewById(rootView, id);
            if (ll3 == null) {
                break missingId;
            }

            id = R.id.tv_gradient_title;
            TextView tvGradientTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGradientTitle == null) {
                break missingId;
            }

            id = R.id.tab_month;
            RelativeLayout tabMonth = ViewBindings.findChildViewById(rootView, id);
            if (tabMonth == null) {
                break missingId;
            }

            id = R.id.tab_half_year;
            RelativeLayout tabHalfYear = ViewBindings.findChildViewById(rootView, id);
            if (tabHalfYear == null) {
                break missingId;
            }

            id = R.id.tab_year;
            RelativeLayout tabYear = ViewBindings.findChildViewById(rootView, id);
            if (tabYear == null) {
                break missingId;
            }

            id = R.id.tab_month_bg;
            View tabMonthBg = ViewBindings.findChildViewById(rootView, id);
            if (tabMonthBg == null) {
                break missingId;
            }

            id = R.id.tab_half_year_bg;
            View tabHalfYearBg = ViewBindings.findChildViewById(rootView, id);
            if (tabHalfYearBg == null) {
                break missingId;
            }

            id = R.id.tab_year_bg;
            View tabYearBg = ViewBindings.findChildViewById(rootView, id);
            if (tabYearBg == null) {
                break missingId;
            }

            id = R.id.year_tag;
            TextView yearTag = ViewBindings.findChildViewById(rootView, id);
            if (yearTag == null) {
                break missingId;
            }

            id = R.id.year_hint;
            TextView yearHint = ViewBindings.findChildViewById(rootView, id);
            if (yearHint == null) {
                break missingId;
            }

            id = R.id.year_extra_layout;
            LinearLayout yearExtraLayout = ViewBindings.findChildViewById(rootView, id);
            if (yearExtraLayout == null) {
                break missingId;
            }

            // The cast to LinearLayout comes after all eighteen lookups, so a root of another type
            // fails with ClassCastException rather than the missing-view message.
            return new ActivityPurchaseBinding((LinearLayout) rootView, headerLayout, bannerLayout, bannerPager, bannerTitle, bannerContent, ll1, ll2, ll3, tvGradientTitle, tabMonth, tabHalfYear, tabYear, tabMonthBg, tabHalfYearBg, tabYearBg, yearTag, yearHint, yearExtraLayout);
        }
        // Reached only by a break. id still holds the failing lookup, and getResourceName turns it
        // into the package:type/entry form, for example a name ending in id/tab_year when only
        // that tab is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
