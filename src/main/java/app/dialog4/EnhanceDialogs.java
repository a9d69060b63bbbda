package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Rating prompt with the texts its caller sets: a message, an ok and a no button. Ok closes the
 * dialog and calls callback.onRate(), no closes it and calls callback.onDismiss(). Type 0 shows
 * the stars above the message, type 1 the message alone.
 */
public class EnhanceDialogs extends BaseDialog<EnhanceDialogs> {
    public Callback callback;
    public int type;
    public String content;
    public String okText;
    public String noText;
    public View starsImage;
    public TextView contentText;
    public TextView okButton;
    public TextView noButton;

    public EnhanceDialogs(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.rate_content_dialog, contentLayout, false);
        starsImage = view.findViewById(R.id.iv_stars);
        contentText = view.findViewById(R.id.tv_content);
        okButton = view.findViewById(R.id.tv_ok);
        noButton = view.findViewById(R.id.tv_no);
        return view;
    }

    @Override
    public void setupContent() {
        starsImage.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        contentText.setText(content);
        okButton.setText(okText);
        noButton.setText(noText);
        okButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onRate();
            }
        });
        noButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onDismiss();
            }
        });
    }

    public void setContent(String content, String okText, String noText) {
        this.content = content;
        this.okText = okText;
        this.noText = noText;
    }

    public interface Callback {
        void onRate();

        void onDismiss();
    }
}
