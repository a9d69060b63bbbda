/*
 * Sets the message while inflating the tip layout and keeps okButton so handleClick can tell which
 * view was clicked. setupContent reads that field, so it must run after createContentView.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Video tip: the given message and an ok button; ClickHandler action 5 hands its click back to
 * handleClick, which closes the tip.
 */
public class ViewHelper extends BaseDialog<ViewHelper> {
    public final String message;
    public View okButton;

    public ViewHelper(Context context, String message) {
        super(context);
        this.message = message;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.video_tip_dialog, contentLayout, false);
        TextView messageText = view.findViewById(R.id.tv_content);
        messageText.setText(message);
        okButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(new ClickHandler(this));
    }

    /**
     * Any view other than okButton, including null, leaves the dialog open.
     */
    public static void handleClick(ViewHelper dialog, View view) {
        if (view == dialog.okButton) {
            dialog.dismiss();
        }
    }
}
