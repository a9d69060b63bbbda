/*
 * Forwards a tap on a refund reason row to the callback as the text fixed at construction; the
 * stored row and the tapped view are not read.
 */
package app.feedback.widget;

import android.view.View;

import app.callback4.ResultCallback;

/**
 * Picks the tapped refund reason: the callback gets the row's text.
 */
public class ReasonClickListener implements View.OnClickListener {
    public final ReasonItemView view;
    public final ResultCallback callback;
    public final String text;

    public ReasonClickListener(ReasonItemView view, ResultCallback callback, String text) {
        this.view = view;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        callback.onResult(text);
    }
}
