/*
 * Binds the album face-edit layout to typed view fields. inflate builds the view tree from
 * R.layout.activity_album_fa_edit and passes its root to bind, which looks up thirteen required
 * children by id in a fixed order and stops at the first absent one; if none is absent, bind hands
 * them all to the constructor. The layout root has to be a RelativeLayout, and the detect panel
 * child is wrapped in its own binding class instead of being kept as a plain view. Instances share
 * no state, and each bind call returns a new object over the tree it was given.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;
import com.welnolix.perfectme.view.gltouch.GLFaceAnimView;
import com.welnolix.perfectme.view.texture.FaceAnimTextureView;

public final class ActivityAlbumFaEditBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout contentView;

    @NonNull
    public final GLFaceAnimView faceAnimView;

    @NonNull
    public final FaceAnimTextureView textureView;

    /**
     * Holds the included panel's binding, built from the view found under R.id.faceDetectPanel,
     * rather than that view itself.
     */
    @NonNull
    public final IncludeFaDetectPanelBinding faceDetectPanel;

    @NonNull
    public final View faceHintView;

    @NonNull
    public final View faceTipView;

    @NonNull
    public final View progressView;

    @NonNull
    public final RelativeLayout panelContainer;

    /**
     * Same view class as textureView but bound from the separate id R.id.renderView, so the two
     * fields refer to different views.
     */
    @NonNull
    public final FaceAnimTextureView renderView;

    @NonNull
    public final View btnBack;

    @NonNull
    public final View btnCrop;

    @NonNull
    public final View btnRedetect;

    @NonNull
    public final View btnStart;

    /**
     * Performs no checks of its own; the non-null promise on every field holds because bind only
     * reaches this call once all lookups have succeeded.
     */
    public ActivityAlbumFaEditBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout contentView, @NonNull GLFaceAnimView faceAnimView, @NonNull FaceAnimTextureView textureView, @NonNull IncludeFaDetectPanelBinding faceDetectPanel, @NonNull View faceHintView, @NonNull View faceTipView, @NonNull View progressView, @NonNull RelativeLayout panelContainer, @NonNull FaceAnimTextureView renderView, @NonNull View btnBack, @NonNull View btnCrop, @NonNull View btnRedetect, @NonNull View btnStart) {
        this.rootLayout = rootLayout;
        this.contentView = contentView;
        this.faceAnimView = faceAnimView;
        this.textureView = textureView;
        this.faceDetectPanel = faceDetectPanel;
        this.faceHintView = faceHintView;
        this.faceTipView = faceTipView;
        this.progressView = progressView;
        this.panelContainer = panelContainer;
        this.renderView = renderView;
        this.btnBack = btnBack;
        this.btnCrop = btnCrop;
        this.btnRedetect = btnRedetect;
        this.btnStart = btnStart;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityAlbumFaEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left detached and gets no layout params derived
        // from a parent; the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumFaEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False is always passed to the inflater, so it returns the layout root rather than the
        // parent and uses a non-null parent only to build layout params; attaching, when asked
        // for, is done by hand below.
        View root = inflater.inflate(R.layout.activity_album_fa_edit, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here, before any
            // lookup is made.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumFaEditBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so after a break out of the labeled block it still
        // holds the id that was not found.
        int id;
        missingId: {
            id = R.id.contentView;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when none has the id; the result is cast to the declared type on
            // assignment, so a view of another class throws ClassCastException rather than taking
            // the null branch.
            RelativeLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.faceAnimView;
            GLFaceAnimView faceAnimView = ViewBindings.findChildViewById(rootView, id);
            if (faceAnimView == null) {
                break missingId;
            }

            id = R.id.textureView;
            FaceAnimTextureView textureView = ViewBindings.findChildViewById(rootView, id);
            if (textureView == null) {
                break missingId;
            }

            id = R.id.faceDetectPanel;
            View faceDetectPanelView = ViewBindings.findChildViewById(rootView, id);
            if (faceDetectPanelView == null) {
                break missingId;
            }
            // The panel is wrapped as soon as its view is found, so anything
            // IncludeFaDetectPanelBinding.bind throws surfaces before the remaining ids are
            // checked.
            IncludeFaDetectPanelBinding faceDetectPanelBinding = IncludeFaDetectPanelBinding.bind(faceDetectPanelView);

            id = R.id.faceHintView;
            View faceHintView = ViewBindings.findChildViewById(rootView, id);
            if (faceHintView == null) {
                break missingId;
            }

            id = R.id.faceTipView;
            View faceTipView = ViewBindings.findChildViewById(rootView, id);
            if (faceTipView == null) {
                break missingId;
            }

            id = R.id.progressView;
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.panelContainer;
            RelativeLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
            if (panelContainer == null) {
                break missingId;
            }

            id = R.id.renderView;
            FaceAnimTextureView renderView = ViewBindings.findChildViewById(rootView, id);
            if (renderView == null) {
                break missingId;
            }

            id = R.id.btnBack;
            View btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnCrop;
            View btnCrop = ViewBindings.findChildViewById(rootView, id);
            if (btnCrop == null) {
                break missingId;
            }

            id = R.id.btnRedetect;
            View btnRedetect = ViewBindings.findChildViewById(rootView, id);
            if (btnRedetect == null) {
                break missingId;
            }

            id = R.id.btnStart;
            View btnStart = ViewBindings.findChildViewById(rootView, id);
            if (btnStart == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned a view; the cast throws
            // ClassCastException if the root is not a RelativeLayout.
            return new ActivityAlbumFaEditBinding((RelativeLayout) rootView, contentView, faceAnimView, textureView, faceDetectPanelBinding, faceHintView, faceTipView, progressView, panelContainer, renderView, btnBack, btnCrop, btnRedetect, btnStart);
        }
        // getResourceName yields the full name, of the form package:id/btnStart when the last
        // lookup fails, so the message names the layout entry; only the first absent id in lookup
        // order is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
