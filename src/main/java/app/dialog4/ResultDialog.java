package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ViewClickListener;

/**
 * Result message with one button that closes it.
 */
public class ResultDialog extends BaseDialog<ResultDialog> {
    public static final int DEFAULT_VALUE = 0;

    public final String message;
    public View closeButton;

    public ResultDialog(Context context, String message) {
        super(context);
        this.message = message;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.result_dialog, contentLayout, false);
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
