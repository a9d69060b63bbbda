package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Video converting progress of the frame rate screen. The cancel button (ClickHandler action 4)
 * closes it and asks whether to stop converting.
 */
public class FrameRateDialog extends BaseDialog<FrameRateDialog> {

    public FrameRateListener listener;
    public TextView progressText;
    public View cancelButton;

    public FrameRateDialog(Context context, FrameRateListener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_converting, contentLayout, false);
        progressText = view.findViewById(R.id.tv_progress);
        cancelButton = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void setupContent() {
        cancelButton.setOnClickListener(new ClickHandler(this));
    }

    /** The frame rate screen's callbacks; ClickHandler reads it as a FrameRateChooserListener. */
    public interface FrameRateListener {
    }
}
