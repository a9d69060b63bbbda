package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ViewClickListener;

/**
 * Notice with one button that closes it (ViewClickListener kind 15); ExitDialog, ResultDialog,
 * TipDialog, SimpleDialog and ErrorDialog show the same with their own click listener.
 */
public class NoticeDialog extends BaseDialog<NoticeDialog> {
    public static final int DEFAULT_VALUE = 0;

    public final String message;
    public View closeButton;

    public NoticeDialog(Context context, String message) {
        super(context);
        this.message = message;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.notice_dialog, contentLayout, false);
        TextView messageText = view.findViewById(R.id.tv_content);
        messageText.setText(message);
        closeButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        closeButton.setOnClickListener(new ViewClickListener(this));
    }
}
