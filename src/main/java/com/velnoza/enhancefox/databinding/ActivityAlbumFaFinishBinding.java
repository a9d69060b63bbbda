/*
 * Binds the album face-finish layout to typed fields. inflate creates the tree from
 * R.layout.activity_album_fa_finish and passes its root to bind, which resolves fourteen required
 * children by id, one after another, and builds the binding only if every one is found. The first
 * absent id ends the lookups and is reported in a NullPointerException. The root must be a
 * RelativeLayout; it is stored as rootLayout and is what getRoot returns.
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
import com.velnoza.enhancefox.view.mesh.TargetMeshView;

public final class ActivityAlbumFaFinishBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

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

    /**
     * Declared with the same class as videoView but bound from its own id, so the two fields are
     * distinct views.
     */
    @NonNull
    public final MutableVideoView progressAnim;

    @NonNull
    public final ImageView btnMute;

    @NonNull
    public final ImageView musicCheck;

    @NonNull
    public final TargetMeshView faView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnSave;

    @NonNull
    public final ImageView btnReplace;

    @NonNull
    public final ImageView btnDelete;

    @NonNull
    public final ImageView btnShare;

    /**
     * Stores the arguments as given; it is bind, not this constructor, that guarantees none of
     * them is null.
     */
    public ActivityAlbumFaFinishBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout topView, @NonNull RelativeLayout bottomView, @NonNull RelativeLayout videoContainer, @NonNull MutableVideoView videoView, @NonNull View progressView, @NonNull MutableVideoView progressAnim, @NonNull ImageView btnMute, @NonNull ImageView musicCheck, @NonNull TargetMeshView faView, @NonNull ImageView btnBack, @NonNull ImageView btnSave, @NonNull ImageView btnReplace, @NonNull ImageView btnDelete, @NonNull ImageView btnShare) {
        this.rootLayout = rootLayout;
        this.topView = topView;
        this.bottomView = bottomView;
        this.videoContainer = videoContainer;
        this.videoView = videoView;
        this.progressView = progressView;
        this.progressAnim = progressAnim;
        this.btnMute = btnMute;
        this.musicCheck = musicCheck;
        this.faView = faView;
        this.btnBack = btnBack;
        this.btnSave = btnSave;
        this.btnReplace = btnReplace;
        this.btnDelete = btnDelete;
        this.btnShare = btnShare;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityAlbumFaFinishBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent: the root is created detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumFaFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told never to attach, so it returns the layout root itself; a non-null
        // parent only supplies layout params, and the optional addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_album_fa_finish, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; otherwise this call throws
            // NullPointerException and no binding is returned.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumFaFinishBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress; a break leaves the labeled block with this value
        // intact, which is how the code after it knows which view was absent.
        int id;
        missingId: {
            id = R.id.topView;
            // Only descendants of rootView are searched, so the root itself cannot satisfy a
            // lookup; a null result means no child carries the id, while a child of the wrong
            // class fails with ClassCastException at this assignment.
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

            id = R.id.btnMute;
            ImageView btnMute = ViewBindings.findChildViewById(rootView, id);
            if (btnMute == null) {
                break missingId;
            }

            id = R.id.musicCheck;
            ImageView musicCheck = ViewBindings.findChildViewById(rootView, id);
            if (musicCheck == null) {
                break missingId;
            }

            id = R.id.faView;
            TargetMeshView faView = ViewBindings.findChildViewById(rootView, id);
            if (faView == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnSave;
            ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btnReplace;
            ImageView btnReplace = ViewBindings.findChildViewById(rootView, id);
            if (btnReplace == null) {
                break missingId;
            }

            id = R.id.btnDelete;
            ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btnShare;
            ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeed; the root is cast here, so a layout
            // whose root is not a RelativeLayout fails with ClassCastException even though every
            // child was found.
            return new ActivityAlbumFaFinishBinding((RelativeLayout) rootView, topView, bottomView, videoContainer, videoView, progressView, progressAnim, btnMute, musicCheck, faView, btnBack, btnSave, btnReplace, btnDelete, btnShare);
        }
        // Turns the stored id into a name such as package:id/btnShare, so the message points at
        // the layout entry; getResourceName throws Resources.NotFoundException for an id with no
        // name, which would surface instead of this message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
