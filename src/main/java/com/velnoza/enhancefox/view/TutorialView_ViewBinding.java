/*
 * Looks up the content container and scroll view of a TutorialView in source and stores them in
 * its fields, and unbind clears them. TutorialView's constructor relies on llContent being set by
 * this lookup before rows are added.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class TutorialView_ViewBinding implements Unbinder {
    public TutorialView target;

    @UiThread
    public TutorialView_ViewBinding(TutorialView target, View source) {
        this.target = target;

        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, org.litepal.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TutorialView target = this.target;
        // Nulling target first makes a repeated unbind throw. @CallSuper obliges overriding
        // subclasses to call this method.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContent = null;
        target.scrollView = null;
    }
}
