/*
 * Failure dialog that shows a caller-given title and tip and offers OK and try-again buttons,
 * which ProcessFailedClickListener maps to Listener.onCancel and Listener.onRetry. Outside touches
 * do not cancel it, and keys go to EscKeyListener.ESC_RETRY.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dialog3.BaseDialog;
import app.dialog4.EscKeyListener;

import com.velnoza.enhancefox.cn.R;

public class ProcessFailedDialog extends BaseDialog<ProcessFailedDialog> {

    public interface Listener {
        void onRetry();

        void onCancel();
    }

    public Listener listener;
    public TextView okBtn;
    public TextView retryBtn;
    public TextView tipView;
    public TextView titleText;
    /**
     * Held from the constructor and copied into the views only in setupContent, so they must be
     * set before that call to be shown.
     */
    public String title;
    public String tip;

    public ProcessFailedDialog(Context context, String title, String tip, Listener listener) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.tip = tip;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(EscKeyListener.ESC_RETRY);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_process_failed, contentLayout, false);
        okBtn = view.findViewById(R.id.ok_btn);
        retryBtn = view.findViewById(R.id.try_again_btn);
        titleText = view.findViewById(R.id.title_text);
        tipView = view.findViewById(R.id.tip_view);

        return view;
    }
    @Override
    public void setupContent() {
        // A null title or tip leaves the matching TextView empty.
        titleText.setText(title);
        tipView.setText(tip);

        // Mode 0 ties the OK button to onCancel and mode 1 ties the retry button to onRetry.
        okBtn.setOnClickListener(new app.enhance.dialog.ProcessFailedClickListener(this,0));
        retryBtn.setOnClickListener(new app.enhance.dialog.ProcessFailedClickListener(this,1));
    }
}
