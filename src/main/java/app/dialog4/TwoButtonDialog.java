/*
 * The four strings are fixed at construction, while both listeners are public fields that can be
 * set any time before a click, since each click reads the field at that moment. createContentView
 * finds the views, and setupContent writes the texts and wires both buttons through onAction.
 */
package app.dialog4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Two-button question: an optional title, the message, and a left and a right button with the
 * given texts. The left button runs confirmListener, the right one cancelListener; a button
 * whose listener is null just closes the dialog.
 */
public class TwoButtonDialog extends BaseDialog<TwoButtonDialog> {
    public final String title;
    public final String content;
    public final String leftText;
    public final String rightText;
    public TextView titleText;
    public TextView contentText;
    public TextView leftButton;
    public TextView rightButton;
    public DialogListener confirmListener;
    public DialogListener cancelListener;

    public TwoButtonDialog(Context context, String title, String content, String leftText, String rightText) {
        super(context);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog3, contentLayout, false);
        titleText = view.findViewById(R.id.tv_title);
        contentText = view.findViewById(R.id.tv_content);
        leftButton = view.findViewById(R.id.tv_left);
        rightButton = view.findViewById(R.id.tv_right);
        return view;
    }

    @Override
    public void setupContent() {
        // An empty or null title hides the title row, e.g. "" gives GONE and "Delete?" gives
        // VISIBLE.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleText.setText(title);
        contentText.setText(content);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // Both buttons call onConfirm on their listener; the right one only differs by using
        // cancelListener.
        leftButton.setOnClickListener(v -> onAction(confirmListener));
        rightButton.setOnClickListener(v -> onAction(cancelListener));
    }

    private void onAction(DialogListener listener) {
        if (listener != null) {
            // A set listener is not followed by dismiss here, so the listener has to close the
            // dialog itself if it should go.
            listener.onConfirm();
        } else {
            dismiss();
        }
    }
}
