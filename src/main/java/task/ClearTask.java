package task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.feedback.refund.model.WechatRefundProgress;
import com.weltetec.moledetect.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import listener.ActionCallback;

/**
 * One step row of a refund request's progress bar, inserted into the bar at index. The row shows
 * what the step says and when it was made; the newest step is marked selected, and a refused step
 * can offer a "check again" button.
 */
public class ClearTask {
    public final Context context;
    public final LinearLayout container;
    public final int index;

    public ClearTask(Context context, LinearLayout container, int index) {
        this.context = context;
        this.container = container;
        this.index = index;
    }

    /**
     * processing shows the step as still under review, with no time. Otherwise the text follows
     * the status (0 waiting, 1 refunded, other refused with its short text) and the time is the
     * step's gmtCreate. listener is told when the "check again" button is tapped.
     */
    @SuppressLint("SimpleDateFormat")
    public void bind(WechatRefundProgress progress, boolean processing, boolean showCheckAgainBtn,
                     ActionCallback listener, boolean first) {
        View row = LayoutInflater.from(context).inflate(R.layout.adlib_view_item_refund_step, container, false);
        ImageView iconView = row.findViewById(R.id.iv_step_icon);
        TextView titleView = row.findViewById(R.id.tv_step_title);
        TextView timeView = row.findViewById(R.id.tv_step_time);
        TextView checkAgainView = row.findViewById(R.id.tv_check_again);

        String title;
        if (processing || progress.progressStatus == 0) {
            title = context.getString(R.string.text_wait_check_title);
        } else if (progress.progressStatus == 1) {
            title = context.getString(R.string.text_refund_suc);
        } else if (!TextUtils.isEmpty(progress.shortText)) {
            title = progress.shortText;
        } else {
            title = context.getString(R.string.text_refuse_refund);
        }
        titleView.setText(title);

        if (processing) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(progress.gmtCreate)));
        }

        iconView.setImageResource(first ? R.drawable.feedback_icon_now : R.drawable.feedback_icon_await);
        row.setSelected(first);

        if (showCheckAgainBtn) {
            checkAgainView.setVisibility(View.VISIBLE);
            checkAgainView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAction();
                }
            });
        } else {
            checkAgainView.setVisibility(View.GONE);
        }

        // Rows before the bar's fixed tail keep the order of the entries.
        container.addView(row, Math.min(index, container.getChildCount()));
    }
}
