/*
 * Takes both resource ids at construction and applies them while the view is built, so the icon
 * and message are fixed once the content exists. The only action is the ok button, which closes
 * the dialog.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Tip about a share code: an icon, the message and an ok button that closes it.
 */
public class IncorrectCodeDialog extends BaseDialog<IncorrectCodeDialog> {
    /**
     * A string resource id handed to setText, not literal text.
     */
    public final int messageRes;
    public final int iconRes;
    public TextView okButton;

    public IncorrectCodeDialog(Context context, int messageRes, int iconRes) {
        super(context);
        this.messageRes = messageRes;
        this.iconRes = iconRes;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.incorrect_code_dialog, contentLayout, false);
        ImageView iconImage = view.findViewById(R.id.iv_icon);
        iconImage.setImageResource(iconRes);
        TextView messageText = view.findViewById(R.id.tv_content);
        messageText.setText(messageRes);
        okButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(v -> dismiss());
    }
}
