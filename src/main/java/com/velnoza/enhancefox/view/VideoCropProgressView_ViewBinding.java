/*
 * Binds VideoCropProgressView's view fields to views found by id in the source view, and unbind
 * clears them again. The constructor assigns all twelve @BindView fields of the target;
 * ButterKnife's Utils throws if a view is missing or of the wrong type. unbind drops the target
 * reference first, so a second call throws IllegalStateException. Adding or removing a @BindView
 * field in the view needs a matching line here in both the constructor and unbind.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class VideoCropProgressView_ViewBinding implements Unbinder {
    public VideoCropProgressView target;

    @UiThread
    public VideoCropProgressView_ViewBinding(VideoCropProgressView target, View source) {
        this.target = target;
        // lineView and the three mask views are found as plain View; the rest are cast to their
        // declared types.
        target.rlEditArea = Utils.findRequiredViewAsType(source, R.id.rl_edit_area, "field 'rlEditArea'", RelativeLayout.class);
        target.btnCropLeft = Utils.findRequiredViewAsType(source, R.id.btn_crop_left, "field 'btnCropLeft'", RelativeLayout.class);
        target.btnCropRight = Utils.findRequiredViewAsType(source, R.id.btn_crop_right, "field 'btnCropRight'", RelativeLayout.class);
        target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
        target.rlMask = Utils.findRequiredViewAsType(source, R.id.rl_mask, "field 'rlMask'", RelativeLayout.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.maskLeftView = Utils.findRequiredView(source, R.id.mask_left_view, "field 'maskLeftView'");
        target.maskRightView = Utils.findRequiredView(source, R.id.mask_right_view, "field 'maskRightView'");
        target.maskWholeView = Utils.findRequiredView(source, R.id.mask_whole_view, "field 'maskWholeView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the fields be nulled after this.target is cleared, leaving this
        // object with no reference to the view.
        VideoCropProgressView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlEditArea = null;
        target.btnCropLeft = null;
        target.btnCropRight = null;
        target.lineView = null;
        target.rlMask = null;
        target.llContainer = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvTotalTime = null;
        target.maskLeftView = null;
        target.maskRightView = null;
        target.maskWholeView = null;
    }
}
