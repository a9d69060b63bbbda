/*
 * Holds the root RelativeLayout, two row layouts and an arrow ImageView of a screen, each set once
 * by the constructor. There is no inflate or bind here, so the caller finds the views and passes
 * them in.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPrivacySettingsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final RelativeLayout firstRow;

    @NonNull
    public final RelativeLayout secondRow;

    /**
     * arrowImage is the fourth argument, after both rows, not the second as the fields are listed,
     * so a positional call must keep that order.
     */
    public ActivityPrivacySettingsBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout firstRow, @NonNull RelativeLayout secondRow, @NonNull ImageView arrowImage, @NonNull RelativeLayout iconLayout, @NonNull TextView previewText) {
        this.rootLayout = rootLayout;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.arrowImage = arrowImage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
