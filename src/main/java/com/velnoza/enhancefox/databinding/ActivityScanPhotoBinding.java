/*
 * Holds the views of a photo scanning screen under two sets of names. Twenty-seven final fields
 * are set straight from constructor arguments. A second set of thirty-one final fields holds the
 * same objects or, for four of them, arguments that no first-set field keeps. There is no inflate
 * or bind here: a caller finds each view and passes all thirty-two in one positional call, after
 * which nothing is reassigned. getRoot returns rootLayout, which is also rlMain.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.view.AspectFrameLayout;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.ReshapeView;
import com.velnoza.enhancefox.view.VerticalTextView;
import com.velnoza.enhancefox.view.album.PhotoRectView;
import com.velnoza.enhancefox.view.contrast.ContrastTextView;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;

public final class ActivityScanPhotoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final TextView topText;

    @NonNull
    public final ScanContrastView scanContrastView;

    @NonNull
    public final MyImageView originalImage;

    @NonNull
    public final ReshapeView reshapeView;

    @NonNull
    public final MyImageView resultImage;

    @NonNull
    public final View scanLineView;

    @NonNull
    public final ImageView scanIcon;

    @NonNull
    public final MyImageView firstThumbImage;

    @NonNull
    public final MyImageView secondThumbImage;

    @NonNull
    public final View gridLineView;

    @NonNull
    public final PhotoRectView photoRectView;

    @NonNull
    public final MyImageView thirdThumbImage;

    @NonNull
    public final MyImageView fourthThumbImage;

    @NonNull
    public final MyImageView fifthThumbImage;

    @NonNull
    public final AspectFrameLayout aspectFrame;

    @NonNull
    public final LottieAnimationView scanAnimation;

    @NonNull
    public final RelativeLayout firstToolLayout;

    @NonNull
    public final RelativeLayout secondToolLayout;

    @NonNull
    public final RelativeLayout thirdToolLayout;

    @NonNull
    public final RelativeLayout fourthToolLayout;

    @NonNull
    public final RelativeLayout fifthToolLayout;

    @NonNull
    public final RelativeLayout sixthToolLayout;

    @NonNull
    public final ContrastTextView contrastText;

    @NonNull
    public final VerticalTextView verticalText;

    @NonNull
    public final TextView bottomText;

    /*
     * The screen reads the views under these names too; each is the view of the same place in the
     * constructor.
     */
    @NonNull
    public final RelativeLayout rlMain;
    /**
     * Same object as bottomLayout, so a listener or visibility change made through one name is
     * seen through the other.
     */
    @NonNull
    public final RelativeLayout btAlbum;
    /**
     * Holds topText, the third argument, a plain TextView.
     */
    @NonNull
    public final TextView btDone;
    @NonNull
    public final ScanContrastView contrastView;
    @NonNull
    public final MyImageView ivAlbum;
    @NonNull
    public final ReshapeView ivAnimation;
    @NonNull
    public final MyImageView ivBack;
    @NonNull
    public final View ivFlashMask;
    @NonNull
    public final ImageView ivGuide;
    @NonNull
    public final MyImageView ivHint;
    @NonNull
    public final MyImageView ivImport;
    /**
     * Holds extraThumbImage, the twelfth argument, which has no first-set field, so it is
     * reachable only under this name.
     */
    @NonNull
    public final MyImageView ivMask;
    @NonNull
    public final View ivMask2;
    @NonNull
    public final PhotoRectView ivRect;
    @NonNull
    public final MyImageView ivResult;
    @NonNull
    public final MyImageView ivScan;
    @NonNull
    public final MyImageView ivTutorial;
    @NonNull
    public final AspectFrameLayout layoutAspect;
    /**
     * The LottieAnimationView passed as scanAnimation, the nineteenth argument.
     */
    @NonNull
    public final LottieAnimationView loadingView;
    @NonNull
    public final RelativeLayout rlAnimation;
    /**
     * The only field holding extraToolLayout, the twenty-first argument.
     */
    @NonNull
    public final RelativeLayout rlBottom;
    /**
     * The only field holding previewCard, the androidx CardView passed as the twenty-second
     * argument.
     */
    @NonNull
    public final CardView rlCard;
    @NonNull
    public final RelativeLayout rlEdit;
    @NonNull
    public final RelativeLayout rlHint;
    @NonNull
    public final RelativeLayout rlResult;
    @NonNull
    public final RelativeLayout rlResultContainer;
    /**
     * The only field holding optionalToolLayout, the twenty-eighth argument.
     */
    @NonNull
    public final RelativeLayout rlTopBar;
    /**
     * Same object as sixthToolLayout, the twenty-ninth argument.
     */
    @NonNull
    public final RelativeLayout topLoadingView;
    @NonNull
    public final ContrastTextView tvContent;
    @NonNull
    public final VerticalTextView tvCount;
    @NonNull
    public final TextView tvHint;

    /**
     * Five extra arguments sit among the ordered ones: extraThumbImage after secondThumbImage,
     * extraToolLayout and previewCard after firstToolLayout, spareToolLayout after
     * thirdToolLayout, and optionalToolLayout after fifthToolLayout. Passing views in first-set
     * field order therefore shifts every later argument. The compiler catches a shift only where
     * it crosses types, such as a RelativeLayout landing in the CardView slot.
     */
    public ActivityScanPhotoBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout bottomLayout, @NonNull TextView topText, @NonNull ScanContrastView scanContrastView, @NonNull MyImageView originalImage, @NonNull ReshapeView reshapeView, @NonNull MyImageView resultImage, @NonNull View scanLineView, @NonNull ImageView scanIcon, @NonNull MyImageView firstThumbImage, @NonNull MyImageView secondThumbImage, @NonNull MyImageView extraThumbImage, @NonNull View gridLineView, @NonNull PhotoRectView photoRectView, @NonNull MyImageView thirdThumbImage, @NonNull MyImageView fourthThumbImage, @NonNull MyImageView fifthThumbImage, @NonNull AspectFrameLayout aspectFrame, @NonNull LottieAnimationView scanAnimation, @NonNull RelativeLayout firstToolLayout, @NonNull RelativeLayout extraToolLayout, @NonNull CardView previewCard, @NonNull RelativeLayout secondToolLayout, @NonNull RelativeLayout thirdToolLayout, @NonNull RelativeLayout spareToolLayout, @NonNull RelativeLayout fourthToolLayout, @NonNull RelativeLayout fifthToolLayout, @NonNull RelativeLayout optionalToolLayout, @NonNull RelativeLayout sixthToolLayout, @NonNull ContrastTextView contrastText, @NonNull VerticalTextView verticalText, @NonNull TextView bottomText) {
        this.rootLayout = rootLayout;
        this.bottomLayout = bottomLayout;
        this.topText = topText;
        this.scanContrastView = scanContrastView;
        this.originalImage = originalImage;
        this.reshapeView = reshapeView;
        this.resultImage = resultImage;
        this.scanLineView = scanLineView;
        this.scanIcon = scanIcon;
        this.firstThumbImage = firstThumbImage;
        this.secondThumbImage = secondThumbImage;
        this.gridLineView = gridLineView;
        this.photoRectView = photoRectView;
        this.thirdThumbImage = thirdThumbImage;
        this.fourthThumbImage = fourthThumbImage;
        this.fifthThumbImage = fifthThumbImage;
        this.aspectFrame = aspectFrame;
        this.scanAnimation = scanAnimation;
        this.firstToolLayout = firstToolLayout;
        this.secondToolLayout = secondToolLayout;
        this.thirdToolLayout = thirdToolLayout;
        this.fourthToolLayout = fourthToolLayout;
        this.fifthToolLayout = fifthToolLayout;
        this.sixthToolLayout = sixthToolLayout;
        this.contrastText = contrastText;
        this.verticalText = verticalText;
        this.bottomText = bottomText;
        // The second-set assignments copy references, not views, so each pair of names refers to
        // one widget in the tree.
        this.rlMain = rootLayout;
        this.btAlbum = bottomLayout;
        this.btDone = topText;
        this.contrastView = scanContrastView;
        this.ivAlbum = originalImage;
        this.ivAnimation = reshapeView;
        this.ivBack = resultImage;
        this.ivFlashMask = scanLineView;
        this.ivGuide = scanIcon;
        this.ivHint = firstThumbImage;
        this.ivImport = secondThumbImage;
        this.ivMask = extraThumbImage;
        this.ivMask2 = gridLineView;
        this.ivRect = photoRectView;
        this.ivResult = thirdThumbImage;
        this.ivScan = fourthThumbImage;
        this.ivTutorial = fifthThumbImage;
        this.layoutAspect = aspectFrame;
        this.loadingView = scanAnimation;
        this.rlAnimation = firstToolLayout;
        this.rlBottom = extraToolLayout;
        this.rlCard = previewCard;
        this.rlEdit = secondToolLayout;
        this.rlHint = thirdToolLayout;
        this.rlResult = fourthToolLayout;
        this.rlResultContainer = fifthToolLayout;
        this.rlTopBar = optionalToolLayout;
        this.topLoadingView = sixthToolLayout;
        this.tvContent = contrastText;
        this.tvCount = verticalText;
        this.tvHint = bottomText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
