/*
 * Inflates panel_face_anim_export and wraps the result in a binding with final fields for the root
 * RelativeLayout and four child views. inflate() is the entry point: it builds the view tree,
 * optionally adds it to a parent, then checks six required children by id in a fixed order. It
 * throws on the first child it cannot find. Only a complete set reaches the constructor, which
 * stores the views for getRoot() and callers.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.booking.rtlviewpager.RtlViewPager;
import com.velnoza.enhancefox.cn.R;

public final class PanelFaceAnimExportBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final LinearLayout bottomTab;

    @NonNull
    public final TextView waitText;

    @NonNull
    public final RtlViewPager showPager;

    /**
     * Assigns fields by position from what inflate() passes and checks nothing, so a direct caller
     * must keep the argument order.
     */
    public PanelFaceAnimExportBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivexportback,
      @NonNull LinearLayout tabexportbottom,
      @NonNull RelativeLayout tabexporttopbar, @NonNull LinearLayout tabPagePoint,
      @NonNull TextView tvExportWait, @NonNull RtlViewPager vpExportShow) {
        this.rootLayout = rootView;
        this.backButton = ivexportback;
        this.bottomTab = tabPagePoint;
        this.waitText = tvExportWait;
        this.showPager = vpExportShow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Passes parent to the inflater with attach set to false, so the root takes layout params from
     * parent without being added to it. A true attachToParent with a null parent throws
     * NullPointerException at addView.
     */
    @NonNull
    public static PanelFaceAnimExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.panel_face_anim_export, parent, false);
        // The root is added before the child checks, so if a child is absent, the exception leaves
        // the root already inside parent.
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        // Leaves the block with the id of the first required child that is missing.
        missingId: {
            id = R.id.iv_export_back;
            ImageView ivexportback = ViewBindings.findChildViewById(rootView, id);
            if (ivexportback == null) {
                break missingId;
            }

            id = R.id.tab_export_bottom;
            LinearLayout tabexportbottom = ViewBindings.findChildViewById(rootView, id);
            if (tabexportbottom == null) {
                break missingId;
            }

            id = R.id.tab_export_top_bar;
            RelativeLayout tabexporttopbar = ViewBindings.findChildViewById(rootView, id);
            if (tabexporttopbar == null) {
                break missingId;
            }

            id = R.id.tab_page_point;
            LinearLayout tabPagePoint = ViewBindings.findChildViewById(rootView, id);
            if (tabPagePoint == null) {
                break missingId;
            }

            id = R.id.tv_export_wait;
            TextView tvExportWait = ViewBindings.findChildViewById(rootView, id);
            if (tvExportWait == null) {
                break missingId;
            }

            id = R.id.vp_export_show;
            RtlViewPager vpExportShow = ViewBindings.findChildViewById(rootView, id);
            if (vpExportShow == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all six lookups; a root of another
            // class throws ClassCastException here.
            return new PanelFaceAnimExportBinding((RelativeLayout) rootView,
                    ivexportback, tabexportbottom,
                    tabexporttopbar, tabPagePoint, tvExportWait, vpExportShow);
        }
        // Example: if tv_export_wait is the first id not found, id still holds R.id.tv_export_wait
        // and the message ends in id/tv_export_wait.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
