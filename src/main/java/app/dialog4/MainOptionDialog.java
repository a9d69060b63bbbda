package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

/**
 * Toon hub offer of the main screen (mode 1: shown once on start, mode 2: from the home view);
 * its button hands the click to callback, which opens the store, the close button closes it.
 */
public class MainOptionDialog extends BaseDialog<MainOptionDialog> {
    public final ExportDialog.Callback callback;
    public int mode;
    public View okButton;
    public View closeButton;

    public MainOptionDialog(Context context, ExportDialog.Callback callback) {
        super(context);
        this.callback = callback;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.main_option_dialog, contentLayout, false);
        okButton = view.findViewById(R.id.tv_ok);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
