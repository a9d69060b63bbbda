/*
 * Handles the refund-reasons result and builds the reason rows on the UI thread. A non-empty
 * response is cached as JSON in reason.json under the data directory before use. A null or empty
 * response falls back to that cached file, and if the file is missing, unparsable or empty, no
 * rows are built.
 */
package app.feedback.ui;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;
import com.prilaren.utils.FileUtil;
import com.prilaren.utils.JsonUtil;

import app.callback4.ResultCallback;

import java.io.File;

public class RefundReasonLoadCallback implements ResultCallback {

    public final RefundFormActivity activity;

    public RefundReasonLoadCallback(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object res) {
        WechatRefundReasonResponse response = (WechatRefundReasonResponse) res;
        if (response == null
                || null == response.reasons
                || response.reasons.isEmpty()) {
            File file = new File(activity.dataDirPath + "/reason.json");
            if (file.exists()) {
                String text = FileUtil.readFile(file.getAbsolutePath());
                // Parse errors are only printed and leave response2 null, which the check below
                // treats as no data.
                WechatRefundReasonResponse response2 = null;
                try {
                    response2 = JsonUtil.readValue(text, WechatRefundReasonResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response2 != null
                        && null != response2.reasons
                        && !response2.reasons.isEmpty()) {
                    // 使用本地的原因数据生成原因内容并展示
                    activity.runOnUi(new BuildReasonViewsRunnable(activity, response2));
                }
            }

        } else {
            String json = null;
            try {
                // If serialization fails, the cache is not updated, but the fresh reasons are
                // still shown.
                json = JsonUtil.writeValueAsString(response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (json != null) {
                FileUtil.writeFile(json, activity.dataDirPath + "/reason.json");
            }
            activity.runOnUi(new BuildReasonViewsRunnable(activity, response));
        }
    }
}
