/*
 * Shows a pre-processing prompt with a cancel button, ignoring outside taps. createContentView
 * binds the cancel button and tip view, and setupContent makes the tip visible and attaches a
 * ClickHandler for this dialog to the cancel button.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;
import app.dialog4.ClickHandler;
import app.dialog4.SaveKeyListeners;

/**
 * 增强前的预处理弹窗
 */
public class PreProcessDialog extends BaseDialog<PreProcessDialog> {

    public ProgressDialogCallback listener;

    public TextView cancelButton;
    public TextView tipView;

    public PreProcessDialog(Context context, ProgressDialogCallback listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(SaveKeyListeners.PRE_PROCESS);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_pre_process, contentLayout, false);
        {
            cancelButton = view.findViewById(R.id.cancel_btn);
            TextView tip = view.findViewById(R.id.title_text);
            tipView = view.findViewById(R.id.tip_view);
        }
        return view;
    }

    @Override
    public void setupContent() {
        // setupContent must follow createContentView, since both fields it uses are bound there
        // and would otherwise be null.
        tipView.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new ClickHandler(this));
    }

    /**
     * Single callback for cancelling; onCancel takes and returns nothing.
     */
    public interface ProgressDialogCallback {
        /** 不用接收/传递参数 */
        void onCancel();
    }
}
