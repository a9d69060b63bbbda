/*
 * Binds the activity_face_anim_finish layout. Both inflate overloads end in bind, which looks up
 * each required child of the root once, in a fixed order. It then either returns an object holding
 * them in final fields or throws naming the first id it could not find. Callers reach each view
 * through a field instead of repeated lookups. The binding keeps no other state, and its fields
 * never change after the constructor.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

public final class ActivityFaceAnimFinishBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout topView;

    @NonNull
    public final RelativeLayout bottomView;

    @NonNull
    public final RelativeLayout videoContainer;

    @NonNull
    public final MutableVideoView videoView;

    @NonNull
    public final View progressView;

    @NonNull
    public final MutableVideoView progressAnim;

    @NonNull
    public final ImageView muteButton;

    @NonNull
    public final ImageView soundSwitch;

    @NonNull
    public final ImageView selectButton;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnHome;

    @NonNull
    public final ImageView btnSave;

    @NonNull
    public final ImageView btnShare;

    public ActivityFaceAnimFinishBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout topView, @NonNull RelativeLayout bottomView, @NonNull RelativeLayout videoContainer, @NonNull MutableVideoView videoView, @NonNull View progressView, @NonNull MutableVideoView progressAnim, @NonNull ImageView muteButton, @NonNull ImageView soundSwitch, @NonNull ImageView selectButton, @NonNull ImageView btnBack, @NonNull ImageView btnHome, @NonNull ImageView btnSave, @NonNull ImageView btnShare) {
        this.rootView = rootView;
        this.topView = topView;
        this.bottomView = bottomView;
        this.videoContainer = videoContainer;
        this.videoView = videoView;
        this.progressView = progressView;
        this.progressAnim = progressAnim;
        this.muteButton = muteButton;
        this.soundSwitch = soundSwitch;
        this.selectButton = selectButton;
        this.btnBack = btnBack;
        this.btnHome = btnHome;
        this.btnSave = btnSave;
        this.btnShare = btnShare;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFaceAnimFinishBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root's layout_ attributes are not turned into
        // layout params and the root is left unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFaceAnimFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach always false, so a given parent only supplies layout params for the
        // root. Attaching is done separately below, which means bind always receives the inflated
        // root itself rather than the parent that an attaching inflate would return.
        View root = inflater.inflate(R.layout.activity_face_anim_finish, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must not be null, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFaceAnimFinishBinding bind(@NonNull View rootView) {
        // id holds the resource id of the lookup in progress, so when a lookup fails and the block
        // is left, the message below names exactly that view. With two views missing, only the
        // first in this order is reported.
        int id;
        missingId: {
            id = R.id.topView;
            // findChildViewById searches the views under rootView for the id and returns null when
            // none matches. The result is cast to the declared type, so a view with the right id
            // but another class throws ClassCastException here rather than the missing-view error.
            RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.bottomView;
            RelativeLayout bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.videoContainer;
            RelativeLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
            if (videoContainer == null) {
                break missingId;
            }

            id = R.id.videoView;
            MutableVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.progressView;
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.progressAnim;
            MutableVideoView progressAnim = ViewBindings.findChildViewById(rootView, id);
            if (progressAnim == null) {
                break missingId;
            }

            id = R.id.muteButton;
            ImageView muteButton = ViewBindings.findChildViewById(rootView, id);
            if (muteButton == null) {
                break missingId;
            }

            id = R.id.soundSwitch;
            ImageView soundSwitch = ViewBindings.findChildViewById(rootView, id);
            if (soundSwitch == null) {
                break missingId;
            }

            id = R.id.selectButton;
            ImageView selectButton = ViewBindings.findChildViewById(rootView, id);
            if (selectButton == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnHome;
            ImageView btnHome = ViewBindings.findChildViewById(rootView, id);
            if (btnHome == null) {
                break missingId;
            }

            id = R.id.btnSave;
            ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btnShare;
            ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; rootView itself must be a
            // RelativeLayout or this cast throws ClassCastException.
            return new ActivityFaceAnimFinishBinding((RelativeLayout) rootView, topView, bottomView, videoContainer, videoView, progressView, progressAnim, muteButton, soundSwitch, selectButton, btnBack, btnHome, btnSave, btnShare);
        }
        // Reached only by a break; getResourceName turns the failing id into its package:type/name
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
