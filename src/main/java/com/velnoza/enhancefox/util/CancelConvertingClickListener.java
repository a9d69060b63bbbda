/*
 * Static helpers that build a SavedDialogView, with or without a message, and add it to the given
 * RelativeLayout. Each returns the new view so the caller can later update or remove it. A null
 * container adds nothing and returns null, so callers must check the result.
 */
package com.velnoza.enhancefox.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

public class CancelConvertingClickListener {
    public static SavedDialogView addSavedDialogWithText(Activity mainActivity, String text, RelativeLayout container) {
        if (container != null) {
            SavedDialogView dialogView = new SavedDialogView(mainActivity, text);
            // The dialog view covers the whole container.
            container.addView(dialogView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return dialogView;
        } else {
            return null;
        }
    }

    /**
     * Works like addSavedDialogWithText, but uses the view's constructor that takes no message
     * text, and stretches the view to fill the container in the same way.
     */
    public static SavedDialogView addSavedDialog(Activity mainActivity, RelativeLayout container) {
        if (container != null) {
            SavedDialogView dialogView = new SavedDialogView(mainActivity);
            container.addView(dialogView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return dialogView;
        } else {
            return null;
        }
    }
}
