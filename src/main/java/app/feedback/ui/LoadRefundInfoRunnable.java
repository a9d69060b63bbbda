/*
 * Restores saved refund details into the refund form. The FROM_TYPE intent extra picks the source.
 * A value of 0, also the default when the extra is absent, reads a JSON file from the app data
 * directory, but only when the stored history flag is set. A value of 1 takes a serialized object
 * from the intent. The fill-in step is then posted to the UI thread and does nothing if no refund
 * was loaded.
 */
package app.feedback.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.weltetec.moledetect.R;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.utils.FileUtil;
import com.prilaren.utils.JsonUtil;

public class LoadRefundInfoRunnable implements Runnable {

    public final RefundFormActivity activity;

    public LoadRefundInfoRunnable(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fromType = activity.getIntent().getIntExtra("FROM_TYPE", 0);
        if (activity.fromType == 0) {
            // 从本地缓存中恢复退款信息
            activity.sharedPreferences = activity.getSharedPreferences("SP_NAME", Activity.MODE_PRIVATE);
            boolean fromHistory = activity.sharedPreferences.getBoolean("REFUND_HISTORY", false);

            // Read or parse failures are only printed and leave wechatRefund unchanged, so the
            // form is not filled from the file.
            if (fromHistory && !TextUtils.isEmpty(activity.dataDirPath)) {
                try {
                    String refundJson = FileUtil.readFile(activity.dataDirPath + "/adrefund/wxrefund.json");
                    activity.wechatRefund = JsonUtil.readValue(refundJson, WechatRefund.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (activity.fromType == 1) {
            // 从跳转参数中读取退款信息
            activity.wechatRefund = (WechatRefund) activity.getIntent().getSerializableExtra("WX_REFUND");
        }

        activity.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (activity.wechatRefund != null) {
                    activity.reasonText.setText(activity.wechatRefund.refundReason);
                    activity.selectedReasonText.setText(activity.wechatRefund.refundReason);
                    activity.detailEditText.setText(activity.wechatRefund.refundReasonDetail);
                    // The counter is computed from the text just set, so it matches what the field
                    // holds.
                    activity.detailCountText.setText(activity.getString(R.string.text_details_num, activity.detailEditText.getText().length()));
                    // Image groups are filled by tasks posted to their layouts, so they run in a
                    // later UI pass after these text fields are set.
                    activity.otherImageLayout.post(new RefundOtherPicsTask(activity));
                    activity.dealImageLayout.post(new RefundDealPicsTask(activity));

                    activity.orderNumEditText.setText(activity.wechatRefund.wxorderNum);
                    // A zero amount means none was entered, so the field stays blank and the unit
                    // label is hidden. For example, 12.5f shows "12.5" with the unit visible.
                    String moneyStr = (activity.wechatRefund.wxorderMoney == 0f) ? "" :
                            String.valueOf(activity.wechatRefund.wxorderMoney);
                    activity.moneyEditText.setText(moneyStr);
                    activity.moneyUnitView.setVisibility(TextUtils.isEmpty(moneyStr) ? View.GONE : View.VISIBLE);

                    activity.wxidEditText.setText(activity.wechatRefund.wxid);
                    activity.submitButton.setSelected(activity.isFormComplete(false));
                }
            }
        });
    }

}
