package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the view references for the report result screen. refreshLayout is the SmartRefreshLayout
 * container from the scwang refresh library.
 */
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

    /**
     * Arguments are matched by position. topImage and shareImage are adjacent ImageViews, and
     * titleText and subtitleText are adjacent TextViews, so swapping either pair compiles but
     * crosses the references.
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
        // Returns rootLayout, the first argument.
        return rootLayout;
    }
}
