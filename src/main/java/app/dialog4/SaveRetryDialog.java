package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

/**
 * Save-failed notice of the frame-rate export; its one button closes it.
 */
public class SaveRetryDialog extends BaseDialog<SaveRetryDialog> {
    public final Listener listener;
    public View okButton;

    public SaveRetryDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.save_retry_dialog, contentLayout, false);
        okButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Owner of the retry state (source, rate and onDone). */
    public interface Listener {
    }
}
