package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the view references for the test screen. Only the root, two layouts, a divider and a card
 * are exposed as fields.
 */
public final class ActivityTestBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout firstLayout;

    @NonNull
    public final RelativeLayout lastLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public final CardView previewCard;

    /**
     * This constructor takes 26 positional arguments, mostly runs of ImageView, RelativeLayout and
     * HorizontalScrollView. lastLayout is the 23rd argument, not the second RelativeLayout, so
     * match by position in this signature.
     */
    public ActivityTestBinding(@NonNull RelativeLayout rootLayout, @NonNull View dividerView, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull ImageView fourthIcon, @NonNull ImageView fifthIcon, @NonNull RelativeLayout firstLayout, @NonNull RelativeLayout secondLayout, @NonNull ImageView sixthIcon, @NonNull ImageView seventhIcon, @NonNull ImageView eighthIcon, @NonNull CardView previewCard, @NonNull TextView ninthTextView, @NonNull ImageView tenthIcon, @NonNull ImageView eleventhIcon, @NonNull ImageView twelfthIcon, @NonNull ImageView thirteenthIcon, @NonNull HorizontalScrollView firstScroll, @NonNull HorizontalScrollView secondScroll, @NonNull HorizontalScrollView thirdScroll, @NonNull RelativeLayout secondLayoutAlt, @NonNull RelativeLayout lastLayout, @NonNull RelativeLayout thirdLayout, @NonNull TextView seventhTextView, @NonNull TextView eighthTextView) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.firstLayout = firstLayout;
        this.previewCard = previewCard;
        // lastLayout is bound from its same-named parameter, which sits between secondLayoutAlt
        // and thirdLayout.
        this.lastLayout = lastLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns rootLayout, the first argument.
        return rootLayout;
    }
}
