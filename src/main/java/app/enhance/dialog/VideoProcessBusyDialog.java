/*
 * Busy notice for video with one OK button, which gets a ClickHandler built on this dialog.
 * Outside touches do not cancel it, and keys go to DialogKeyListeners.BUSY_VIDEO.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dialog3.BaseDialog;
import app.dialog4.ClickHandler;
import app.dialog4.DialogKeyListeners;

import com.velnoza.enhancefox.cn.R;

public class VideoProcessBusyDialog extends BaseDialog<VideoProcessBusyDialog> {

    public TextView okBtn;

    public VideoProcessBusyDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeyListeners.BUSY_VIDEO);
    }

    @Override
    public View createContentView() {
        // Inflated with attachToRoot false, so contentLayout only supplies layout parameters and
        // the view is returned for the caller to place.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_video_pro_enhance_process_busy, contentLayout, false);
        okBtn = view.findViewById(R.id.ok_btn);
        return view;
    }

    @Override
    public void setupContent() {
        okBtn.setOnClickListener(new ClickHandler(this));
    }
}
