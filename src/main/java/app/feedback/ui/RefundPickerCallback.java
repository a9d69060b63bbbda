/*
 * Keeps the refund form and the reason selector together for selector events; it defines no
 * handler methods of its own.
 */
package app.feedback.ui;

import com.prilaren.feedback.RefundFormActivity;

import app.feedback.widget.ReasonSelector;

public class RefundPickerCallback implements ReasonSelector.ReasonSelectorListener {

    public final RefundFormActivity activity;
    public final ReasonSelector dialog;

    public RefundPickerCallback(RefundFormActivity activity, ReasonSelector dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

}
