/*
 * Builds a dimmed full-screen mask holding a white vertical box, with a centred message above a
 * row of two equal buttons, cancel then confirm. The whole mask is attached to the given root
 * during construction. Button taps go to whichever callback setCallback last stored, and do
 * nothing while none is set.
 */
package app.feedback.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm box laid over the screen: it is added to the root view when made, and the callback
 * takes it away again (rootView.removeView(dialogView)) once the user picks an answer.
 */
public class ConfirmDialog {
    public final View dialogView;
    public final TextView messageText;
    public final TextView confirmText;
    public final TextView cancelText;
    private ConfirmCallback callback;

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context, ViewGroup rootView) {
        FrameLayout mask = new FrameLayout(context);
        // ARGB colour with half alpha: a half-transparent black over the screen.
        mask.setBackgroundColor(0x80000000);
        // A clickable mask takes every tap, so views under the dialog get none.
        mask.setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        box.addView(messageText);
        LinearLayout buttons = new LinearLayout(context);
        cancelText = new TextView(context);
        confirmText = new TextView(context);
        // Zero width with weight 1 on both buttons splits the row evenly.
        buttons.addView(cancelText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);
        mask.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialogView = mask;
        confirmText.setOnClickListener(v -> {
            // The field is read at tap time, so the callback may be set after construction.
            if (callback != null) {
                callback.onConfirm();
            }
        });
        cancelText.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
        // Added last with MATCH_PARENT, the mask covers the root and draws above its earlier
        // children.
        rootView.addView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }
}
