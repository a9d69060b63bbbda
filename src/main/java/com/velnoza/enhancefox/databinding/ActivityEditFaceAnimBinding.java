/*
 * Wraps the face animation editor layout so the activity gets typed references to its required
 * views, including two nested bindings for included sub-layouts. inflate builds the tree and
 * passes its root to bind, which checks fifteen ids in order and throws on the first that is
 * missing. For each included sub-layout, bind finds the include's root view and passes it to that
 * sub-layout's own bind, storing the result as a binding rather than a view. One found view fills
 * two fields, and getRoot returns the root typed as RelativeLayout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;
import com.welnolix.perfectme.view.gltouch.GLFaceAnimView;
import com.welnolix.perfectme.view.texture.FaceAnimTextureView;

/**
 * Fields are public and final, so once built a binding is a fixed set of references into one
 * inflated tree.
 */
public final class ActivityEditFaceAnimBinding implements ViewBinding {
    /**
     * The root view as passed to bind, cast to RelativeLayout; it is not looked up by id.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * A binding for the included edit bar, made from the include's root view, so the bar's
     * children are reached through this object.
     */
    @NonNull
    public final IncludeFaceAnimEditBarBinding editBar;

    @NonNull
    public final IncludeFaceDetectLoadingBinding faceDetectLoadingLayout;

    /**
     * Holds the very object stored in imgFaceAnimEditView, so a call through either field acts on
     * one view.
     */
    @NonNull
    public final GLFaceAnimView faceView;

    @NonNull
    public final GLFaceAnimView imgFaceAnimEditView;

    @NonNull
    public final FaceAnimTextureView imgFaceAnimSurface;

    @NonNull
    public final FrameLayout imgFaceAnimLoadingFrameLayout;

    @NonNull
    public final View progressGrayView;

    @NonNull
    public final View loadingView;

    @NonNull
    public final RelativeLayout panelContainer;

    @NonNull
    public final FaceAnimTextureView renderView;

    @NonNull
    public final View btnStart;

    @NonNull
    public final View btnPro;

    @NonNull
    public final View btnCrop;

    @NonNull
    public final View btnRedetect;

    @NonNull
    public final View btnBack;

    public ActivityEditFaceAnimBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout contentLayout, @NonNull IncludeFaceAnimEditBarBinding editBar, @NonNull IncludeFaceDetectLoadingBinding faceDetectLoadingLayout, @NonNull GLFaceAnimView faceView, @NonNull GLFaceAnimView imgFaceAnimEditView, @NonNull FaceAnimTextureView imgFaceAnimSurface, @NonNull FrameLayout imgFaceAnimLoadingFrameLayout, @NonNull View progressGrayView, @NonNull View loadingView, @NonNull RelativeLayout panelContainer, @NonNull FaceAnimTextureView renderView, @NonNull View btnStart, @NonNull View btnPro, @NonNull View btnCrop, @NonNull View btnRedetect, @NonNull View btnBack) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.editBar = editBar;
        this.faceDetectLoadingLayout = faceDetectLoadingLayout;
        this.faceView = faceView;
        this.imgFaceAnimEditView = imgFaceAnimEditView;
        this.imgFaceAnimSurface = imgFaceAnimSurface;
        this.imgFaceAnimLoadingFrameLayout = imgFaceAnimLoadingFrameLayout;
        this.progressGrayView = progressGrayView;
        this.loadingView = loadingView;
        this.panelContainer = panelContainer;
        this.renderView = renderView;
        this.btnStart = btnStart;
        this.btnPro = btnPro;
        this.btnCrop = btnCrop;
        this.btnRedetect = btnRedetect;
        this.btnBack = btnBack;
    }

    /**
     * The covariant RelativeLayout return type lets callers use layout methods on the root without
     * a cast.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityEditFaceAnimBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent. The root is added only after inflation and
     * bind runs after that, so a bind failure can leave the root attached.
     */
    @NonNull
    public static ActivityEditFaceAnimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the new root, not the parent, which bind requires.
        View root = inflater.inflate(R.layout.activity_edit_face_anim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditFaceAnimBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup and any null breaks out of this block, leaving id set
        // to the failed lookup for the message below.
        missingId: {
            id = R.id.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.editBar;
            // Found as a plain View, since what the binding keeps is the nested binding built from
            // it just below.
            View editBarView = ViewBindings.findChildViewById(rootView, id);
            if (editBarView == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind is never handed null; any
            // exception it throws passes straight out of this bind.
            IncludeFaceAnimEditBarBinding editBarBinding = IncludeFaceAnimEditBarBinding.bind(editBarView);

            id = R.id.faceDetectLoadingLayout;
            View faceDetectLoadingLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (faceDetectLoadingLayoutView == null) {
                break missingId;
            }
            IncludeFaceDetectLoadingBinding faceDetectLoadingLayoutBinding = IncludeFaceDetectLoadingBinding.bind(faceDetectLoadingLayoutView);

            // This one lookup fills both faceView and imgFaceAnimEditView when the binding is
            // built.
            id = R.id.imgFaceAnimEditView;
            GLFaceAnimView imgFaceAnimEditView = ViewBindings.findChildViewById(rootView, id);
            if (imgFaceAnimEditView == null) {
                break missingId;
            }

            id = R.id.imgFaceAnimSurface;
            FaceAnimTextureView imgFaceAnimSurface = ViewBindings.findChildViewById(rootView, id);
            if (imgFaceAnimSurface == null) {
                break missingId;
            }

            id = R.id.imgFaceAnimLoadingFrameLayout;
            FrameLayout imgFaceAnimLoadingFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (imgFaceAnimLoadingFrameLayout == null) {
                break missingId;
            }

            id = R.id.progressGrayView;
            View progressGrayView = ViewBindings.findChildViewById(rootView, id);
            if (progressGrayView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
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

            id = R.id.btnStart;
            View btnStart = ViewBindings.findChildViewById(rootView, id);
            if (btnStart == null) {
                break missingId;
            }

            id = R.id.btnPro;
            View btnPro = ViewBindings.findChildViewById(rootView, id);
            if (btnPro == null) {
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

            id = R.id.btnBack;
            View btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            // faceView, as the editor's clicks name it, is the edit view itself
            return new ActivityEditFaceAnimBinding((RelativeLayout) rootView, contentLayout, editBarBinding, faceDetectLoadingLayoutBinding, imgFaceAnimEditView, imgFaceAnimEditView, imgFaceAnimSurface, imgFaceAnimLoadingFrameLayout, progressGrayView, loadingView, panelContainer, renderView, btnStart, btnPro, btnCrop, btnRedetect, btnBack);
        }
        // The failed id becomes its full resource name. For example, if btnCrop is absent after
        // the twelve lookups before it pass, the message names btnCrop.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
