package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Sends the user to the app market for a template this screen does not make itself (the share
 * screen's toon templates): the market button closes the dialog and then calls the listener,
 * the close button only closes it. style names the template kind the owner opened it for.
 */
public class ClickDialog extends BaseDialog<ClickDialog> {
    public ClickListener listener;
    public int style;
    public View marketButton;
    public View closeButton;

    public ClickDialog(Context context, ClickListener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_market, contentLayout, false);
        marketButton = contentView.findViewById(R.id.tv_download);
        closeButton = contentView.findViewById(R.id.iv_close);
        return contentView;
    }

    @Override
    public void setupContent() {
        marketButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
        closeButton.setOnClickListener(v -> dismiss());
    }

    public interface ClickListener {
        void onClick();
    }
}
