/*
 * Shows the first confirmation step as a two-button dialog whose body text has one substring
 * tinted blue. The views are stored in createContentView and wired in setupContent to
 * PrivacyStep1Listener, with action 0 for cancel and 1 for confirm; confirm reaches the stored
 * callback.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog3.BaseDialog;

import com.velnoza.enhancefox.cn.R;

public class PrivacyStep1Dialog extends BaseDialog<PrivacyStep1Dialog> {
    public PrivacyStep1Dialog.PrivacyStep1Callback callback;

    public PrivacyStep1Dialog(@NonNull Context context, PrivacyStep1Dialog.PrivacyStep1Callback callback) {
        super(context);
        this.callback = callback;
        this.setCanceledOnTouchOutside(false);
    }

    public TextView contentText;
    public TextView cancelButton;
    public TextView okButton;

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_cancel_privacy_step1, this.contentLayout, false);
        this.contentText = view.findViewById(R.id.tvContent);
        this.cancelButton = view.findViewById(R.id.btnCancel);
        this.okButton = view.findViewById(R.id.btnOk);
        return view;
    }

    @Override
    public void setupContent() {
        String itemString = getContext().getString(R.string.dialog_cancel_privacy_step1_content);
        SpannableString stringBuilder = new SpannableString(itemString);

        String redString = getContext().getString(R.string.dialog_cancel_privacy_step1_content_red);
        // Only the first occurrence is tinted, and the highlight string must occur in the content,
        // since a -1 start makes setSpan reject the range. A 4-character match at index 10 covers
        // 10 to 14.
        int startIndex =  itemString.indexOf(redString);
        int endIndex = startIndex + redString.length();
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#007cff")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.contentText.setText(stringBuilder);
        this.cancelButton.setOnClickListener(new PrivacyStep1Listener(this, 0));
        this.okButton.setOnClickListener(new PrivacyStep1Listener(this, 1));
    }

    /**
     * onConfirm is invoked by the step listeners once the dialog has been dismissed.
     */
    public interface PrivacyStep1Callback {
        void onConfirm();
    }
}
