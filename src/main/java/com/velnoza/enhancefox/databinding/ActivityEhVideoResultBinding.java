/*
 * Binding for the video enhance result screen in which inflation and lookup happen in one method.
 * inflate builds the layout, optionally attaches it, then looks up twelve child ids in order and
 * hands them to the constructor, which copies some of them into several fields. With no separate
 * bind step, a binding comes only from fresh inflation or from calling the constructor directly.
 * The first missing id stops the lookups with an exception.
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
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

/**
 * Binding for activity_eh_video_result, the video enhance result screen, with a RelativeLayout as
 * its root. The one player view is kept as videoView, videoControlView and contentLayout, and the
 * one title as tvTitle and tvLabel.
 */
public final class ActivityEhVideoResultBinding implements ViewBinding {

    /**
     * Set from the inflated root cast to RelativeLayout, the view getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final EnhanceVideoView videoView;

    @NonNull
    public final EnhanceVideoView videoControlView;

    @NonNull
    public final EnhanceVideoView contentLayout;

    @NonNull
    public final TextView resolutionText;

    @NonNull
    public final TextView btnOriginal;

    @NonNull
    public final TextView btnEnhanced;

    @NonNull
    public final View originalIndicator;

    @NonNull
    public final View enhancedIndicator;

    @NonNull
    public final ImageView btnAdjust;

    @NonNull
    public final View tipView;

    @NonNull
    public final View loadingView;

    /**
     * Takes thirteen views for sixteen fields; tvtitle and videoview are each stored more than
     * once, so the constructor, not the layout, decides those aliases.
     */
    public ActivityEhVideoResultBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivback,
      @NonNull TextView btnsave, @NonNull TextView tvtitle, @NonNull EnhanceVideoView videoview,
      @NonNull TextView tvresolution, @NonNull TextView btnoriginal, @NonNull TextView btnenhanced,
      @NonNull View originalindicator, @NonNull View enhancedindicator, @NonNull ImageView btnadjust,
      @NonNull View tipview, @NonNull View loadingview) {
        this.rootLayout = rootView;
        this.ivBack = ivback;
        this.btnSave = btnsave;
        this.tvTitle = tvtitle;
        // Same TextView as tvTitle, so setting text through tvLabel changes the title shown.
        this.tvLabel = tvtitle;
        this.videoView = videoview;
        // videoControlView and contentLayout both receive the same EnhanceVideoView as videoView.
        this.videoControlView = videoview;
        this.contentLayout = videoview;
        // Filled from the view with id tv_resolution; the field and id names differ here.
        this.resolutionText = tvresolution;
        this.btnOriginal = btnoriginal;
        this.btnEnhanced = btnenhanced;
        this.originalIndicator = originalindicator;
        this.enhancedIndicator = enhancedindicator;
        this.btnAdjust = btnadjust;
        this.tipView = tipview;
        this.loadingView = loadingview;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Throws NullPointerException naming the first child id that is not found.
     */
    @NonNull
    public static ActivityEhVideoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached so inflate returns it rather than the parent;
        // attachToParent true requires a non-null parent for the addView below.
        View rootView = inflater.inflate(R.layout.activity_eh_video_result, parent, false);
        // Attaching happens before the lookups, so a missing id throws with the root already added
        // to parent.
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        // Each lookup sets id first and a null result breaks out here, so the code after the block
        // always sees the id that failed.
        missingId: {
            id = R.id.iv_back;
            ImageView ivback = ViewBindings.findChildViewById(rootView, id);
            if (ivback == null) {
                break missingId;
            }

            id = R.id.btn_save;
            TextView btnsave = ViewBindings.findChildViewById(rootView, id);
            if (btnsave == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvtitle == null) {
                break missingId;
            }

            id = R.id.video_view;
            EnhanceVideoView videoview = ViewBindings.findChildViewById(rootView, id);
            if (videoview == null) {
                break missingId;
            }

            id = R.id.tv_resolution;
            TextView tvresolution = ViewBindings.findChildViewById(rootView, id);
            if (tvresolution == null) {
                break missingId;
            }

            id = R.id.btn_original;
            TextView btnoriginal = ViewBindings.findChildViewById(rootView, id);
            if (btnoriginal == null) {
                break missingId;
            }

            id = R.id.btn_enhanced;
            TextView btnenhanced = ViewBindings.findChildViewById(rootView, id);
            if (btnenhanced == null) {
                break missingId;
            }

            id = R.id.original_indicator;
            View originalindicator = ViewBindings.findChildViewById(rootView, id);
            if (originalindicator == null) {
                break missingId;
            }

            id = R.id.enhanced_indicator;
            View enhancedindicator = ViewBindings.findChildViewById(rootView, id);
            if (enhancedindicator == null) {
                break missingId;
            }

            id = R.id.btn_adjust;
            ImageView btnadjust = ViewBindings.findChildViewById(rootView, id);
            if (btnadjust == null) {
                break missingId;
            }

            id = R.id.tip_view;
            View tipview = ViewBindings.findChildViewById(rootView, id);
            if (tipview == null) {
                break missingId;
            }

            id = R.id.loading_view;
            View loadingview = ViewBindings.findChildViewById(rootView, id);
            if (loadingview == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout; it is reached only after
            // all twelve lookups succeed.
            return new ActivityEhVideoResultBinding((RelativeLayout) rootView, ivback, btnsave, tvtitle,
                    videoview, tvresolution, btnoriginal, btnenhanced, originalindicator, enhancedindicator,
                    btnadjust, tipview, loadingview);
        }
        // For example, if tip_view is missing, the ten earlier lookups pass and the message ends
        // with tip_view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
