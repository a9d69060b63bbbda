/*
 * Action callback that opens the refund form from the feedback screen with a plain intent carrying
 * no extras. As a result, LoadRefundInfoRunnable reads FROM_TYPE as 0 there.
 */
package app.feedback.ui;

import android.content.Intent;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.RefundFormActivity;

import listener.ActionCallback;

public class OpenRefundFormCallback implements ActionCallback {

    public final FeedbackActivity activity;

    public OpenRefundFormCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // 打开退款表单界面
        Intent intent = new Intent(activity, RefundFormActivity.class);
        activity.startActivity(intent);
    }

}
