package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

/**
 * Offered on the history page when there is no album yet: its button hands over to callback,
 * which closes the dialog and opens the camera to scan photos; the close button only closes it.
 */
public class CameraDialog extends BaseDialog<CameraDialog> {
    public Callback callback;
    public View cameraButton;
    public View closeButton;

    public CameraDialog(Context context) {
        super(context);
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.camera_dialog, contentLayout, false);
        cameraButton = view.findViewById(R.id.tv_camera);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        // Without a callback the button only closes the dialog.
        cameraButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            } else {
                dismiss();
            }
        });
        closeButton.setOnClickListener(v -> dismiss());
    }
}
