/*
 * Builds the consent dialog: a title, a formatted notice whose two bracketed titles link to
 * PrivacyDetailActivity, a checkbox line with the same links, and cancel and confirm buttons
 * handled by PrivacyDialogListener. The checkbox and confirm button share a selected state that
 * the listener flips, and the listener writes agreed just before dismissing. Dismissal goes to a
 * DismissListener built with this dialog. createContentView must run before setupContent, which
 * uses the views it stores.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.PrivacyDetailActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtil;

import app.callback3.DismissListener;
import app.dialog3.BaseDialog;

public class PrivacyDialog extends BaseDialog<PrivacyDialog> {

    public PrivacyDialog.PrivacyDialogCallback callback;

    public TextView tipText;
    public TextView cancelButton;
    public TextView okButton;
    public TextView titleText;
    public ImageView agreeCheckbox;
    public TextView agreeText;

    /**
     * Written by PrivacyDialogListener before dismissal: true after confirming with the box
     * ticked, false after cancel.
     */
    public boolean agreed;

    public PrivacyDialog(Context context, PrivacyDialog.PrivacyDialogCallback callback) {
        super(context);
        this.callback = callback;
        this.setCanceledOnTouchOutside(false);

        setOnDismissListener(new DismissListener(this));
    }

    /**
     * Read from the application context as each instance initializes; the app name is passed as
     * both format arguments.
     */
    public String tipFormat = BaseApplication.appContext.getString(R.string.cn_privacy_dialog_tip);

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_cn_privacy, this.contentLayout, false);
        this.tipText = view.findViewById(R.id.tip_text);
        this.cancelButton = view.findViewById(R.id.cancel_btn);
        this.okButton = view.findViewById(R.id.ok_btn);
        this.titleText = view.findViewById(androidx.appcompat.R.id.title);
        this.agreeCheckbox = view.findViewById(R.id.btn_agree);
        this.agreeText = view.findViewById(R.id.tv_privacy_agree);
        return view;
    }

    @Override
    public void setupContent() {
        String appName = AppUtil.getAppName();
        // Null or empty names fall back to a fixed name.
        if (TextUtils.isEmpty(appName)) {
            appName = "狸清照老照片修复增强安卓版App";
        }
        this.titleText.setText("使用授权温馨提示");
        String stringBuilder = String.format(this.tipFormat, appName, appName);
        SpannableString spannableString = new SpannableString(stringBuilder);
        // Needed for the ClickableSpans to receive taps; without it the links only draw.
        this.tipText.setMovementMethod(LinkMovementMethod.getInstance());
        // The notice must contain 《, 》和 and 》，, else indexOf gives -1 and setSpan rejects the
        // range. For 'A《X》和《Y》，B' the spans cover 1 to 4, which is 《X》, and 5 to 8, which is 《Y》;
        // each +1 takes in the closing bracket.
        spannableString.setSpan(new PrivacyPolicySpan(), stringBuilder.indexOf("《"), stringBuilder.indexOf("》和") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UserAgreementSpan(), stringBuilder.indexOf("和《") + 1, stringBuilder.indexOf("》，") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.tipText.setText(spannableString);
        this.cancelButton.setOnClickListener(new PrivacyDialogListener(this, 0));
        this.okButton.setOnClickListener(new PrivacyDialogListener(this, 1));

        String checkboxTip = this.getContext().getString(R.string.cn_privacy_agree_tip);
        SpannableString checkboxSpan = new SpannableString(checkboxTip);
        this.agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        checkboxSpan.setSpan(new PrivacyDialog.PrivacyPolicySpan(), checkboxTip.indexOf("《"), checkboxTip.indexOf("》和") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The agreement link starts at the first 《用户协议》 and spans its six characters, brackets
        // included.
        int agreementIndex = checkboxTip.indexOf("《用户协议》");
        checkboxSpan.setSpan(new PrivacyDialog.UserAgreementSpan(), agreementIndex, agreementIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeText.setText(checkboxSpan);
        // Action 2 flips this view and the confirm button together, which is what the confirm
        // check reads.
        this.agreeCheckbox.setOnClickListener(new PrivacyDialogListener(this, 2));

    }

    public interface PrivacyDialogCallback {
    }

    /**
     * Opens PrivacyDetailActivity with isPrivacy true; UserAgreementSpan passes false.
     */
    public class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View v) {
            Intent intent = new Intent(getContext(), PrivacyDetailActivity.class);
            intent.putExtra("isPrivacy", true);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Opaque blue and no underline, applied over the default link paint from the super
            // call.
            ds.setColor(0xff0099FF);
            ds.setUnderlineText(false);
        }
    }

    public class UserAgreementSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View v) {
            Intent intent = new Intent(getContext(), PrivacyDetailActivity.class);
            intent.putExtra("isPrivacy", false);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xff0099FF);
            ds.setUnderlineText(false);
        }
    }

}
