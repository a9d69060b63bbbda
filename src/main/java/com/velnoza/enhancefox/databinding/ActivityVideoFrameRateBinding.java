package com.velnoza.enhancefox.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.ChooseFrameRateView;
import com.velnoza.enhancefox.view.StrokeTextView;

/**
 * Holds the views of the video frame rate screen as final references, set once in the constructor
 * and never reassigned afterwards.
 */
public final class ActivityVideoFrameRateBinding implements ViewBinding {
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final ImageView chooseIcon;
    @NonNull
    public final RelativeLayout chooseLayout;
    @NonNull
    public final RelativeLayout controlLayout;
    @NonNull
    public final RelativeLayout exportLayout;
    @NonNull
    public final ChooseFrameRateView frameRateChooser;
    @NonNull
    public final TextView frameRateText;
    @NonNull
    public final RelativeLayout frameRateLayout;
    @NonNull
    public final ImageView pauseIcon;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout cancelLayout;
    @NonNull
    public final RelativeLayout confirmLayout;
    @NonNull
    public final RelativeLayout progressLayout;
    @NonNull
    public final RelativeLayout previewLayout;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final ImageView startIcon;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageView endIcon;
    @NonNull
    public final ImageView thumbIcon;
    @NonNull
    public final RelativeLayout saveLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout overlayLayout;
    @NonNull
    public final StrokeTextView strokeTitleText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final SurfaceView videoSurface;

    @NonNull
    public final TextView valueText;

    /**
     * Arguments are matched by position, and many share a type. Swapping two RelativeLayout,
     * ImageView or TextView arguments still compiles but binds the wrong view to a field, so
     * callers must follow this exact order.
     */
    public ActivityVideoFrameRateBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView backIcon,
            @NonNull TextView titleText,
            @NonNull RelativeLayout frameRateLayout,
            @NonNull TextView frameRateText,
            @NonNull RelativeLayout chooseLayout,
            @NonNull ImageView chooseIcon,
            @NonNull ChooseFrameRateView frameRateChooser,
            @NonNull RelativeLayout bottomLayout,
            @NonNull ImageView playIcon,
            @NonNull ImageView pauseIcon,
            @NonNull ProgressBar speedChooser,
            @NonNull RelativeLayout progressLayout,
            @NonNull ImageView startIcon,
            @NonNull ImageView endIcon,
            @NonNull ImageView thumbIcon,
            @NonNull LinearLayout seekBarLayout,
            @NonNull RelativeLayout controlLayout,
            @NonNull RelativeLayout shareLayout,
            @NonNull RelativeLayout saveLayout,
            @NonNull RelativeLayout protogenicLayout,
            @NonNull RelativeLayout exportLayout,
            @NonNull RelativeLayout confirmLayout,
            @NonNull RelativeLayout cancelLayout,
            @NonNull RelativeLayout previewLayout,
            @NonNull RelativeLayout headerLayout,
            @NonNull RelativeLayout footerLayout,
            @NonNull RelativeLayout containerLayout,
            @NonNull SeekBar seekBar,
            @NonNull SurfaceView videoSurface,
            @NonNull RelativeLayout overlayLayout,
            @NonNull TextView valueText,
            @NonNull TextView timeText,
            @NonNull TextView durationText,
            @NonNull StrokeTextView strokeTitleText,
            @NonNull TextView protogenicHint,
            @NonNull TextView hintText,
            @NonNull TextView frameRateValue) {
        // The assignment order here differs from the field order and has no effect. Each final
        // field is assigned exactly once, as the language requires.
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.frameRateLayout = frameRateLayout;
        this.frameRateText = frameRateText;
        this.chooseLayout = chooseLayout;
        this.chooseIcon = chooseIcon;
        this.frameRateChooser = frameRateChooser;
        this.bottomLayout = bottomLayout;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.progressLayout = progressLayout;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.thumbIcon = thumbIcon;
        this.controlLayout = controlLayout;
        this.exportLayout = exportLayout;
        this.saveLayout = saveLayout;
        this.confirmLayout = confirmLayout;
        this.cancelLayout = cancelLayout;
        this.previewLayout = previewLayout;
        this.seekBar = seekBar;
        this.videoSurface = videoSurface;
        this.overlayLayout = overlayLayout;
        this.timeText = timeText;
        this.durationText = durationText;
        this.strokeTitleText = strokeTitleText;
        this.hintText = hintText;
        // The valueText field takes the frameRateValue argument, not the valueText argument, so
        // code reading valueText sees the view passed as frameRateValue.
        this.valueText = frameRateValue;
    }

    /**
     * Returns the rootView given to the constructor, the outermost view of this binding, which
     * every other field sits beneath.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
