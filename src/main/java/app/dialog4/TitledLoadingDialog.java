/*
 * Inflates the loading layout and keeps the text in a field, so setText works both before and
 * after the views exist. setupContent applies a text stored earlier, and setText writes straight
 * to the view once it is there.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ViewClickListener;

/**
 * Loading spinner with an optional line of text; only its close button dismisses it.
 */
public class TitledLoadingDialog extends BaseDialog<TitledLoadingDialog> {
    public TextView titleText;
    public View closeButton;
    public String text;

    public TitledLoadingDialog(Context context) {
        super(context);
        widthRatio = 0;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, contentLayout, false);
        titleText = view.findViewById(R.id.tv_dialog_loading_title);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        closeButton.setOnClickListener(new ViewClickListener(this));
        // Null means setText was never called, so the layout's own title text stays.
        if (text != null) {
            titleText.setText(text);
        }
    }

    public void setText(String text) {
        this.text = text;
        // Before createContentView the view is still null; the text then waits in the field for
        // setupContent.
        if (titleText != null) {
            titleText.setText(text);
        }
    }
}
