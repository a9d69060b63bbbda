/*
 * buttonListener is a public field rather than a constructor argument, so it has to be assigned
 * before the download button is tapped. If it is still null, the tap only closes the dialog.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

/**
 * Asks to download the face animation models. Download closes it and lets buttonListener start
 * the download; close only closes it.
 */
public class ModelDownloadDialog extends BaseDialog<ModelDownloadDialog> {
    public ChoiceDialog.Callback buttonListener;
    public View downloadButton;
    public View closeButton;

    public ModelDownloadDialog(Context context) {
        super(context);
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.model_download_dialog, contentLayout, false);
        downloadButton = view.findViewById(R.id.tv_download);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        downloadButton.setOnClickListener(v -> {
            // Dismissed before onRefresh runs, so the dialog is already closed when the listener
            // starts its work.
            dismiss();
            if (buttonListener != null) {
                buttonListener.onRefresh();
            }
        });
        closeButton.setOnClickListener(v -> dismiss());
    }
}
