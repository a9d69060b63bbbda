/*
 * Holds typed references to the views of the activity_album_crop layout. inflate builds the view
 * tree and passes its root to bind, which looks up each required child by id and builds the
 * binding only when all are found. The first missing id ends the lookup with an exception naming
 * it. The root itself is not looked up: rootView becomes rootLayout by a cast.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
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

import com.velnoza.enhancefox.view.CropEdge;

/**
 * The album photo crop screen: the photo with its crop edge, the magnifier over a dragged
 * corner, the loading view and the back, whole-photo and done buttons.
 */
public final class ActivityAlbumCropBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView btnWhole;

    @NonNull
    public final TextView btnDone;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final RelativeLayout imageLayer;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RelativeLayout edgeLayer;

    @NonNull
    public final CropEdge cropEdge;

    @NonNull
    public final RelativeLayout magnifierLayout;

    @NonNull
    public final View magnifierFrame;

    @NonNull
    public final ImageView ivImageMagnifier;

    @NonNull
    public final ImageView ivEdgeMagnifier;

    @NonNull
    public final View loadingView;

    /**
     * Only stores the references; bind is the path that checks they were all found.
     */
    public ActivityAlbumCropBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView btnBack, @NonNull TextView btnWhole, @NonNull TextView btnDone, @NonNull RelativeLayout container, @NonNull RelativeLayout imageLayer, @NonNull ImageView imageView, @NonNull RelativeLayout edgeLayer, @NonNull CropEdge cropEdge, @NonNull RelativeLayout magnifierLayout, @NonNull View magnifierFrame, @NonNull ImageView ivImageMagnifier, @NonNull ImageView ivEdgeMagnifier, @NonNull View loadingView) {
        this.rootLayout = rootLayout;
        this.btnBack = btnBack;
        this.btnWhole = btnWhole;
        this.btnDone = btnDone;
        this.container = container;
        this.imageLayer = imageLayer;
        this.imageView = imageView;
        this.edgeLayer = edgeLayer;
        this.cropEdge = cropEdge;
        this.magnifierLayout = magnifierLayout;
        this.magnifierFrame = magnifierFrame;
        this.ivImageMagnifier = ivImageMagnifier;
        this.ivEdgeMagnifier = ivEdgeMagnifier;
        this.loadingView = loadingView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // Returns the layout's top view, the one bind cast to RelativeLayout.
        return rootLayout;
    }

    @NonNull
    public static ActivityAlbumCropBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached; when attachToParent is true the root is added by hand, so
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_album_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the inflated root whether or not it was attached.
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumCropBinding bind(@NonNull View rootView) {
        // id holds the last id tried, so after a break it names the view that was not found.
        int id;
        // A break from this labeled block skips the return and falls through to the throw below.
        missingId: {
            id = R.id.btnBack;
            // findChildViewById searches below rootView; a view with the id but of another class
            // fails the implicit cast with a ClassCastException, not the missing-id path.
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnWhole;
            TextView btnWhole = ViewBindings.findChildViewById(rootView, id);
            if (btnWhole == null) {
                break missingId;
            }

            id = R.id.btnDone;
            TextView btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.container;
            RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.imageLayer;
            RelativeLayout imageLayer = ViewBindings.findChildViewById(rootView, id);
            if (imageLayer == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.edgeLayer;
            RelativeLayout edgeLayer = ViewBindings.findChildViewById(rootView, id);
            if (edgeLayer == null) {
                break missingId;
            }

            id = R.id.cropEdge;
            // The crop edge is a custom view class, so the layout must use that class for this id.
            CropEdge cropEdge = ViewBindings.findChildViewById(rootView, id);
            if (cropEdge == null) {
                break missingId;
            }

            id = R.id.magnifierLayout;
            RelativeLayout magnifierLayout = ViewBindings.findChildViewById(rootView, id);
            if (magnifierLayout == null) {
                break missingId;
            }

            id = R.id.magnifierFrame;
            View magnifierFrame = ViewBindings.findChildViewById(rootView, id);
            if (magnifierFrame == null) {
                break missingId;
            }

            id = R.id.ivImageMagnifier;
            ImageView ivImageMagnifier = ViewBindings.findChildViewById(rootView, id);
            if (ivImageMagnifier == null) {
                break missingId;
            }

            id = R.id.ivEdgeMagnifier;
            ImageView ivEdgeMagnifier = ViewBindings.findChildViewById(rootView, id);
            if (ivEdgeMagnifier == null) {
                break missingId;
            }

            id = R.id.loadingView;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; rootView must be a RelativeLayout or
            // the cast throws.
            return new ActivityAlbumCropBinding((RelativeLayout) rootView, btnBack, btnWhole, btnDone, container, imageLayer, imageView, edgeLayer, cropEdge, magnifierLayout, magnifierFrame, ivImageMagnifier, ivEdgeMagnifier, loadingView);
        }
        // getResourceName gives the full package:type/entry name; for example, if loadingView is
        // absent, id is R.id.loadingView and the message ends with its entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
