/*
 * Inflates the dialog_choose_anim layout or wraps an already inflated one, and collects ten
 * required child views under a RelativeLayout root into final fields. inflate hands its result to
 * bind. bind checks the children in declaration order and throws on the first absent one, so a
 * binding returned by bind has every field filled.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

/**
 * The face animation template chooser: the preview video, the template list, the VIP banner and
 * tips, the lock on pro templates, the download progress and the confirm and close buttons.
 */
public final class DialogChooseAnimBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final MutableVideoView videoView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * vipBanner, vipTip, trialTip, btnConfirm, btnClose and progressView are typed only as View,
     * so callers get no widget-specific methods from them without a cast.
     */
    @NonNull
    public final View vipBanner;

    @NonNull
    public final View vipTip;

    @NonNull
    public final View trialTip;

    @NonNull
    public final ImageView lockIcon;

    @NonNull
    public final View btnConfirm;

    @NonNull
    public final View btnClose;

    @NonNull
    public final View progressView;

    @NonNull
    public final TextView tvProgress;

    /**
     * Stores the references as given, without lookups or checks; bind is the path that ensures
     * each one is present and of the declared type.
     */
    public DialogChooseAnimBinding(@NonNull RelativeLayout rootView, @NonNull MutableVideoView videoView, @NonNull RecyclerView recyclerView, @NonNull View vipBanner, @NonNull View vipTip, @NonNull View trialTip, @NonNull ImageView lockIcon, @NonNull View btnConfirm, @NonNull View btnClose, @NonNull View progressView, @NonNull TextView tvProgress) {
        this.rootView = rootView;
        this.videoView = videoView;
        this.recyclerView = recyclerView;
        this.vipBanner = vipBanner;
        this.vipTip = vipTip;
        this.trialTip = trialTip;
        this.lockIcon = lockIcon;
        this.btnConfirm = btnConfirm;
        this.btnClose = btnClose;
        this.progressView = progressView;
        this.tvProgress = tvProgress;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChooseAnimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Callers pass a parent, or null and false. A given parent supplies layout params for the
        // root. The inflater is never asked to attach, so root is always the inflated
        // RelativeLayout that bind expects.
        View root = inflater.inflate(R.layout.dialog_choose_anim, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException from addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChooseAnimBinding bind(@NonNull View rootView) {
        // id always holds the id being searched, so the message after the block names the view
        // that failed. The lookups run in field order, and only the first gap is reported.
        int id;
        missingId: {
            id = R.id.videoView;
            // A view found under this id that is not a MutableVideoView fails the implicit cast
            // with ClassCastException, not the missing-view error.
            MutableVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.vipBanner;
            View vipBanner = ViewBindings.findChildViewById(rootView, id);
            if (vipBanner == null) {
                break missingId;
            }

            id = R.id.vipTip;
            View vipTip = ViewBindings.findChildViewById(rootView, id);
            if (vipTip == null) {
                break missingId;
            }

            id = R.id.trialTip;
            View trialTip = ViewBindings.findChildViewById(rootView, id);
            if (trialTip == null) {
                break missingId;
            }

            id = R.id.lockIcon;
            ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
            if (lockIcon == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            View btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.btnClose;
            View btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.progressView;
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.tvProgress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed; the root must itself be a RelativeLayout
            // or this cast throws.
            return new DialogChooseAnimBinding((RelativeLayout) rootView, videoView, recyclerView, vipBanner, vipTip, trialTip, lockIcon, btnConfirm, btnClose, progressView, tvProgress);
        }
        // getResourceName gives the full package:type/name of the failing id for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
