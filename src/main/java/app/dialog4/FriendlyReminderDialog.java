/*
 * The checkbox is read inside select after dismiss, at the moment of the tap, so the listener gets
 * whatever the user ticked while the dialog was open. A tap on either button closes the dialog
 * before anything is reported.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.velnoza.enhancefox.cn.R;

/**
 * Reminds the user before a network action. Continue or cancel closes the dialog and reports the
 * choice with whether "don't remind me again" is checked.
 */
public class FriendlyReminderDialog extends BaseDialog<FriendlyReminderDialog> {
    public ReminderListener reminderListener;
    public View okButton;
    public View cancelButton;
    public CheckBox noReminderCheck;

    public FriendlyReminderDialog(Context context) {
        super(context);
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.friendly_reminder_dialog, contentLayout, false);
        okButton = view.findViewById(R.id.tv_ok);
        cancelButton = view.findViewById(R.id.tv_cancel);
        noReminderCheck = view.findViewById(R.id.cb_no_reminder);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(v -> select(true));
        cancelButton.setOnClickListener(v -> select(false));
    }

    /**
     * netReminder is true for the continue button and false for cancel. With no reminderListener
     * set, a tap only closes the dialog.
     */
    public void select(boolean netReminder) {
        dismiss();
        if (reminderListener != null) {
            reminderListener.onSelect(netReminder, noReminderCheck.isChecked());
        }
    }

    public interface ReminderListener {
        void onSelect(boolean netReminder, boolean noReminder);
    }
}
