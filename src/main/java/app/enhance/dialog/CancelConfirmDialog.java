/*
 * Shows a two-button confirmation, ignoring outside taps, whose buttons report to caller-set
 * Runnables. createContentView binds the buttons, then setupContent gives each a
 * CancelConfirmClickListener: kind 0 for the no button and 1 for the yes button.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;
import app.dialog4.NoFaceKeyListeners;

/**
 * 取消处理的确认弹窗
 */
public class CancelConfirmDialog extends BaseDialog<CancelConfirmDialog> {

    public TextView yesButton;
    public TextView noButton;
    // 回调：
    public Runnable onCancel;
    /**
     * Both callbacks are public and nullable; set them before the user can click, since the
     * listener reads them on each click.
     */
    public Runnable onConfirm;
    
    public CancelConfirmDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(NoFaceKeyListeners.CANCEL_CONFIRM);
    }
    
    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_cancel_confirm, contentLayout, false);
        yesButton = view.findViewById(R.id.yes_btn);
        noButton = view.findViewById(R.id.no_btn);
        return view;
    }

    @Override
    public void setupContent() {
        noButton.setOnClickListener(new CancelConfirmClickListener(this, 0));
        yesButton.setOnClickListener(new CancelConfirmClickListener(this, 1));
    }
}
