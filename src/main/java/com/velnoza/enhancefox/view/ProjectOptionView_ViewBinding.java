/*
 * Binds a ProjectOptionView to its inflated layout. It assigns four fields (llShowSave,
 * llHideSave, emptyView and rlOptions) and attaches debouncing click listeners to seven views:
 * save, share, two delete entries, two select entries and cancel. Each of those listeners calls
 * target.onViewClicked with the tapped view. The clickable views are held only in this object's
 * fields. unbind first nulls the target's fields, then removes each listener and drops its
 * reference, and it may run only once. The @UiThread annotation marks construction as main-thread
 * work.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class ProjectOptionView_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind. A null value means the bindings were cleared, and a
     * further unbind then throws.
     */
    public ProjectOptionView target;

    /**
     * These seven fields keep the click-bound views reachable for unbind, because the target has
     * no field for them.
     */
    public View rlSaveView;
    public View rlShareView;
    public View rlDelView;
    public View rlSelectView;
    public View rlDel2View;
    public View rlSelect2View;
    public View ivCancelView;

    @UiThread
    public ProjectOptionView_ViewBinding(ProjectOptionView target, View source) {
        this.target = target;

        target.llShowSave = Utils.findRequiredViewAsType(source, R.id.ll_show_save, "field 'llShowSave'", LinearLayout.class);
        target.llHideSave = Utils.findRequiredViewAsType(source, R.id.ll_hide_save, "field 'llHideSave'", LinearLayout.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.rlOptions = Utils.findRequiredView(source, R.id.rl_options, "field 'rlOptions'");
        View view;
        view = Utils.findRequiredView(source, R.id.rl_save, "method 'onViewClicked'");
        rlSaveView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until its re-enable step
        // posted to the main thread has run, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_share, "method 'onViewClicked'");
        rlShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_del, "method 'onViewClicked'");
        rlDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select, "method 'onViewClicked'");
        rlSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rl_del2 and rl_select2 call the same onViewClicked as rl_del and rl_select. The target
        // can tell them apart only through v.getId().
        view = Utils.findRequiredView(source, R.id.rl_del2, "method 'onViewClicked'");
        rlDel2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select2, "method 'onViewClicked'");
        rlSelect2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
        ivCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectOptionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llShowSave = null;
        target.llHideSave = null;
        target.emptyView = null;
        target.rlOptions = null;

        // Each listener is removed before its reference is dropped, so the view no longer calls
        // into a target whose fields are now null.
        rlSaveView.setOnClickListener(null);
        rlSaveView = null;
        rlShareView.setOnClickListener(null);
        rlShareView = null;
        rlDelView.setOnClickListener(null);
        rlDelView = null;
        rlSelectView.setOnClickListener(null);
        rlSelectView = null;
        rlDel2View.setOnClickListener(null);
        rlDel2View = null;
        rlSelect2View.setOnClickListener(null);
        rlSelect2View = null;
        ivCancelView.setOnClickListener(null);
        ivCancelView = null;
    }
}
