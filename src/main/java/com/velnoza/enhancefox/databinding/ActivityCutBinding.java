/*
 * Holds typed references to views passed to its public constructor; with no inflate or bind method
 * here, whoever builds it must look up every view, and getRoot returns the root layout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.VideoCropProgressView;

public final class ActivityCutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView confirmIcon;
    @NonNull
    public final View divider;
    @NonNull
    public final RelativeLayout controlLayout;
    @NonNull
    public final SurfaceView videoSurface;
    @NonNull
    public final RelativeLayout toolbarLayout;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final VideoCropProgressView cropProgressView;


    /**
     * Takes the root and sixteen views; stored fields take the parameter of the same name except
     * controlLayout and timeText, noted where they are assigned.
     */
    public ActivityCutBinding(@NonNull RelativeLayout rootLayout,
                               @NonNull ImageView backIcon,
                               @NonNull ProgressBar progressBar,
                               @NonNull ImageView playIcon,
                               @NonNull ImageView confirmIcon,
                               @NonNull View divider,
                               @NonNull RelativeLayout contentLayout,
                               @NonNull RelativeLayout controlLayout,
                               @NonNull RelativeLayout confirmLayout,
                               @NonNull RelativeLayout deleteLayout,
                               @NonNull RelativeLayout rotateLayout,
                               @NonNull SurfaceView videoSurface,
                               @NonNull RelativeLayout toolbarLayout,
                               @NonNull TextView timeText,
                               @NonNull TextView titleText,
                               @NonNull TextView playText,
                               @NonNull VideoCropProgressView cropProgressView) {
        this.rootLayout = rootLayout;
        this.backIcon = backIcon;
        this.playIcon = playIcon;
        this.confirmIcon = confirmIcon;
        this.divider = divider;
        // controlLayout holds the view passed as confirmLayout, not the controlLayout parameter.
        this.controlLayout = confirmLayout;
        this.videoSurface = videoSurface;
        this.toolbarLayout = toolbarLayout;
        // timeText holds the view passed as playText, not the timeText parameter.
        this.timeText = playText;
        this.cropProgressView = cropProgressView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

}
