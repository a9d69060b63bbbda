package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Progress of the model download; the home screen writes the percentage into progressText and
 * closes it when the download ends. Closing it early leaves the download running.
 */
public class ModelProgressDialog extends BaseDialog<ModelProgressDialog> {
    public TextView progressText;
    public View closeButton;

    public ModelProgressDialog(Context context) {
        super(context);
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.model_progress_dialog, contentLayout, false);
        progressText = view.findViewById(R.id.tv_progress);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        closeButton.setOnClickListener(v -> dismiss());
    }
}
