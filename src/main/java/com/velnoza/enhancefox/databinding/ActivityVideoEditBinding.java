/*
 * Holds the views of a screen built around a SimpleSurfaceView, a SeekBar and a TransformView.
 * bind casts the given root to RelativeLayout, fetches thirty-two more views with findViewById and
 * hands all thirty-three to the constructor, which stores them in final fields under different
 * names. No lookup is checked: a missing id leaves the matching field null, and a view of the
 * wrong class throws ClassCastException at its cast in bind. The caller inflates the layout itself
 * and passes the root to bind.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.StrokeTextView;
import com.prilaren.prettyo.media.view.SimpleSurfaceView;
import com.prilaren.prettyo.view.manual.TransformView;

public final class ActivityVideoEditBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final RelativeLayout firstLayout;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final RelativeLayout secondLayout;

    @NonNull
    public final ImageView firstIcon;

    /**
     * Holds the overlayContainer argument, the view under R.id.overlayContainer, while the field
     * named overlayContainer holds surfaceContainer; the two names cross.
     */
    @NonNull
    public final FrameLayout playerContainer;

    /**
     * The view under R.id.sideImageThree, the twelfth argument; thirdIcon is playIcon, the
     * fourteenth.
     */
    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final LinearLayout toolList;

    @NonNull
    public final RelativeLayout thirdLayout;

    @NonNull
    public final RelativeLayout fourthLayout;

    @NonNull
    public final RelativeLayout fifthLayout;

    @NonNull
    public final RelativeLayout sixthLayout;

    /**
     * The SeekBar found under R.id.seekBar, the twenty-second argument.
     */
    @NonNull
    public final SeekBar progressSeekBar;

    @NonNull
    public final RelativeLayout seventhLayout;

    @NonNull
    public final TransformView transformView;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    /**
     * Holds the surfaceContainer argument, the view under R.id.surfaceContainer, not the one under
     * R.id.overlayContainer.
     */
    @NonNull
    public final FrameLayout overlayContainer;

    /**
     * The view found under R.id.backdrop, typed as plain View and passed by bind without a cast.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final SimpleSurfaceView surfaceView;

    /** The layout holding the surface; sized to the usable area once the screen is laid out. */
    @NonNull
    public final RelativeLayout surfaceLayout;

    /** The layout of the controls over the video (in a ConstraintLayout); sized with surfaceLayout. */
    @NonNull
    public final RelativeLayout controlLayout;

    /**
     * This constructor takes 33 positional arguments, and the field names do not match the
     * parameter names. Each field is bound from a differently named argument, so always check the
     * assignments below rather than guessing from the names.
     */
    public ActivityVideoEditBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView iconImage, @NonNull TextView leftHintText, @NonNull RelativeLayout leftLayout, @NonNull TextView centerHintText, @NonNull RelativeLayout centerLayout, @NonNull ImageView centerIcon, @NonNull FrameLayout overlayContainer, @NonNull ProgressBar progressBar, @NonNull ImageView sideImageOne, @NonNull ImageView sideImageTwo, @NonNull ImageView sideImageThree, @NonNull ImageView sideImageFour, @NonNull ImageView playIcon, @NonNull LinearLayout controlsContainer, @NonNull RelativeLayout bottomLeftLayout, @NonNull RelativeLayout bottomCenterLayout, @NonNull RelativeLayout bottomRightLayout, @NonNull RelativeLayout bottomFarRightLayout, @NonNull RelativeLayout bottomBackLayout, @NonNull RelativeLayout bottomEndLayout, @NonNull SeekBar seekBar, @NonNull RelativeLayout sideLayoutOne, @NonNull TransformView transformView, @NonNull TextView infoLeftText, @NonNull TextView infoRightText, @NonNull StrokeTextView strokeLeftText, @NonNull StrokeTextView strokeRightText, @NonNull FrameLayout surfaceContainer, @NonNull View backdrop, @NonNull SimpleSurfaceView surfaceView, @NonNull RelativeLayout surfaceLayout, @NonNull RelativeLayout controlLayout) {
        // Examples of the name mismatch: firstText is leftHintText, the third argument, and
        // sixthLayout is bottomEndLayout, the twenty-first.
        this.rootLayout = rootLayout;
        this.firstText = leftHintText;
        this.firstLayout = leftLayout;
        this.secondText = centerHintText;
        this.secondLayout = centerLayout;
        this.firstIcon = centerIcon;
        this.playerContainer = overlayContainer;
        this.secondIcon = sideImageThree;
        this.thirdIcon = playIcon;
        this.toolList = controlsContainer;
        this.thirdLayout = bottomLeftLayout;
        this.fourthLayout = bottomRightLayout;
        this.fifthLayout = bottomFarRightLayout;
        this.sixthLayout = bottomEndLayout;
        this.progressSeekBar = seekBar;
        this.seventhLayout = sideLayoutOne;
        this.transformView = transformView;
        this.firstLabel = infoLeftText;
        this.secondLabel = infoRightText;
        this.overlayContainer = surfaceContainer;
        this.dividerView = backdrop;
        this.surfaceView = surfaceView;
        this.surfaceLayout = surfaceLayout;
        this.controlLayout = controlLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The same RelativeLayout that bind cast from its argument.
        return rootLayout;
    }

    /**
     * Binds the inflated video edit layout: the root is the screen's RelativeLayout and every other
     * view is looked up by the id named after its constructor argument.
     */
    @NonNull
    public static ActivityVideoEditBinding bind(@NonNull View rootView) {
        // View.findViewById checks the view itself and then its descendants, and each result is
        // cast as it is read. A wrong class therefore stops bind before the constructor runs,
        // while a missing id yields null and only that field ends up null. backdrop is the only
        // argument without a cast, since its parameter is a plain View.
        return new ActivityVideoEditBinding((RelativeLayout) rootView,
                (ImageView) rootView.findViewById(R.id.iconImage),
                (TextView) rootView.findViewById(R.id.leftHintText),
                (RelativeLayout) rootView.findViewById(R.id.leftLayout),
                (TextView) rootView.findViewById(R.id.centerHintText),
                (RelativeLayout) rootView.findViewById(R.id.centerLayout),
                (ImageView) rootView.findViewById(R.id.centerIcon),
                (FrameLayout) rootView.findViewById(R.id.overlayContainer),
                (ProgressBar) rootView.findViewById(R.id.progressBar),
                (ImageView) rootView.findViewById(R.id.sideImageOne),
                (ImageView) rootView.findViewById(R.id.sideImageTwo),
                (ImageView) rootView.findViewById(R.id.sideImageThree),
                (ImageView) rootView.findViewById(R.id.sideImageFour),
                (ImageView) rootView.findViewById(R.id.playIcon),
                (LinearLayout) rootView.findViewById(R.id.controlsContainer),
                (RelativeLayout) rootView.findViewById(R.id.bottomLeftLayout),
                (RelativeLayout) rootView.findViewById(R.id.bottomCenterLayout),
                (RelativeLayout) rootView.findViewById(R.id.bottomRightLayout),
                (RelativeLayout) rootView.findViewById(R.id.bottomFarRightLayout),
                (RelativeLayout) rootView.findViewById(R.id.bottomBackLayout),
                (RelativeLayout) rootView.findViewById(R.id.bottomEndLayout),
                (SeekBar) rootView.findViewById(R.id.seekBar),
                (RelativeLayout) rootView.findViewById(R.id.sideLayoutOne),
                (TransformView) rootView.findViewById(R.id.transformView),
                (TextView) rootView.findViewById(R.id.infoLeftText),
                (TextView) rootView.findViewById(R.id.infoRightText),
                (StrokeTextView) rootView.findViewById(R.id.strokeLeftText),
                (StrokeTextView) rootView.findViewById(R.id.strokeRightText),
                (FrameLayout) rootView.findViewById(R.id.surfaceContainer),
                rootView.findViewById(R.id.backdrop),
                (SimpleSurfaceView) rootView.findViewById(R.id.surfaceView),
                (RelativeLayout) rootView.findViewById(R.id.surfaceLayout),
                (RelativeLayout) rootView.findViewById(R.id.controlLayout));
    }
}
