package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

/**
 * Asks for the storage permission that was refused: the settings button closes it and calls
 * callback.onConfirm() (open the permission settings), cancel closes it and calls
 * callback.cancel().
 */
public class ProgressListener extends BaseDialog<ProgressListener> {
    public ProgressCallback callback;
    public View settingsButton;
    public View cancelButton;

    public ProgressListener(Context context, ProgressCallback callback) {
        super(context);
        this.callback = callback;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.permission_dialog, contentLayout, false);
        settingsButton = view.findViewById(R.id.tv_settings);
        cancelButton = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void setupContent() {
        settingsButton.setOnClickListener(v -> {
            dismiss();
            callback.onConfirm();
        });
        cancelButton.setOnClickListener(v -> {
            dismiss();
            callback.cancel();
        });
    }

    public interface ProgressCallback {
        void onConfirm();

        void cancel();
    }
}
