package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

/**
 * Holds the view references for the share screen. It includes this app's MyImageView previews, a
 * RecyclerView list and a FrameLayout container.
 */
public final class ActivityShareBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final MyImageView firstImage;

    @NonNull
    public final MyImageView secondImage;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final CardView previewCard;

    @NonNull
    public final LinearLayout iconContainer;

    @NonNull
    public final RecyclerView shareList;

    @NonNull
    public final RelativeLayout firstOptionLayout;

    @NonNull
    public final RelativeLayout secondOptionLayout;

    @NonNull
    public final RelativeLayout thirdOptionLayout;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final RelativeLayout fourthOptionLayout;

    @NonNull
    public final RelativeLayout fifthOptionLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final CardView footerCard;

    /**
     * Declared last, but dividerView arrives as the third constructor argument.
     */
    @NonNull
    public final View dividerView;

    /**
     * This constructor takes 39 positional arguments. Long runs of ImageView, RelativeLayout and
     * TextView sit next to each other, so a misplaced argument still compiles. Follow this
     * signature exactly rather than the order of the fields.
     */
    public ActivityShareBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout midLayout, @NonNull View dividerView, @NonNull RelativeLayout topLayout, @NonNull RelativeLayout bottomLayout, @NonNull TextView footerTitleText, @NonNull TextView promptText, @NonNull TextView titleText, @NonNull CardView previewCard, @NonNull SavedDialogView dialogView, @NonNull ImageView firstIcon, @NonNull ImageView fourthIcon, @NonNull ImageView fifthIcon, @NonNull ImageView sixthIcon, @NonNull ImageView seventhIcon, @NonNull ImageView secondIcon, @NonNull ProgressBar progressBar, @NonNull ImageView eighthIcon, @NonNull MyImageView firstImage, @NonNull MyImageView secondImage, @NonNull ImageView thirdIcon, @NonNull LinearLayout iconContainer, @NonNull RelativeLayout fourthLayout, @NonNull OneMorePanel oneMorePanel, @NonNull RecyclerView shareList, @NonNull RelativeLayout firstOptionLayout, @NonNull RelativeLayout secondOptionLayout, @NonNull RelativeLayout thirdOptionLayout, @NonNull FrameLayout adContainer, @NonNull RelativeLayout fourthOptionLayout, @NonNull RelativeLayout extraOptionLayout, @NonNull RelativeLayout fifthOptionLayout, @NonNull TextView sixthTextView, @NonNull TextView seventhTextView, @NonNull TextView eighthTextView, @NonNull TextView ninthTextView, @NonNull TextView footerText, @NonNull TextView tenthTextView, @NonNull CardView footerCard) {
        this.rootLayout = rootLayout;
        // The assignments follow the parameter names, so the field order above does not have to
        // match the argument order.
        this.dividerView = dividerView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.previewCard = previewCard;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdIcon = thirdIcon;
        this.iconContainer = iconContainer;
        this.shareList = shareList;
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionLayout = secondOptionLayout;
        this.thirdOptionLayout = thirdOptionLayout;
        this.adContainer = adContainer;
        this.fourthOptionLayout = fourthOptionLayout;
        this.fifthOptionLayout = fifthOptionLayout;
        this.footerText = footerText;
        this.footerCard = footerCard;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns rootLayout, the first argument.
        return rootLayout;
    }
}
