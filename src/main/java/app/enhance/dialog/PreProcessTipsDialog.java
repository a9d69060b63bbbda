/*
 * One-button tip dialog that keeps the ProceedCallback given to its constructor. Outside touches
 * do not cancel it, keys go to FailKeyListener.FAIL_PRE, and its OK button is handed to a
 * ClickHandler built on this dialog.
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

public class PreProcessTipsDialog extends BaseDialog<PreProcessTipsDialog> {

    /**
     * Single-method callback type that a caller supplies through the constructor.
     */
    public interface ProceedCallback {
        void onProceed();
    }

    public ProceedCallback listener;
    public TextView okBtn;
    public PreProcessTipsDialog(Context context, ProceedCallback listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(FailKeyListener.FAIL_PRE);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_pre_process_tips, contentLayout, false);
        okBtn = view.findViewById(R.id.ok_btn);
        return view;
    }

    @Override
    public void setupContent() {
        // okBtn is non-null only after createContentView has run, so this relies on that call
        // coming first.
        okBtn.setOnClickListener(new ClickHandler(this));
    }
}
