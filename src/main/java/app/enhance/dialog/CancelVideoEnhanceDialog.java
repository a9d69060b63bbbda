/*
 * Confirmation dialog with a hint text and yes and no buttons. Yes runs the caller's confirmAction
 * and then dismisses, and no is handed to a ClickHandler built on this dialog. Outside touches do
 * not cancel it, and keys go to FailKeyListener.FAIL_CANCEL.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dialog3.BaseDialog;
import app.dialog4.ClickHandler;
import app.dialog4.FailKeyListener;

import com.velnoza.enhancefox.cn.R;

public class CancelVideoEnhanceDialog extends BaseDialog<CancelVideoEnhanceDialog> {
    public TextView tipText;
    public TextView yesBtn;
    public TextView noBtn;

    /**
     * Set by the caller before the user taps yes; when it is null the yes button only dismisses.
     */
    public Runnable confirmAction;
    public Runnable cancelAction;

    public CancelVideoEnhanceDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(FailKeyListener.FAIL_CANCEL);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_cancel_confirm, contentLayout, false);
        tipText = view.findViewById(R.id.tip_text);
        yesBtn = view.findViewById(R.id.yes_btn);
        noBtn = view.findViewById(R.id.no_btn);
        return view;
    }

    @Override
    public void setupContent() {
        tipText.setText(R.string.cancel_video_enhance_hint);
        noBtn.setOnClickListener(new ClickHandler(this));
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action runs before dismiss, so it still runs while the dialog is showing.
                if (confirmAction != null) {
                    confirmAction.run();
                }
                dismiss();
            }
        });
    }
}
