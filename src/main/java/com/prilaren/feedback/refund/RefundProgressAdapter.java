/*
 * Binds refund progress records to RecyclerView rows. Callers assign progressList and callback
 * directly. onCreateViewHolder inflates each row and stores the parent's context, which setData
 * later uses for strings and for building step views. Each row shows the order number, a status
 * title taken from the first progress entry, and the creation time of the last entry. Each entry
 * before the last adds one or two step views to the progress bar through ClearTask. The callback
 * is read only when a step's click listener fires, so replacing it also affects rows that are
 * already bound.
 */
package com.prilaren.feedback.refund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltetec.moledetect.R;
import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.feedback.refund.model.WechatRefundProgress;
import com.prilaren.feedback.refund.model.WechatRefundProgressDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.callback4.ResultCallback;

import task.ClearTask;

public class RefundProgressAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which getItemCount reports as zero rows, so onBindViewHolder is never asked for
     * a position in a null list.
     */
    public List<WechatRefundProgressDto> progressList;
    /**
     * Null until the first row is created; setData relies on it being set by then.
     */
    public Context context;
    public ResultCallback<WechatRefund> callback;

    @Override
    public int getItemCount() {
        return progressList == null ? 0 : progressList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns a ProgressViewHolder, so this check passes for every
        // row.
        if (holder instanceof ProgressViewHolder) {
            WechatRefundProgressDto refundProgressDto = progressList.get(position);
            ((ProgressViewHolder) holder).setData(refundProgressDto);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adlib_view_item_refund_progress, parent, false);
        return new ProgressViewHolder(itemView);
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNumView;  //订单号
        public TextView checkStatusView;  //请求状态描述
        public LinearLayout progressBarLayout;    //进度条布局
        public TextView waitCheckTimeView; //进度框下时间
        public TextView submitTimeView; //等待审核里时间
        public ImageView checkIconView;
        /**
         * The status text colors from the layout, kept so a recycled holder that was recolored
         * green or red can be reset for the waiting status.
         */
        private final ColorStateList defaultStatusColors;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNumView = itemView.findViewById(R.id.tv_order_num);
            checkStatusView = itemView.findViewById(R.id.tv_check_status);
            progressBarLayout = itemView.findViewById(R.id.ll_progress_bar);
            waitCheckTimeView = itemView.findViewById(R.id.tv_wait_check_time);
            submitTimeView = itemView.findViewById(R.id.tv_submit_time);
            checkIconView = itemView.findViewById(R.id.iv_check);
            // Read here, before setData calls setTextColor, so it reflects the layout's own
            // colors.
            defaultStatusColors = checkStatusView.getTextColors();
        }

        // the adapter's current callback, read when a listener fires
        ResultCallback<WechatRefund> getCallback() {
            return callback;
        }

        public void setData(WechatRefundProgressDto progressDto) {
            // A null record returns early and leaves whatever the recycled holder showed before.
            if (progressDto == null) {
                return;
            }
            WechatRefund refund = progressDto.refund;
            // The order number is blanked when the refund is missing so a recycled row doesn't
            // keep old text.
            if (refund != null) {
                orderNumView.setText(refund.wxorderNum);
            } else {
                orderNumView.setText("");
            }

            // Removes children from the front until only the last two remain, so step views from
            // an earlier bind don't pile up when the holder is reused.
            while (progressBarLayout.getChildCount() > 2) {
                progressBarLayout.removeView(progressBarLayout.getChildAt(0));
            }

            List<WechatRefundProgress> refundProgressList = progressDto.refundProgressList;
            // With no entries, the texts are cleared, but the icon keeps its previous image.
            if (refundProgressList == null || refundProgressList.isEmpty()) {
                checkStatusView.setText("");
                submitTimeView.setText("");
                waitCheckTimeView.setText("");
                return;
            }
            // Counts the step views created so far and is passed to each ClearTask; a pending
            // entry advances it twice.
            int index = 0;

            // A null entry is skipped but still uses its position. If entry 0 is null, the title
            // keeps its previous text; if the last is null, the times do too.
            for (int i = 0; i < refundProgressList.size(); i++) {
                WechatRefundProgress refundProgress = refundProgressList.get(i);
                if (refundProgress == null) {
                    continue;
                }
                // Only the first entry sets the title: status 0 shows the waiting text in the
                // default color, status 1 shows the success text in green, and any other status is
                // treated as a refusal.
                if (i == 0) {
                    //标题
                    if (refundProgress.progressStatus == 0) {
                        checkStatusView.setText(context.getString(R.string.text_wait_check_title));
                        checkStatusView.setTextColor(defaultStatusColors);
                    } else if (refundProgress.progressStatus == 1) {
                        checkStatusView.setText(context.getString(R.string.text_refund_suc));
                        checkStatusView.setTextColor(Color.parseColor("#10CB4E"));
                    } else {
                        // Only the part of shortText before the first underscore is shown, so
                        // "A_B" shows "A". It is red only when that part equals the refusal
                        // string, otherwise a neutral color.
                        String refuseTitle = context.getString(R.string.text_refuse_refund);
                        String shortText = refundProgress.shortText;
                        if (TextUtils.isEmpty(shortText)) {
                            checkStatusView.setText(refuseTitle);
                            checkStatusView.setTextColor(Color.parseColor("#F92250"));
                        } else {
                            int index1 = shortText.indexOf("_");
                            if (index1 != -1) {
                                shortText = shortText.substring(0, index1);
                            }
                            checkStatusView.setText(shortText);
                            if (TextUtils.equals(shortText, refuseTitle)) {
                                checkStatusView.setTextColor(Color.parseColor("#F92250"));
                            } else {
                                checkStatusView.setTextColor(Color.parseColor("#54576C"));
                            }
                        }
                    }
                }

                // The last entry only sets the two time views and the icon, then skips step
                // creation. Because the title check runs first, a one-entry list still gets its
                // title.
                if (i == refundProgressList.size() - 1) { //需要设置的是提交时间/等待检查时间
                    // gmtCreate is read as epoch milliseconds and formatted in the device's
                    // default locale and time zone.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String time = sdf.format(new Date(refundProgress.gmtCreate));
                    submitTimeView.setText(time);
                    waitCheckTimeView.setText(time);
                    // A list of 1 entry shows the "now" icon; 3 entries show the "await" icon.
                    int resId = refundProgressList.size() > 1 ? R.drawable.feedback_icon_await : R.drawable.feedback_icon_now;
                    checkIconView.setImageResource(resId);
                    continue;
                }

                // Steps come only from entries before the last. For statuses [2, 0, 1], entry 0
                // adds one view with the click listener and the check-again flag at index 0. Entry
                // 1 adds views at indexes 1 and 2. Entry 2 only sets the times.
                if (refundProgress.progressStatus == 0) {
                    //正在处理中
                    new ClearTask(context, progressBarLayout, index++).bind(refundProgress, true, false, null, i == 0);
                    // Second view for the same pending entry; its flags are all false, including
                    // the first-entry flag.
                    new ClearTask(context, progressBarLayout, index++).bind(refundProgress, false, false, null, false);
                } else if (refundProgress.progressStatus == 1) {
                    //完成
                    new ClearTask(context, progressBarLayout, index++).bind(refundProgress, false, false, null, i == 0);
                } else {
                    //第一条
                    boolean showCheckAgainBtn = i == 0;
                    //退款失败
                    new ClearTask(context, progressBarLayout, index++).bind(refundProgress, false, showCheckAgainBtn,
                            new RefundClickListener(ProgressViewHolder.this, refund),
                            i == 0);
                }
            }

        }
    }
}
