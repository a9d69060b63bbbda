/*
 * Dialog for layout dialog5, 290 dp wide, with a close button, a login button and an underlined
 * feedback link, each with its action built in rather than supplied by the caller. Login and
 * feedback both dismiss the dialog and, when the activity it was built with is a
 * BaseBillingActivity, clear that activity's loggingIn flag before acting. Login calls
 * WxBillingManager's wxLogin. Feedback stores -1 under an SpUtil key and launches the feedback
 * screen on that activity, the same steps as DialogButtonListener's default branch.
 */
package billing.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.wechatpay.WxBillingManager;
import com.velnoza.wxbillingdialog.BaseBillingActivity;
import com.prilaren.feedback.FeedbackChannel;

import app.feedback.ui.FeedbackLauncher;

public class WxLoginFeedbackDialog extends BaseDialog {
    public Activity activity;
    public TextView closeButton;
    public TextView feedbackButton;
    public LinearLayout wxLoginButton;

    public WxLoginFeedbackDialog(@NonNull Activity activity) {
        super(activity, R.layout.dialog5, AppUtils.dpToPx(290.0f), -2, false, true);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.closeButton = (TextView) findViewById(com.weltetec.moledetect.R.id.btn_close);
        this.wxLoginButton = (LinearLayout) findViewById(R.id.btn_wxlogin);
        this.feedbackButton = (TextView) findViewById(R.id.btn_feedback);
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the feedback text is drawn underlined.
        this.feedbackButton.getPaint().setFlags(8);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxLoginFeedbackDialog.this.dismiss();
            }
        });
        this.wxLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxLoginFeedbackDialog.this.dismiss();
                Activity activity = WxLoginFeedbackDialog.this.activity;
                // loggingIn is cleared before wxLogin is called. The flag exists only on
                // BaseBillingActivity, so any other activity skips this step.
                if (activity instanceof BaseBillingActivity) {
                    ((BaseBillingActivity) activity).loggingIn = false;
                }
                WxBillingManager.getInstance().wxLogin();
            }
        });
        this.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxLoginFeedbackDialog.this.dismiss();
                Activity activity = WxLoginFeedbackDialog.this.activity;
                if (activity instanceof BaseBillingActivity) {
                    ((BaseBillingActivity) activity).loggingIn = false;
                }
                SpUtil.putInt2("SP_CN_UNREAD_FEEDBACK_MSG_ACOUNT", -1);
                FeedbackChannel channel = FeedbackLauncher.channel;
                // The launch uses the activity passed to the constructor, not the dialog's
                // context.
                FeedbackLauncher.SingletonHolder.instance.launch(WxLoginFeedbackDialog.this.activity);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
