package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;


/**
 * Error message with one button that closes it.
 */
public class ErrorDialog extends BaseDialog<ErrorDialog> {
    public static final int DEFAULT_VALUE = 0;

    public final String message;
    public View closeButton;

    public ErrorDialog(Context context, String message) {
        super(context);
        this.message = message;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_error, contentLayout, false);
        TextView messageText = view.findViewById(R.id.tv_content);
        messageText.setText(message);
        closeButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        closeButton.setOnClickListener(v -> dismiss());
    }
}
