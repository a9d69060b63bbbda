/*
 * Rebuilds the refund form's list of reasons from a response, with one tappable row for each
 * reason that has non-empty short text. Each row's click listener passes its text to a selection
 * callback. The callback copies the text into both reason labels, toggles the duplicate-charge
 * tip, closes the reason panel if it is open and refreshes the submit button's state. Runs on the
 * UI thread.
 */
package app.feedback.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;

import app.callback4.ResultCallback;

import app.feedback.widget.ReasonClickListener;
import app.feedback.widget.ReasonItemView;

public class BuildReasonViewsRunnable implements Runnable {

    public final RefundFormActivity activity;
    public final WechatRefundReasonResponse response;

    public BuildReasonViewsRunnable(RefundFormActivity activity, WechatRefundReasonResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // 生成原因
        activity.reasonContainer.removeAllViews();
        for (int i = 0; i < response.reasons.size(); i++) {
            WechatRefundReasonResponse.WechatRefundReasonConfig config = response.reasons.get(i);
            // Reasons without short text get no row but still count toward the index. If the final
            // entry is skipped, no row gets the last-row margin.
            if (TextUtils.isEmpty(config.shortText)) {
                continue;
            }

            ReasonItemView view = new ReasonItemView(activity, activity.reasonContainer);
            String text = config.shortText;
            boolean last = i == response.reasons.size() - 1;

            ResultCallback selectCallback = new ResultCallback() {
                @Override
                public void onResult(Object res) {
                    String text = (String) res;
                    activity.reasonText.setText(text);
                    activity.selectedReasonText.setText(text);
                    // The tip shows only when the chosen text equals that exact reason string, and
                    // any other selection hides it.
                    activity.duplicateChargeTip.setVisibility("重复扣款".equals(text) ? View.VISIBLE : View.GONE);
                    if (activity.reasonPanel.getVisibility() == View.VISIBLE) {
                        activity.showReasonPanel(false);
                    }
                    activity.submitButton.setSelected(activity.isFormComplete(false));
                }
            };

            if (last) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.itemView.getLayoutParams();
                params.bottomMargin = params.topMargin;
                view.itemView.requestLayout();
            }

            view.textView.setText(text);
            view.itemView.setOnClickListener(new ReasonClickListener(view, selectCallback, text));
        }
    }
}
