package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Tells which permissions are still refused (message) and offers the settings: the settings button
 * closes it and lets the listener open the app's settings; cancel only closes it. The owner keeps
 * one instance and changes only message between shows, so the text is set on every attach.
 */
public class PermissionDialog extends BaseDialog<PermissionDialog> {
    public LoadingDialog.Listener listener;
    public String message;
    public TextView messageText;
    public View settingsButton;
    public View cancelButton;

    public PermissionDialog(Context context, LoadingDialog.Listener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.permission_dialog, contentLayout, false);
        messageText = view.findViewById(R.id.tv_content);
        settingsButton = view.findViewById(R.id.tv_settings);
        cancelButton = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void setupContent() {
        messageText.setText(message);
        settingsButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOpenSettings();
            }
        });
        cancelButton.setOnClickListener(v -> dismiss());
    }
}
