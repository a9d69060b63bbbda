/*
 * Binds the activity_toon_photo layout in two stages. First, bind looks up thirty required ids
 * under the RelativeLayout root in a fixed order and throws a NullPointerException naming the
 * first one missing. It then builds the binding, whose twenty-two final fields include the GL
 * contrast view, five icons, six option layouts, a Lottie loading view and a guide view. After
 * construction it looks up five more ids without any check and writes them into public mutable
 * fields, so those may be null while the final fields are set by every bind. A binding made with
 * the constructor alone leaves all five mutable fields null.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

public final class ActivityToonPhotoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    /**
     * GlEhContrastView is a class of this app; bind requires a view of that class or a subclass
     * under the contrastView id.
     */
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
     * The eighteenth constructor argument, although it is the last field assigned.
     */
    @NonNull
    public final LottieAnimationView loadingView;

    /** Views the toon steps reach besides the ones above; found in bind(). */
    public View hintView;
    /**
     * null when the layout has no resultView id; bind does not stop for it, so readers must allow
     * for null.
     */
    public View resultView;
    public View loadingMask;
    /**
     * Typed ImageView. bind's unchecked lookup still casts at assignment, so a view of another
     * class under contrastButton throws ClassCastException rather than leaving null.
     */
    public ImageView contrastButton;
    public View trialBadge;

    /**
     * Thirty-one positional arguments in bind's lookup order. fourthIcon is the fifteenth and
     * fifthIcon the seventeenth, placed among sixthIcon, seventhIcon and eighthIcon, so the
     * numbers in the names do not give the positions.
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
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.resultCountText = resultCountText;
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionLayout = secondOptionLayout;
        this.thirdOptionLayout = thirdOptionLayout;
        this.fourthOptionLayout = fourthOptionLayout;
        this.fifthOptionLayout = fifthOptionLayout;
        this.sixthOptionLayout = sixthOptionLayout;
        this.dividerView = dividerView;
        this.titleLayout = titleLayout;
        this.guideView = guideView;
        this.loadingView = loadingView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityToonPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form: no parent and no attaching, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityToonPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params; attaching is done below.
        View root = inflater.inflate(R.layout.activity_toon_photo, parent, false);
        if (attachToParent) {
            // addView on a null parent throws NullPointerException, so attachToParent true needs a
            // non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityToonPhotoBinding bind(@NonNull View rootView) {
        int id;
        // Only the thirty required lookups sit inside this block; each sets id first, so a break
        // reports the first view that was not found.
        missingId: {
            id = R.id.firstText;
            // findChildViewById searches below the root, not the root itself, and returns null for
            // a root that is not a ViewGroup, which fails at firstText.
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.secondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.thirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.contrastView;
            GlEhContrastView contrastView = ViewBindings.findChildViewById(rootView, id);
            if (contrastView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.resultTitle;
            TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
            if (resultTitle == null) {
                break missingId;
            }

            id = R.id.firstIcon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.secondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.thirdIcon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            // Must be a ProgressBar or a subclass; another class throws ClassCastException at this
            // typed assignment.
            id = R.id.firstProgress;
            ProgressBar firstProgress = ViewBindings.findChildViewById(rootView, id);
            if (firstProgress == null) {
                break missingId;
            }

            id = R.id.sixthIcon;
            ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
            if (sixthIcon == null) {
                break missingId;
            }

            id = R.id.seventhIcon;
            ImageView seventhIcon = ViewBindings.findChildViewById(rootView, id);
            if (seventhIcon == null) {
                break missingId;
            }

            // fourthIcon is looked up after sixthIcon and seventhIcon, so if fourthIcon and
            // sixthIcon were both missing, the message would name sixthIcon.
            id = R.id.fourthIcon;
            ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = R.id.eighthIcon;
            ImageView eighthIcon = ViewBindings.findChildViewById(rootView, id);
            if (eighthIcon == null) {
                break missingId;
            }

            id = R.id.fifthIcon;
            ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fifthIcon == null) {
                break missingId;
            }

            id = R.id.loadingView;
            // A LottieAnimationView is required under loadingView, from the Lottie library
            // imported above.
            LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.resultCountText;
            TextView resultCountText = ViewBindings.findChildViewById(rootView, id);
            if (resultCountText == null) {
                break missingId;
            }

            id = R.id.topLayout;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.firstOptionLayout;
            RelativeLayout firstOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstOptionLayout == null) {
                break missingId;
            }

            id = R.id.secondOptionLayout;
            RelativeLayout secondOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondOptionLayout == null) {
                break missingId;
            }

            id = R.id.thirdOptionLayout;
            RelativeLayout thirdOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdOptionLayout == null) {
                break missingId;
            }

            id = R.id.fourthOptionLayout;
            RelativeLayout fourthOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (fourthOptionLayout == null) {
                break missingId;
            }

            id = R.id.fifthOptionLayout;
            RelativeLayout fifthOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (fifthOptionLayout == null) {
                break missingId;
            }

            id = R.id.sixthOptionLayout;
            RelativeLayout sixthOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (sixthOptionLayout == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.alphaText;
            TextView alphaText = ViewBindings.findChildViewById(rootView, id);
            if (alphaText == null) {
                break missingId;
            }

            id = R.id.guideView;
            // guideView is the last required lookup; getting past it means all thirty views are
            // present.
            EditWholeContrastGuideView guideView = ViewBindings.findChildViewById(rootView, id);
            if (guideView == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens here, after all thirty lookups, so a root of
            // another type fails with ClassCastException rather than the missing-view message.
            ActivityToonPhotoBinding binding = new ActivityToonPhotoBinding((RelativeLayout) rootView, firstText, secondText, thirdText, statusText, contrastView, contentLayout, resultTitle, firstIcon, secondIcon, thirdIcon, firstProgress, sixthIcon, seventhIcon, fourthIcon, eighthIcon, fifthIcon, loadingView, resultCountText, topLayout, firstOptionLayout, secondOptionLayout, thirdOptionLayout, fourthOptionLayout, fifthOptionLayout, sixthOptionLayout, bottomLayout, dividerView, titleLayout, alphaText, guideView);
            // These five lookups have no null check and cannot reach the missingId break. A
            // missing id leaves its field null, and bind still returns the binding.
            binding.hintView = ViewBindings.findChildViewById(rootView, R.id.hintView);
            binding.resultView = ViewBindings.findChildViewById(rootView, R.id.resultView);
            binding.loadingMask = ViewBindings.findChildViewById(rootView, R.id.loadingMask);
            binding.contrastButton = ViewBindings.findChildViewById(rootView, R.id.contrastButton);
            binding.trialBadge = ViewBindings.findChildViewById(rootView, R.id.trialBadge);
            return binding;
        }
        // getResourceName gives the package:type/entry name of the failing id, for example one
        // ending in id/guideView when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
