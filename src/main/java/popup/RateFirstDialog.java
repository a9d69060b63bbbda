package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Thanks the user after rating; content is the text shown, set before the dialog is first shown.
 * Its button closes it.
 */
public class RateFirstDialog extends BaseDialog<RateFirstDialog> {
    public String content;
    public TextView contentText;
    public View okButton;

    public RateFirstDialog(Context context) {
        super(context);
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.rate_first_dialog, contentLayout, false);
        contentText = view.findViewById(R.id.tv_content);
        okButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        contentText.setText(content);
        okButton.setOnClickListener(v -> dismiss());
    }
}
