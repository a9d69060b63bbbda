/*
 * Collects the enhance video screen's required views, including its video surface, compare views,
 * progress texts and timeline controls, into typed final fields. inflate builds the view tree and
 * passes its root to bind, the only code that calls the private constructor, so every binding has
 * passed all twenty lookups. bind checks those ids in a fixed order and throws on the first one
 * absent. The root is stored twice, as rootView and rootLayout, and getRoot returns it typed as
 * RelativeLayout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.LoadingView;
import com.velnoza.enhancefox.view.ThumbBarView;
import com.velnoza.enhancefox.view.TimelineView;
import com.velnoza.enhancefox.view.VideoCropProgressView;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;

/**
 * Instances come only from bind, so every field holds a found, non-null view; a caller can't
 * assemble one from views of its own choosing.
 */
public final class ActivityEnhanceVideoBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * The same object as rootView. bind casts the one root for both, so the two fields can't point
     * at different views.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final RelativeLayout videoContainer;

    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final ImageView playBtn;

    @NonNull
    public final View basicIndicator;

    @NonNull
    public final View basicPanel;

    @NonNull
    public final View portraitIndicator;

    @NonNull
    public final View portraitPanel;

    @NonNull
    public final View compareLayout;

    /**
     * compareView1 and compareView2 are both ScanContrastView but found under separate ids, so
     * each field holds its own view.
     */
    @NonNull
    public final ScanContrastView compareView1;

    @NonNull
    public final ScanContrastView compareView2;

    @NonNull
    public final View processingLayout;

    @NonNull
    public final LoadingView processingView;

    @NonNull
    public final View resultLayout;

    @NonNull
    public final View tipLayout;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final TextView tvDownloadTip;

    @NonNull
    public final ThumbBarView thumbBar;

    @NonNull
    public final TimelineView timelineView;

    @NonNull
    public final VideoCropProgressView videoSeekBar;

    /**
     * Private, so code outside this class can't pass mismatched or null views; bind is its only
     * caller.
     */
    private ActivityEnhanceVideoBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rootLayout,
            @NonNull RelativeLayout container,
            @NonNull RelativeLayout videoContainer,
            @NonNull SurfaceView surfaceView,
            @NonNull ImageView playBtn,
            @NonNull View basicIndicator,
            @NonNull View basicPanel,
            @NonNull View portraitIndicator,
            @NonNull View portraitPanel,
            @NonNull View compareLayout,
            @NonNull ScanContrastView compareView1,
            @NonNull ScanContrastView compareView2,
            @NonNull View processingLayout,
            @NonNull LoadingView processingView,
            @NonNull View resultLayout,
            @NonNull View tipLayout,
            @NonNull TextView tvProgress,
            @NonNull TextView tvDownloadTip,
            @NonNull ThumbBarView thumbBar,
            @NonNull TimelineView timelineView,
            @NonNull VideoCropProgressView videoSeekBar) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.container = container;
        this.videoContainer = videoContainer;
        this.surfaceView = surfaceView;
        this.playBtn = playBtn;
        this.basicIndicator = basicIndicator;
        this.basicPanel = basicPanel;
        this.portraitIndicator = portraitIndicator;
        this.portraitPanel = portraitPanel;
        this.compareLayout = compareLayout;
        this.compareView1 = compareView1;
        this.compareView2 = compareView2;
        this.processingLayout = processingLayout;
        this.processingView = processingView;
        this.resultLayout = resultLayout;
        this.tipLayout = tipLayout;
        this.tvProgress = tvProgress;
        this.tvDownloadTip = tvDownloadTip;
        this.thumbBar = thumbBar;
        this.timelineView = timelineView;
        this.videoSeekBar = videoSeekBar;
    }

    /**
     * Returns rootView; the RelativeLayout return type narrows ViewBinding's View so callers need
     * no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attaching; the root then gets no layout params from a
     * parent.
     */
    @NonNull
    public static ActivityEnhanceVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent because addView is called on it.
     */
    @NonNull
    public static ActivityEnhanceVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate with attach false returns the inflated root itself, which bind needs; with true
        // it would return parent.
        View root = inflater.inflate(R.layout.activity_enhance_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind can throw here after the root has already been added to parent.
        return bind(root);
    }

    /**
     * The view must be a RelativeLayout with all twenty ids below it; its type is checked only by
     * the casts at the end.
     */
    @NonNull
    public static ActivityEnhanceVideoBinding bind(@NonNull View rootView) {
        int id;
        // id changes before each lookup and a null result breaks out of the labelled block, so the
        // code after it reads the failed lookup's id; success returns from inside.
        missingId: {
            // Each assignment casts the found view to the declared type, so a view of another type
            // under one of these ids throws ClassCastException instead of the missing-view
            // message.
            id = R.id.container;
            RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.videoContainer;
            RelativeLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
            if (videoContainer == null) {
                break missingId;
            }

            id = R.id.surfaceView;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.playBtn;
            ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
            if (playBtn == null) {
                break missingId;
            }

            id = R.id.basicIndicator;
            View basicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (basicIndicator == null) {
                break missingId;
            }

            id = R.id.basicPanel;
            View basicPanel = ViewBindings.findChildViewById(rootView, id);
            if (basicPanel == null) {
                break missingId;
            }

            id = R.id.portraitIndicator;
            View portraitIndicator = ViewBindings.findChildViewById(rootView, id);
            if (portraitIndicator == null) {
                break missingId;
            }

            id = R.id.portraitPanel;
            View portraitPanel = ViewBindings.findChildViewById(rootView, id);
            if (portraitPanel == null) {
                break missingId;
            }

            id = R.id.compareLayout;
            View compareLayout = ViewBindings.findChildViewById(rootView, id);
            if (compareLayout == null) {
                break missingId;
            }

            id = R.id.compareView1;
            ScanContrastView compareView1 = ViewBindings.findChildViewById(rootView, id);
            if (compareView1 == null) {
                break missingId;
            }

            id = R.id.compareView2;
            ScanContrastView compareView2 = ViewBindings.findChildViewById(rootView, id);
            if (compareView2 == null) {
                break missingId;
            }

            id = R.id.processingLayout;
            View processingLayout = ViewBindings.findChildViewById(rootView, id);
            if (processingLayout == null) {
                break missingId;
            }

            id = R.id.processingView;
            LoadingView processingView = ViewBindings.findChildViewById(rootView, id);
            if (processingView == null) {
                break missingId;
            }

            id = R.id.resultLayout;
            View resultLayout = ViewBindings.findChildViewById(rootView, id);
            if (resultLayout == null) {
                break missingId;
            }

            id = R.id.tipLayout;
            View tipLayout = ViewBindings.findChildViewById(rootView, id);
            if (tipLayout == null) {
                break missingId;
            }

            id = R.id.tvProgress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.tvDownloadTip;
            TextView tvDownloadTip = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadTip == null) {
                break missingId;
            }

            id = R.id.thumbBar;
            ThumbBarView thumbBar = ViewBindings.findChildViewById(rootView, id);
            if (thumbBar == null) {
                break missingId;
            }

            id = R.id.timelineView;
            TimelineView timelineView = ViewBindings.findChildViewById(rootView, id);
            if (timelineView == null) {
                break missingId;
            }

            id = R.id.videoSeekBar;
            VideoCropProgressView videoSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (videoSeekBar == null) {
                break missingId;
            }

            // Cast once for rootLayout and again in the call below; both yield the same object.
            RelativeLayout rootLayout = (RelativeLayout) rootView;
            // Parameters after the two roots follow lookup order. Several share type View, so
            // swapped arguments such as basicPanel and portraitPanel would still compile.
            return new ActivityEnhanceVideoBinding((RelativeLayout) rootView, rootLayout, container, videoContainer, surfaceView, playBtn, basicIndicator, basicPanel, portraitIndicator, portraitPanel, compareLayout, compareView1, compareView2, processingLayout, processingView, resultLayout, tipLayout, tvProgress, tvDownloadTip, thumbBar, timelineView, videoSeekBar);
        }
        // Example: with thumbBar missing, seventeen lookups pass, id holds R.id.thumbBar, and its
        // full resource name is put into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
