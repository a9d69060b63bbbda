package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Model download progress of the edit screens: the screen writes "Downloading NN%" into
 * tvProgress and closes the dialog when the download ends.
 */
public class DownloadingDialog extends BaseDialog<DownloadingDialog> {
    public Listener listener;
    public TextView tvProgress;

    public DownloadingDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.downloading_dialog, contentLayout, false);
        tvProgress = view.findViewById(R.id.tv_downloading_progress);
        return view;
    }

    @Override
    public void setupContent() {
        tvProgress.setText(R.string.downloading);
    }

    /** The owner of the download; the screens pass none. */
    public interface Listener {
    }
}
