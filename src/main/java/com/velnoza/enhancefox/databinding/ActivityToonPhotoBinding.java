package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

/**
 * Holds the view references for the toon photo screen. It includes a GlEhContrastView and an
 * EditWholeContrastGuideView from this app's view package.
 */
public final class ActivityToonPhotoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final GlEhContrastView contrastView;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final ImageView fourthIcon;

    @NonNull
    public final ImageView fifthIcon;

    @NonNull
    public final TextView resultCountText;

    @NonNull
    public final RelativeLayout firstOptionLayout;

    @NonNull
    public final RelativeLayout secondOptionLayout;

    @NonNull
    public final RelativeLayout thirdOptionLayout;

    @NonNull
    public final RelativeLayout fourthOptionLayout;

    @NonNull
    public final RelativeLayout fifthOptionLayout;

    @NonNull
    public final RelativeLayout sixthOptionLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final EditWholeContrastGuideView guideView;

    /**
     * This constructor takes 31 positional arguments. The ImageView arguments are interleaved:
     * fourthIcon is the 15th argument and fifthIcon the 17th, with other ImageViews between them.
     * Six RelativeLayout option rows also run back to back. Keep the callers in exactly this
     * order.
     */
    public ActivityToonPhotoBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView statusText, @NonNull GlEhContrastView contrastView, @NonNull RelativeLayout contentLayout, @NonNull TextView resultTitle, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull ProgressBar firstProgress, @NonNull ImageView sixthIcon, @NonNull ImageView seventhIcon, @NonNull ImageView fourthIcon, @NonNull ImageView eighthIcon, @NonNull ImageView fifthIcon, @NonNull LottieAnimationView loadingView, @NonNull TextView resultCountText, @NonNull RelativeLayout topLayout, @NonNull RelativeLayout firstOptionLayout, @NonNull RelativeLayout secondOptionLayout, @NonNull RelativeLayout thirdOptionLayout, @NonNull RelativeLayout fourthOptionLayout, @NonNull RelativeLayout fifthOptionLayout, @NonNull RelativeLayout sixthOptionLayout, @NonNull RelativeLayout bottomLayout, @NonNull View dividerView, @NonNull RelativeLayout titleLayout, @NonNull TextView alphaText, @NonNull EditWholeContrastGuideView guideView) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.contrastView = contrastView;
        this.contentLayout = contentLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        // fourthIcon and fifthIcon come from their named parameters, not from the fourth and fifth
        // ImageView arguments.
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.resultCountText = resultCountText;
        // The six option layouts are assigned in declaration order, matching their consecutive
        // positions in the signature.
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionLayout = secondOptionLayout;
        this.thirdOptionLayout = thirdOptionLayout;
        this.fourthOptionLayout = fourthOptionLayout;
        this.fifthOptionLayout = fifthOptionLayout;
        this.sixthOptionLayout = sixthOptionLayout;
        this.dividerView = dividerView;
        this.titleLayout = titleLayout;
        this.guideView = guideView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns rootLayout, the first argument.
        return rootLayout;
    }
}
