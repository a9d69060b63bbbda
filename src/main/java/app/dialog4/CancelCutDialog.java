package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.cn.R;

import app.video.cut.CutListenerAdapter;

/**
 * Asks whether to cancel the video cut. Both buttons close the dialog; ok also stops the transcode.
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
        okButton.setOnClickListener(v -> {
            dismiss();
            // Ok stops the running transcode; its end (cause 1001) closes the progress dialog.
            CutActivity activity = ((CutListenerAdapter) listener).activity;
            if (activity.loadingDialog != null) {
                activity.loadingDialog.cancel();
            }
        });
        cancelButton.setOnClickListener(v -> dismiss());
    }
}
