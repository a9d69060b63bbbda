package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Processing progress with a cancel button (ClickHandler action 3): with a listener the owner
 * decides about cancelling, without one the button just closes the dialog.
 */
public class CancelableProgressDialog extends BaseDialog<CancelableProgressDialog> {
    public LoadingDialog.DialogListener listener;
    public TextView progressText;
    public View cancelButton;

    public CancelableProgressDialog(Context context, LoadingDialog.DialogListener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.process_dialog1, contentLayout, false);
        progressText = view.findViewById(R.id.tv_progress);
        cancelButton = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void setupContent() {
        cancelButton.setOnClickListener(new ClickHandler(this));
    }
}
