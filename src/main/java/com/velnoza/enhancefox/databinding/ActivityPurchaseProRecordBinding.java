package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the view references for the purchase record screen. Each reference is final and is set
 * once, in the constructor.
 */
public final class ActivityPurchaseProRecordBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final LinearLayout emptyContainer;

    @NonNull
    public final RecyclerView recordList;

    @NonNull
    public final RelativeLayout footerLayout;

    /**
     * The order of arguments differs from the order of the field declarations. rootLayout,
     * footerLayout, topLayout and mainLayout are all RelativeLayout, so callers must follow this
     * signature rather than the field list.
     */
    public ActivityPurchaseProRecordBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView backImage, @NonNull LinearLayout emptyContainer, @NonNull RecyclerView recordList, @NonNull RelativeLayout footerLayout, @NonNull RelativeLayout topLayout, @NonNull RelativeLayout mainLayout, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.backImage = backImage;
        this.emptyContainer = emptyContainer;
        this.recordList = recordList;
        this.footerLayout = footerLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns rootLayout, the first argument.
        return rootLayout;
    }
}
