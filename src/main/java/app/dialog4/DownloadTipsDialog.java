/*
 * Shows a fixed message from a resource with one button. Outside taps are ignored, so the button
 * is the usual way to reach the callback.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Tells that a download finished (message given as a resource). Its button closes the dialog, then
 * runs callback.onDismissed().
 */
public class DownloadTipsDialog extends BaseDialog<DownloadTipsDialog> {
    public final int messageRes;
    public Callback callback;
    public View okButton;

    public DownloadTipsDialog(Context context, int messageRes, Callback callback) {
        super(context);
        this.messageRes = messageRes;
        this.callback = callback;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_tips_dialog, contentLayout, false);
        TextView messageText = view.findViewById(R.id.tv_content);
        // setText with an int looks up a string resource, so messageRes must name a real string.
        messageText.setText(messageRes);
        okButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(v -> {
            // dismiss() runs first, so onDismissed sees the dialog already closed. A null callback
            // only closes the dialog.
            dismiss();
            if (callback != null) {
                callback.onDismissed();
            }
        });
    }
}
