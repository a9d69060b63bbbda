/*
 * Reports two moments to listener: after every show, and after the download button has closed the
 * dialog. The close button reports nothing.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Offers the companion app from the app market: onStart when it shows, onDownloadDone when the
 * user goes to the market for it.
 */
public class MarketDialog extends BaseDialog<MarketDialog> {

    public Listener listener;
    public View downloadButton;
    public View closeButton;

    public MarketDialog(Context context, Listener listener) {
        // No widthRatio is set here, so the dialog keeps whatever width its base class gives it.
        super(context);
        this.listener = listener;
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_market, contentLayout, false);
        downloadButton = contentView.findViewById(R.id.tv_download);
        closeButton = contentView.findViewById(R.id.iv_close);
        return contentView;
    }

    @Override
    public void setupContent() {
        downloadButton.setOnClickListener(v -> {
            // Closes first, so the dialog is already gone when the listener acts. With no
            // listener, the button only closes the dialog.
            dismiss();
            if (listener != null) {
                listener.onDownloadDone();
            }
        });
        closeButton.setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        // onStart runs only after super.show has shown the dialog, and it runs again on each later
        // call to show.
        super.show();
        if (listener != null) {
            listener.onStart();
        }
    }

    public interface Listener {
        void onDownloadDone();

        void onStart();
    }
}
