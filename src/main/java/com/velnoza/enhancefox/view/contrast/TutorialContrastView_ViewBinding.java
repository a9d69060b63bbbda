/*
 * Binds the child views of an inflated tutorial contrast layout onto the public fields of a
 * TutorialContrastView and later releases them. The constructor fills each field from the root
 * view by id. unbind nulls the same fields and drops the target, and only the first call succeeds.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.MyImageView;

/**
 * The constructor and unbind must cover the same set of fields, so a field added to one needs
 * adding to the other.
 */
public class TutorialContrastView_ViewBinding implements Unbinder {
    public TutorialContrastView target;

    @UiThread
    public TutorialContrastView_ViewBinding(TutorialContrastView tutorialContrastView, View view) {
        // Each required lookup throws with the quoted field description if the id is missing from
        // the root view. The typed variant also checks the class.
        this.target = tutorialContrastView;
        tutorialContrastView.ivLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'ivLeft'", MyImageView.class);
        tutorialContrastView.ivRight = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'ivRight'", MyImageView.class);
        tutorialContrastView.ivBottomWhite = Utils.findRequiredViewAsType(view, R.id.iv_bottom_white, "field 'ivBottomWhite'", ImageView.class);
        tutorialContrastView.subLine = Utils.findRequiredViewAsType(view, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
        tutorialContrastView.rlSubLine = Utils.findRequiredViewAsType(view, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
        tutorialContrastView.tvBefore = Utils.findRequiredViewAsType(view, R.id.tv_before, "field 'tvBefore'", TextView.class);
        tutorialContrastView.tvAfter = Utils.findRequiredViewAsType(view, R.id.tv_after, "field 'tvAfter'", TextView.class);
        tutorialContrastView.rlChange = Utils.findRequiredViewAsType(view, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
        // The four button fields are declared as plain View, so these lookups skip the type cast.
        tutorialContrastView.btnBefore = Utils.findRequiredView(view, R.id.btn_before, "field 'btnBefore'");
        tutorialContrastView.btnAfter = Utils.findRequiredView(view, R.id.btn_after, "field 'btnAfter'");
        tutorialContrastView.btnBeforeSel = Utils.findRequiredView(view, R.id.btn_before_sel, "field 'btnBeforeSel'");
        tutorialContrastView.btnAfterSel = Utils.findRequiredView(view, R.id.btn_after_sel, "field 'btnAfterSel'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TutorialContrastView tutorialContrastView = this.target;
        if (tutorialContrastView != null) {
            // Clearing the target first makes any second call fall through to the exception below.
            this.target = null;
            tutorialContrastView.ivLeft = null;
            tutorialContrastView.ivRight = null;
            tutorialContrastView.ivBottomWhite = null;
            tutorialContrastView.subLine = null;
            tutorialContrastView.rlSubLine = null;
            tutorialContrastView.tvBefore = null;
            tutorialContrastView.tvAfter = null;
            tutorialContrastView.rlChange = null;
            tutorialContrastView.btnBefore = null;
            tutorialContrastView.btnAfter = null;
            tutorialContrastView.btnBeforeSel = null;
            tutorialContrastView.btnAfterSel = null;
            return;
        }
        // Reached when unbind is called again after a successful unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
