package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

/**
 * Shown when the storage permission was denied: the settings button closes it and lets the
 * listener open the app's settings; the close button only closes it.
 */
public class LoadingDialog extends BaseDialog<LoadingDialog> {
    public Listener listener;
    public View settingsButton;
    public View closeButton;

    public LoadingDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission_deny, contentLayout, false);
        settingsButton = view.findViewById(R.id.tv_settings);
        closeButton = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void setupContent() {
        settingsButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOpenSettings();
            }
        });
        closeButton.setOnClickListener(v -> dismiss());
    }

    public interface Listener {
        void onOpenSettings();
    }

    /** Marks the screens' callback routers that may own this dialog. */
    public interface Callback {
    }

    /** Cancel action of a progress dialog whose cancelling the owner handles. */
    public interface DialogListener {
        void onCancelClick();
    }
}
