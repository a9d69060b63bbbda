/*
 * Binds the child views of an inflated contrast layout onto the public fields of a
 * SuperContrastView and later releases them. The constructor looks up every id in the given root
 * view and stores each match in the field of the same name. unbind clears those same fields and
 * drops the target. It can succeed only once per binding, because a second call finds the target
 * already gone.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.FrameLayout;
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
 * Holds the one view whose fields it filled. The constructor and unbind must cover the same set of
 * fields, so a field added to one needs adding to the other.
 */
public class SuperContrastView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. unbind uses this field to tell whether
     * the bindings were already cleared.
     */
    public SuperContrastView target;

    @UiThread
    public SuperContrastView_ViewBinding(SuperContrastView superContrastView, View view) {
        this.target = superContrastView;
        // Each lookup searches the given root view for the id and casts the match to the stated
        // class. A missing view or a wrong type fails with an exception whose message includes the
        // quoted field description. If any lookup fails, the fields assigned before it stay set.
        superContrastView.ivLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'ivLeft'", MyImageView.class);
        superContrastView.ivRight = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'ivRight'", MyImageView.class);
        superContrastView.ivAnime = Utils.findRequiredViewAsType(view, R.id.iv_anime, "field 'ivAnime'", MyImageView.class);
        superContrastView.ivBottomWhite = Utils.findRequiredViewAsType(view, R.id.iv_bottom_white, "field 'ivBottomWhite'", ImageView.class);
        superContrastView.subLine = Utils.findRequiredViewAsType(view, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
        superContrastView.rlSubLine = Utils.findRequiredViewAsType(view, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
        superContrastView.rlSubLine2 = Utils.findRequiredViewAsType(view, R.id.rl_sub_line2, "field 'rlSubLine2'", RelativeLayout.class);
        superContrastView.tvBefore = Utils.findRequiredViewAsType(view, R.id.tv_before, "field 'tvBefore'", TextView.class);
        superContrastView.tvAfter = Utils.findRequiredViewAsType(view, R.id.tv_after, "field 'tvAfter'", TextView.class);
        superContrastView.tvAnima = Utils.findRequiredViewAsType(view, R.id.tv_anime, "field 'tvAnima'", TextView.class);
        superContrastView.flBefore = Utils.findRequiredViewAsType(view, R.id.fl_before, "field 'flBefore'", FrameLayout.class);
        superContrastView.flAnime = Utils.findRequiredViewAsType(view, R.id.fl_anime, "field 'flAnime'", FrameLayout.class);
        superContrastView.flAfter = Utils.findRequiredViewAsType(view, R.id.fl_after, "field 'flAfter'", FrameLayout.class);
        superContrastView.rlChange = Utils.findRequiredViewAsType(view, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
        superContrastView.btnBefore = Utils.findRequiredViewAsType(view, R.id.btn_before, "field 'btnBefore'", TextView.class);
        superContrastView.btnAfter = Utils.findRequiredViewAsType(view, R.id.btn_after, "field 'btnAfter'", TextView.class);
        superContrastView.btnAnime = Utils.findRequiredViewAsType(view, R.id.btn_anime, "field 'btnAnime'", TextView.class);
        superContrastView.btnBeforeSel = Utils.findRequiredViewAsType(view, R.id.btn_before_sel, "field 'btnBeforeSel'", TextView.class);
        superContrastView.btnAfterSel = Utils.findRequiredViewAsType(view, R.id.btn_after_sel, "field 'btnAfterSel'", TextView.class);
        superContrastView.btnAnimeSel = Utils.findRequiredViewAsType(view, R.id.btn_anime_sel, "field 'btnAnimeSel'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        SuperContrastView superContrastView = this.target;
        if (superContrastView != null) {
            // The target is cleared before the fields, so a repeated call reaches the exception
            // below instead of clearing fields a second time.
            this.target = null;
            superContrastView.ivLeft = null;
            superContrastView.ivRight = null;
            superContrastView.ivAnime = null;
            superContrastView.ivBottomWhite = null;
            superContrastView.subLine = null;
            superContrastView.rlSubLine = null;
            superContrastView.rlSubLine2 = null;
            superContrastView.tvBefore = null;
            superContrastView.tvAfter = null;
            superContrastView.tvAnima = null;
            superContrastView.flBefore = null;
            superContrastView.flAnime = null;
            superContrastView.flAfter = null;
            superContrastView.rlChange = null;
            superContrastView.btnBefore = null;
            superContrastView.btnAfter = null;
            superContrastView.btnAnime = null;
            superContrastView.btnBeforeSel = null;
            superContrastView.btnAfterSel = null;
            superContrastView.btnAnimeSel = null;
            return;
        }
        // Reached when unbind runs on a binding whose target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
