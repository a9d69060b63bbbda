/*
 * Holds a dialog's root RelativeLayout and a message TextView in final fields set by the
 * constructor; getRoot returns that root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAicreateTipBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView messageText;

    /**
     * messageText comes from the itemMessgae argument, the second of the three TextViews, so the
     * caller must keep that position.
     */
    public DialogAicreateTipBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView textTitle,
            @NonNull TextView itemMessgae,
            @NonNull TextView textConfirm) {
        this.rootView = rootView;
        this.messageText = itemMessgae;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
