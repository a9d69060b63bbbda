/*
 * Shows a modal confirmation with an OK and a cancel button for a running conversion.
 * createContentView inflates the layout and keeps both buttons, then setupContent wires them to
 * CancelConvertingClickListener with mode 0 for OK and mode 1 for cancel.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

public class CancelConvertingDialog extends BaseDialog<CancelConvertingDialog> {
    public static final int DEFAULT_VALUE = 0;

    public TextView cancelButton;
    public TextView okButton;

    public Listener listener;

    public CancelConvertingDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        // Outside taps are disabled, so only the buttons or the key listener can close it.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(EscKeyListener.CANCEL_CONVERTING);
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.cancel_converting_dialog, contentLayout, false);
        cancelButton = contentView.findViewById(com.weltetec.moledetect.R.id.tv_cancel);
        okButton = contentView.findViewById(R.id.tv_ok);
        return contentView;
    }

    @Override
    public void setupContent() {
        // This needs the buttons found in createContentView; if it ran first, they would still be
        // null.
        okButton.setOnClickListener(new CancelConvertingClickListener(this, 0));
        cancelButton.setOnClickListener(new CancelConvertingClickListener(this, 1));
    }

    public interface Listener {
    }
}
