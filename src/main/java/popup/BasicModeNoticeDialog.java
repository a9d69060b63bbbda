package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * One-time notice shown when the basic enhance mode is first chosen. Its button goes to callback,
 * or with none set only closes the dialog.
 */
public class BasicModeNoticeDialog extends BaseDialog<BasicModeNoticeDialog> {
    public View.OnClickListener callback;
    public View okButton;

    public BasicModeNoticeDialog(Context context) {
        super(context);
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.basic_mode_notice_dialog, contentLayout, false);
        okButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(v);
            } else {
                dismiss();
            }
        });
    }
}
