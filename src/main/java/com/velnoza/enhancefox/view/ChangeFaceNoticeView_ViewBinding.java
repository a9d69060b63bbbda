/*
 * Fills the two ButterKnife fields of a ChangeFaceNoticeView from a source view, failing if either
 * id is missing, and nulls them on unbind.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class ChangeFaceNoticeView_ViewBinding implements Unbinder {
    public ChangeFaceNoticeView target;

    @UiThread
    public ChangeFaceNoticeView_ViewBinding(ChangeFaceNoticeView target, View source) {
        this.target = target;

        // Only the target's fields are assigned; the source view is not kept.
        target.emptyItem = Utils.findRequiredView(source, R.id.empty_item, "field 'emptyItem'");
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeFaceNoticeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so a second unbind throws instead of running again.
        this.target = null;

        target.emptyItem = null;
        target.tvDetail = null;
    }
}
