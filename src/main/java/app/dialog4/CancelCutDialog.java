package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

/**
 * Asks whether to cancel the video cut. Both buttons close the dialog.
 */
public class CancelCutDialog extends BaseDialog<CancelCutDialog> {
    public DialogHelper.Listener listener;
    public View okButton;
    public View cancelButton;

    public CancelCutDialog(Context context, DialogHelper.Listener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.cancel_cut_dialog, contentLayout, false);
        okButton = view.findViewById(R.id.tv_ok);
        cancelButton = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(v -> dismiss());
        cancelButton.setOnClickListener(v -> dismiss());
    }
}
