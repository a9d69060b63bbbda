/*
 * Shows a two-button tip dialog that outside taps do not close. createContentView finds the OK and
 * cancel buttons, and setupContent gives them a SimpleClickListener with mode 0 for cancel and
 * mode 1 for OK.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

public class RetouchTipDialog extends BaseDialog<RetouchTipDialog> {
    public static final int DEFAULT_VALUE = 0;

    public TextView okButton;
    public TextView cancelButton;

    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public Listener listener;

    public RetouchTipDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeyListeners.RETOUCH_TIP);
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_retouch_tip, contentLayout, false);
        okButton = contentView.findViewById(R.id.tv_ok);
        cancelButton = contentView.findViewById(com.weltetec.moledetect.R.id.tv_cancel);
        return contentView;
    }

    @Override
    public void setupContent() {
        cancelButton.setOnClickListener(new SimpleClickListener(this, 0));
        okButton.setOnClickListener(new SimpleClickListener(this, 1));
    }

    public interface Listener {
        /**
         * The body is empty by default, so implementers may leave confirm unhandled.
         */
        default void onConfirm() {
        }
    }
}
