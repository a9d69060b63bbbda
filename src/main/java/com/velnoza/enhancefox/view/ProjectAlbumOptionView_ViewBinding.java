/*
 * Connects ProjectAlbumOptionView to its layout by filling rlRename, rlDel, emptyView and
 * rlOptions. The rename, delete, select and cancel views each get a debouncing click listener that
 * forwards the tapped view to target.onViewClicked. The clickable views are also kept in this
 * object's own fields, so unbind can detach their listeners after it nulls the target's fields.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class ProjectAlbumOptionView_ViewBinding implements Unbinder {
    public ProjectAlbumOptionView target;

    public View ivCancelView;
    public View rlRenameView;
    public View rlDelView;
    public View rlSelectView;

    @UiThread
    public ProjectAlbumOptionView_ViewBinding(ProjectAlbumOptionView target, View source) {
        this.target = target;

        View view;
        // rl_rename is both a field and a click source. It is found once with findRequiredView and
        // then cast to RelativeLayout, and the message names both uses in case the lookup or the
        // cast fails.
        view = Utils.findRequiredView(source, R.id.rl_rename, "field 'rlRename' and method 'onViewClicked'");
        target.rlRename = Utils.castView(view, R.id.rl_rename, "field 'rlRename'", RelativeLayout.class);
        rlRenameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_del, "field 'rlDel' and method 'onViewClicked'");
        target.rlDel = Utils.castView(view, R.id.rl_del, "field 'rlDel'", RelativeLayout.class);
        rlDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.rlOptions = Utils.findRequiredView(source, R.id.rl_options, "field 'rlOptions'");
        // rl_select and iv_cancel have no matching field on the target. Only rlSelectView and
        // ivCancelView keep them, so their listeners can be removed later.
        view = Utils.findRequiredView(source, R.id.rl_select, "method 'onViewClicked'");
        rlSelectView = view;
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
        ProjectAlbumOptionView target = this.target;
        // Unbinding works only once. The first call sets target to null, so a repeat call throws
        // here before any listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlRename = null;
        target.rlDel = null;
        target.emptyView = null;
        target.rlOptions = null;

        rlRenameView.setOnClickListener(null);
        rlRenameView = null;
        rlDelView.setOnClickListener(null);
        rlDelView = null;
        rlSelectView.setOnClickListener(null);
        rlSelectView = null;
        ivCancelView.setOnClickListener(null);
        ivCancelView = null;
    }
}
