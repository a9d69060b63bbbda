package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Tip about the details of an enhanced photo, shown from the main page. detailText is the text
 * shown; set before the first show, or on detailTextView once the view exists. Its button closes
 * the dialog.
 */
public class DetailTipsDialog extends BaseDialog<DetailTipsDialog> {
    public MainListener listener;
    public String detailText;
    public TextView detailTextView;
    public View okButton;

    public DetailTipsDialog(Context context, MainListener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_tips_dialog, contentLayout, false);
        detailTextView = view.findViewById(R.id.tv_content);
        okButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        detailTextView.setText(detailText);
        okButton.setOnClickListener(v -> dismiss());
    }

    /** Owner on the main page; the dialog calls nothing on it. */
    public interface MainListener {
    }
}
