/*
 * Dialog with a progress text line that callers update through setProgressText. It has no buttons
 * to wire, so setupContent is empty. Outside touches do not cancel it, and keys go to
 * SaveKeyListeners.SAVE_ON_BACK.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dialog3.BaseDialog;
import app.dialog4.SaveKeyListeners;

import com.velnoza.enhancefox.cn.R;

public class VideoOffFrameDialog extends BaseDialog<VideoOffFrameDialog> {
    public TextView progressText;

    public VideoOffFrameDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(SaveKeyListeners.SAVE_ON_BACK);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_video_enhance_offrame, contentLayout, false);
        TextView tipView = view.findViewById(R.id.tip_view);
        progressText = view.findViewById(R.id.progress_text);
        return view;
    }

    /**
     * Calls made before createContentView has looked up progressText do nothing rather than
     * failing.
     */
    public void setProgressText(String text) {
        if (progressText != null) {
            progressText.setText(text);
        }
    }

    @Override
    public void setupContent() {
    }
}
