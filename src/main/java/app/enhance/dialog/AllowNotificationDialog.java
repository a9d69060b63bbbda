/*
 * Builds a prompt, ignoring outside taps, with a confirm text button and a close image button. The
 * constructor stores the callbacks and mode flag, and createContentView inflates the layout and
 * binds both buttons. setupContent reads those bound views to label the confirm button and wire
 * the clicks; the confirm click runs onAllow, when set, before dismissing.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;
import app.dialog4.ClickHandler;
import app.dialog4.SaveKeyListeners;

public class AllowNotificationDialog extends BaseDialog<AllowNotificationDialog> {
    public TextView yesButton;
    public ImageView noButton;
    public Runnable onAllow;
    public Runnable onDismiss;
    /**
     * Chooses the confirm label in setupContent: true shows the go-to-settings text, false the
     * allow text.
     */
    public boolean openSettings;

    public AllowNotificationDialog(Context context, boolean openSettings, Runnable onAllow, Runnable onDismiss) {
        super(context);
        this.onAllow = onAllow;
        this.onDismiss = onDismiss;
        this.openSettings = openSettings;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(SaveKeyListeners.ALLOW_NOTIFICATION);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_allow_notification, contentLayout, false);
        {
            yesButton = view.findViewById(R.id.yes_btn);
            noButton = view.findViewById(R.id.no_btn);
        }
        return view;
    }

    @Override
    public void setupContent() {
        if (openSettings) {
            yesButton.setText(R.string.notification_to_setting);
        } else {
            yesButton.setText(R.string.allow_notification);
        }
        noButton.setOnClickListener(new ClickHandler(this));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAllow may be null; the dialog still dismisses.
                if (onAllow != null) {
                    onAllow.run();
                }
                dismiss();
            }
        });
    }
}
