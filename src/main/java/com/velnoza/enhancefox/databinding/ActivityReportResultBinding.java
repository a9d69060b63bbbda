/*
 * Binds the activity_report_result layout: a SmartRefreshLayout wrapping a RecyclerView, a header
 * with title, subtitle, top and share images, and a set of state views with a LoadingView. bind
 * requires all fourteen ids under the root and throws on the first one missing. The nine views
 * passed to the constructor become final fields. The five state views are public mutable fields
 * that bind writes after construction, so they are non-null only on a binding that bind returns.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.LoadingView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityReportResultBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final ImageView shareImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView topImage;

    /** Covers the screen until the first page arrives. */
    public View loadingMask;

    /** Holds the result list once the first page arrives. */
    public View resultLayout;

    /** Shown when a query fails; a tap queries again. */
    public View failedLayout;

    /**
     * Set by bind after construction, like the state views above. A binding built with the
     * constructor alone leaves this field and the other four null.
     */
    public LoadingView loadingView;

    /** Shown while no report is listed. */
    public View emptyView;

    /**
     * Ten positional arguments. refreshFooter sits between resultList and refreshLayout, so a
     * positional call must pass the ClassicsFooter in that slot.
     */
    public ActivityReportResultBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView topImage, @NonNull ImageView shareImage, @NonNull LinearLayout contentContainer, @NonNull RecyclerView resultList, @NonNull ClassicsFooter refreshFooter, @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout bottomLayout, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.topImage = topImage;
        this.shareImage = shareImage;
        this.contentContainer = contentContainer;
        this.resultList = resultList;
        this.refreshLayout = refreshLayout;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityReportResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_report_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup repeats its R.id constant instead of reading id, but id is still set first, so
     * the error names the right view. A new lookup must set id too, or a failure there would
     * report the previous view.
     */
    @NonNull
    public static ActivityReportResultBinding bind(@NonNull View root) {
        int id;
        missingId: {
            id = R.id.top_image;
            ImageView topImage = ViewBindings.findChildViewById(root, R.id.top_image);
            if (topImage == null) {
                break missingId;
            }
            id = R.id.share_image;
            ImageView shareImage = ViewBindings.findChildViewById(root, R.id.share_image);
            if (shareImage == null) {
                break missingId;
            }
            id = R.id.content_container;
            LinearLayout contentContainer = ViewBindings.findChildViewById(root, R.id.content_container);
            if (contentContainer == null) {
                break missingId;
            }
            id = R.id.result_list;
            RecyclerView resultList = ViewBindings.findChildViewById(root, R.id.result_list);
            if (resultList == null) {
                break missingId;
            }
            id = R.id.refresh_footer;
            // refresh_footer must exist and be a ClassicsFooter or a subclass, otherwise bind
            // stops here.
            ClassicsFooter refreshFooter = ViewBindings.findChildViewById(root, R.id.refresh_footer);
            if (refreshFooter == null) {
                break missingId;
            }
            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(root, R.id.refresh_layout);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.bottom_layout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(root, R.id.bottom_layout);
            if (bottomLayout == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(root, R.id.title_text);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(root, R.id.subtitle_text);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.loading_mask;
            View loadingMask = ViewBindings.findChildViewById(root, R.id.loading_mask);
            if (loadingMask == null) {
                break missingId;
            }
            id = R.id.result_layout;
            // resultLayout and failedLayout are found as RelativeLayout and LinearLayout although
            // their fields are plain View. The layout must still use those classes under
            // result_layout and failed_layout, or the typed local assignment throws
            // ClassCastException.
            RelativeLayout resultLayout = ViewBindings.findChildViewById(root, R.id.result_layout);
            if (resultLayout == null) {
                break missingId;
            }
            id = R.id.failed_layout;
            LinearLayout failedLayout = ViewBindings.findChildViewById(root, R.id.failed_layout);
            if (failedLayout == null) {
                break missingId;
            }
            id = R.id.loading_view;
            LoadingView loadingView = ViewBindings.findChildViewById(root, R.id.loading_view);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.empty_view;
            View emptyView = ViewBindings.findChildViewById(root, R.id.empty_view);
            if (emptyView == null) {
                break missingId;
            }
            // The constructor does not take the state views, so they are written onto the new
            // binding before it is returned. Every binding from bind therefore has all five set.
            ActivityReportResultBinding binding = new ActivityReportResultBinding((RelativeLayout) root, topImage, shareImage,
                    contentContainer, resultList, refreshFooter, refreshLayout, bottomLayout, titleText, subtitleText);
            binding.loadingMask = loadingMask;
            binding.resultLayout = resultLayout;
            binding.failedLayout = failedLayout;
            binding.loadingView = loadingView;
            binding.emptyView = emptyView;
            return binding;
        }
        // getResourceName gives the package:type/entry name of the first missing id, for example
        // one ending in id/empty_view when only that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
