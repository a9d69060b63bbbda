/*
 * Binds views and clicks for QueryFrameRateDialogView in the manner of ButterKnife: the
 * constructor finds each required view in source, stores it in the target's field, and gives the
 * OK, blend and optical views debouncing listeners that forward to onViewClicked. Those three
 * views are kept so unbind() can detach their listeners; unbind() also nulls the bound fields and
 * may run only once.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

public class QueryFrameRateDialogView_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind(), which then treats null as already cleared and throws.
     */
    public QueryFrameRateDialogView target;
    /**
     * The three clickable views are held only so unbind() can remove their listeners.
     */
    public View okView;
    public View blendView;
    public View opticalView;

    @UiThread
    public QueryFrameRateDialogView_ViewBinding(QueryFrameRateDialogView target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method, and the library uses it in its error
        // when the id is not found.
        view = Utils.findRequiredView(source, R.id.button_ok, "field 'btOk' and method 'onViewClicked'");
        target.btOk = view;
        okView = view;
        // DebouncingOnClickListener drops a click that arrives before its re-enable post has run,
        // which stops fast double taps from calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.weltetec.moledetect.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlBtn = Utils.findRequiredView(source, R.id.rl_btn, "field 'rlBtn'");
        target.cardView = Utils.findRequiredView(source, R.id.rl_eh_cs, "field 'cardView'");
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", MutableVideoView.class);
        target.videoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'videoView2'", MutableVideoView.class);
        target.ivBlendSelect = Utils.findRequiredViewAsType(source, R.id.iv_blend_select, "field 'ivBlendSelect'", ImageView.class);
        target.ivOpticalSelect = Utils.findRequiredViewAsType(source, R.id.iv_optical_select, "field 'ivOpticalSelect'", ImageView.class);
        // rl_blend and rl_optical are bound only for clicks and have no field on the target.
        view = Utils.findRequiredView(source, R.id.rl_blend, "method 'onViewClicked'");
        blendView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_optical, "method 'onViewClicked'");
        opticalView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local and cleared before any work, so a second call finds null
        // and throws.
        QueryFrameRateDialogView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        // Only the fields set in the constructor are cleared; views the dialog finds itself, such
        // as viewPager and cancelButton, stay untouched.
        target.btOk = null;
        target.tvStart = null;
        target.tvTitle = null;
        target.rlBtn = null;
        target.cardView = null;
        target.videoView = null;
        target.videoView2 = null;
        target.ivBlendSelect = null;
        target.ivOpticalSelect = null;

        // Removing the listeners keeps later clicks from reaching a target whose fields are
        // already null.
        okView.setOnClickListener(null);
        okView = null;
        blendView.setOnClickListener(null);
        blendView = null;
        opticalView.setOnClickListener(null);
        opticalView = null;

    }
}
