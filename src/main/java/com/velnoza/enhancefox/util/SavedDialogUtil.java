package com.velnoza.enhancefox.util;

import android.content.Context;
import android.view.ViewGroup;

import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

/**
 * Puts the "saved" overlay (SavedDialogView) over a screen's root layout and starts its show and
 * hide animation.
 */
public class SavedDialogUtil {

    public static SavedDialogView addSavedDialog(Context context, ViewGroup parent) {
        return addView(new SavedDialogView(context), parent);
    }

    /**
     * The same overlay with text in place of the layout's default text.
     */
    public static SavedDialogView addSavedDialogWithText(Context context, String text, ViewGroup parent) {
        return addView(new SavedDialogView(context, text), parent);
    }

    private static SavedDialogView addView(SavedDialogView view, ViewGroup parent) {
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.countDownTimer.start();
        return view;
    }
}
