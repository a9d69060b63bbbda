package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Transcoding progress of the cut screen: the title shows the percentage, and the cancel button
 * (ClickHandler action 6) closes it and asks whether to stop transcoding.
 */
public class CutDialog extends BaseDialog<CutDialog> {

    public CutCallback listener;
    public TextView tvTitle;
    public View cancelButton;

    public CutDialog(Context context, CutCallback listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_transcode, contentLayout, false);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.video_transcoding_title);
        cancelButton = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void setupContent() {
        cancelButton.setOnClickListener(new ClickHandler(this));
    }

    /** The cut screen's callbacks; ClickHandler reads it as a FramesSelectionCallback. */
    public interface CutCallback {
    }
}
