/*
 * Wires RemovalPanelControl to its layout in the Butterknife binding pattern. The constructor
 * finds each required view by id, and Utils throws when one is missing or has the wrong type. It
 * stores the erase views on the target and sends clicks from five buttons to target.onViewClicked.
 * It also builds three parallel lists in brush, lasso, mask, erase order. The button views stay in
 * fields here so unbind can detach their listeners later. unbind clears everything and may run
 * only once.
 */
package com.velnoza.enhancefox.activity.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class RemovalPanelControl_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it, which is how a second unbind is detected.
     */
    public RemovalPanelControl target;

    /**
     * Kept only so unbind can remove this button's click listener.
     */
    public View eraseButton;

    public View removalLastButton;

    public View brushButton;

    public View lassoButton;

    public View maskButton;

    @UiThread
    public RemovalPanelControl_ViewBinding(RemovalPanelControl target, View source) {
        this.target = target;

        // These erase views are also the fourth entries of removalIvList and removalTvList, found
        // again from the same ids.
        target.ivErase = Utils.findRequiredViewAsType(source, R.id.ivErase, "field 'ivErase'", ImageView.class);
        target.tvErase = Utils.findRequiredViewAsType(source, R.id.tvErase, "field 'tvErase'", TextView.class);
        // The description text only appears in the exception message when the id is absent.
        eraseButton = Utils.findRequiredView(source, R.id.btnErase, "field 'btnErase' and method 'onViewClicked'");
        target.btnErase = eraseButton;
        // Butterknife's debouncing listener ignores a click that comes before the previous one's
        // posted re-enable, so a quick double tap acts once.
        eraseButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // This button gets a click handler but is not stored on the target.
        removalLastButton = Utils.findRequiredView(source, R.id.btnRemovalLast, "method 'onViewClicked'");
        removalLastButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Brush, lasso and mask buttons share the target's single click handler, which must tell
        // them apart by the clicked view.
        brushButton = Utils.findRequiredView(source, R.id.btnBrush, "method 'onViewClicked'");
        brushButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        lassoButton = Utils.findRequiredView(source, R.id.btnLasso, "method 'onViewClicked'");
        lassoButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        maskButton = Utils.findRequiredView(source, R.id.btnMask, "method 'onViewClicked'");
        maskButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Index i means the same tool in all three lists: 0 brush, 1 lasso, 2 mask, 3 erase.
        // Required lookups throw instead of returning null, so each list holds four views.
        target.removalIvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivBrush, "field 'removalIvList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivLasso, "field 'removalIvList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivMask, "field 'removalIvList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivErase, "field 'removalIvList'", ImageView.class));
        target.removalTvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tvBrush, "field 'removalTvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tvLasso, "field 'removalTvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tvMask, "field 'removalTvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tvErase, "field 'removalTvList'", TextView.class));
        target.removalIvListSelect = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivBrush_select, "field 'removalIvListSelect'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivLasso_select, "field 'removalIvListSelect'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivMask_select, "field 'removalIvListSelect'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivErase_select, "field 'removalIvListSelect'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        RemovalPanelControl target = this.target;
        // Guards against a double unbind, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so even a partial failure below leaves the binding
        // marked as released.
        this.target = null;

        target.ivErase = null;
        target.tvErase = null;
        target.btnErase = null;
        target.removalIvList = null;
        target.removalTvList = null;
        target.removalIvListSelect = null;

        // Removing listeners stops the views from keeping the target reachable through the
        // anonymous handlers.
        eraseButton.setOnClickListener(null);
        eraseButton = null;
        removalLastButton.setOnClickListener(null);
        removalLastButton = null;
        brushButton.setOnClickListener(null);
        brushButton = null;
        lassoButton.setOnClickListener(null);
        lassoButton = null;
        maskButton.setOnClickListener(null);
        maskButton = null;
    }
}
