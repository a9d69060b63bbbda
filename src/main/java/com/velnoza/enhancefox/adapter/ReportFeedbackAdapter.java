/*
 * Displays a user's submitted reports and their review outcome in a RecyclerView, with one row per
 * ReportInfoVO in the public reportList that callers fill. onCreateViewHolder inflates the row
 * layout, checks that every child view exists, and wraps them in a binding held by
 * ReportViewHolder. A full bind through bindReport writes the labelled report ID, type, time,
 * problem list, link and description. It also picks a result message from messageTemplates by
 * report type and auditStatus, sets the status badge, and attaches fold listeners to the two
 * toggle views. Each item's unfold flag holds the detail section's fold state; applyUnfoldState
 * reads it by adapter position, and a bind with a non-empty payload reruns only that step.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ItemReportFeedbackBinding;
import com.velnoza.enhancefox.http.resposeBean.ReportQueryListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.listener.ReportFoldClickListener;

/**
 * Declared against the raw RecyclerView.Adapter, so the bind methods receive the base ViewHolder
 * and cast it to ReportViewHolder, the only holder type onCreateViewHolder creates.
 */
public class ReportFeedbackAdapter extends RecyclerView.Adapter {
    /**
     * Backing data for the rows, exposed directly; the adapter reads from it but never adds to it,
     * so callers add items and notify the adapter themselves. A null element makes bindReport
     * leave that row's views as they were.
     */
    public List<ReportQueryListResponse.ReportInfoVO> reportList;
    /**
     * Starts with an empty list, so getItemCount returns 0 until items are added.
     */
    public ReportFeedbackAdapter(Context context) {
        reportList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, as RecyclerView requires, so the parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_feedback, parent, false);
        // Holds the id being looked up; after a break it names the first child that could not be
        // found.
        int id;
        // Resolves every child view; the id of the first one that is missing is reported below
        missingId: {
            id = R.id.clDetailMessage;
            ConstraintLayout clDetailMessage = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (clDetailMessage == null) break missingId;
            id = R.id.clStateDetail;
            ConstraintLayout clStateDetail = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (clStateDetail == null) break missingId;
            id = R.id.clTopMessage;
            ConstraintLayout clTopMessage = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (clTopMessage == null) break missingId;
            id = R.id.ivStateDetail;
            ImageView ivStateDetail = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivStateDetail == null) break missingId;
            id = R.id.rlMain;
            RelativeLayout rlMain = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (rlMain == null) break missingId;
            id = R.id.rlStateDetail1;
            RelativeLayout rlStateDetail1 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (rlStateDetail1 == null) break missingId;
            id = R.id.tvCheckDetail;
            TextView tvCheckDetail = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvCheckDetail == null) break missingId;
            id = R.id.tvDealResult;
            TextView tvDealResult = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvDealResult == null) break missingId;
            id = R.id.tvDetail;
            TextView tvDetail = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvDetail == null) break missingId;
            id = R.id.tvLink;
            TextView tvLink = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvLink == null) break missingId;
            id = R.id.tvQuestionDescription;
            TextView tvQuestionDescription = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvQuestionDescription == null) break missingId;
            id = R.id.tvQuestions;
            TextView tvQuestions = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvQuestions == null) break missingId;
            id = R.id.tvReportId;
            TextView tvReportId = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvReportId == null) break missingId;
            id = R.id.tvReportTime;
            TextView tvReportTime = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvReportTime == null) break missingId;
            id = R.id.tvReportType;
            TextView tvReportType = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvReportType == null) break missingId;
            id = R.id.tvState;
            TextView tvState = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvState == null) break missingId;
            id = R.id.tvStateDetail;
            TextView tvStateDetail = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvStateDetail == null) break missingId;
            id = R.id.tvStateDetail2;
            TextView tvStateDetail2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvStateDetail2 == null) break missingId;
            id = R.id.tvStateDetail3;
            TextView tvStateDetail3 = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvStateDetail3 == null) break missingId;
            id = R.id.tvUnfold;
            TextView tvUnfold = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvUnfold == null) break missingId;
            id = R.id.vPlaceWhite;
            View vPlaceWhite = ViewBindings.findChildViewById(view, id);
            if (vPlaceWhite == null) break missingId;
            // The root is cast to RelativeLayout, so the layout's top view must be one; the
            // binding receives every child in the constructor's fixed order.
            ItemReportFeedbackBinding itemBinding = new ItemReportFeedbackBinding((RelativeLayout) view,
                    clDetailMessage, clStateDetail, clTopMessage, ivStateDetail,
                    rlMain, rlStateDetail1, tvCheckDetail, tvDealResult, tvDetail,
                    tvLink, tvQuestionDescription, tvQuestions, tvReportId, tvReportTime,
                    tvReportType, tvState, tvStateDetail, tvStateDetail2, tvStateDetail3,
                    tvUnfold, vPlaceWhite);
            return new ReportViewHolder(itemBinding);
        }
        // Reached only through a break, so id is the first missing view, and its resource name
        // makes the error message readable.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Non-static so the holder can read the adapter's reportList when re-applying fold state.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public ItemReportFeedbackBinding binding;

        public ReportViewHolder(@NonNull ItemReportFeedbackBinding itemView) {
            super(itemView.rootView);
            binding = itemView;
        }


        /**
         * When the item's unfold flag is true, shows the detail panel and white spacer and hides
         * the check-detail link; when it is false, it does the reverse. Position comes from
         * getAdapterPosition, so it follows the item's current place after list changes.
         */
        public void applyUnfoldState() {
            int position = getAdapterPosition();
            ReportQueryListResponse.ReportInfoVO data = reportList.get(position);
            if (data == null) return;
            boolean isUnfold = data.unfold;
            binding.clDetailMessage.setVisibility(isUnfold ? View.VISIBLE : View.GONE);
            binding.tvCheckDetail.setVisibility(isUnfold ? View.GONE : View.VISIBLE);
            binding.vPlaceWhite.setVisibility(isUnfold ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        ReportViewHolder vh = (ReportViewHolder ) holder;
        if (payloads.size() == 0) {
            bindReport(vh);
        } else {
            vh.applyUnfoldState();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder vh = (ReportViewHolder) holder;
        bindReport(vh);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return reportList == null ? 0 : reportList.size();
    }

    /**
     * Fills every view of one row from the item at the holder's adapter position and ends by
     * applying its fold state, so a recycled holder has each view reset from the new item.
     */
    public void bindReport(@NonNull ReportViewHolder holder) {
        int position = holder.getAdapterPosition();
        ReportQueryListResponse.ReportInfoVO item = reportList.get(position);
        if (item != null) {
            // An empty or null ID clears the text instead of showing a bare label, so a recycled
            // row does not keep the previous ID.
            if (!TextUtils.isEmpty(item.reportId)) {
                String num = "举报编号：" + item.reportId;
                Log.e(": ", num + "举报编号11");
                holder.binding.tvReportId.setText(num);

            } else {
                holder.binding.tvReportId.setText("");
            }
            if (!TextUtils.isEmpty(item.reportType)) {
                String type = item.reportType;
                // Drops the first two characters, the number and dash, e.g. "1-社区作品举报" becomes
                // "社区作品举报"; types of two characters or fewer are shown whole.
                if (type.length() > 2) type = type.substring(2);
                type = "举报类型：" + type;
                holder.binding.tvReportType.setText(type);

            } else {
                holder.binding.tvReportType.setText("");
            }
            // A reportTime of 0 is treated as unset and the time row is cleared. Otherwise
            // it is epoch milliseconds, formatted in the device's default time zone.
            if (item.reportTime != 0L) {
                String time = "";
                try {
                    time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.reportTime));
                } catch (Exception e) {
                    // a time that cannot be formatted is shown empty
                }
                // The label is set even when formatting failed, leaving only the prefix.
                time = "举报时间：" + time;
                holder.binding.tvReportTime.setText(time);

            } else {
                holder.binding.tvReportTime.setText("");
            }
            // Each entry loses its two-character prefix and gets a trailing space, so ["1-a",
            // "2-bc"] yields "a bc "; entries of two characters or fewer add nothing. A null or
            // empty list hides the row.
            if (item.imgProblemType != null && item.imgProblemType.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String type : item.imgProblemType) {
                    if (type.length() > 2) sb.append(type.substring(2) + " ");
                }
                String detail = "问题：" + sb;
                holder.binding.tvQuestions.setText(detail);
                holder.binding.tvQuestions.setVisibility(View.VISIBLE);
            } else {
                holder.binding.tvQuestions.setVisibility(View.GONE);
            }
            // Link and description rows are hidden rather than cleared when empty, so any old text
            // stays but is not visible.
            if (!TextUtils.isEmpty(item.attachUrl)) {
                String attach = "违规链接：" + item.attachUrl;
                holder.binding.tvLink.setText(attach);
                holder.binding.tvLink.setVisibility(View.VISIBLE);

            } else {
                holder.binding.tvLink.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.detail)) {
                String desc = "问题描述：" + item.detail;
                holder.binding.tvQuestionDescription.setText(desc);
                holder.binding.tvQuestionDescription.setVisibility(View.VISIBLE);
            } else {
                holder.binding.tvQuestionDescription.setVisibility(View.GONE);
            }
            // Template 0 is the fallback for any report type or auditStatus not matched below,
            // including status 0.
            String checkDetail = messageTemplates[0];
            // 举报社区作品
            if ("1-社区作品举报".equals(item.reportType)) {
                if (item.auditStatus == 1) {
                    checkDetail = messageTemplates[1];
                } else if (item.auditStatus == 2) {
                    checkDetail = messageTemplates[0];
                } else if (item.auditStatus == 3) {
                    checkDetail = messageTemplates[3];
                } else if (item.auditStatus == 4) {
                    checkDetail = messageTemplates[2];
                }
            } else if ("2-自己作品举报".equals(item.reportType)) {
                // 举报自己作品
                if (item.auditStatus == 1) {
                    checkDetail = messageTemplates[5];
                } else if (item.auditStatus == 2) {
                    checkDetail = messageTemplates[4];
                } else if (item.auditStatus == 3) {
                    checkDetail = messageTemplates[7];
                } else if (item.auditStatus == 4) {
                    checkDetail = messageTemplates[6];
                }
            } else if ("3-其他违规举报".equals(item.reportType)) {
                // 其他违规举报
                if (item.auditStatus == 1) {
                    checkDetail = messageTemplates[9];
                } else if (item.auditStatus == 2) {
                    checkDetail = messageTemplates[8];
                } else if (item.auditStatus == 3) {
                    checkDetail = messageTemplates[11];
                } else if (item.auditStatus == 4) {
                    checkDetail = messageTemplates[10];
                }
            }
            // Every template has one %s, filled with the report ID; a null ID is formatted as the
            // text null.
            checkDetail = "处理结果：" + String.format(checkDetail, item.reportId);
            holder.binding.tvDealResult.setText(checkDetail);
            // New listeners are attached on each full bind so they capture the current holder and
            // item; the two differ only in the last argument, 0 for tvCheckDetail and 1 for
            // tvUnfold.
            holder.binding.tvCheckDetail.setOnClickListener(new ReportFoldClickListener(holder, item, 0));
            holder.binding.tvUnfold.setOnClickListener(new ReportFoldClickListener(holder, item, 1));

            // Status 0 shows the pending label and hides the detail badge; INVISIBLE rather than
            // GONE keeps both views' space in the layout.
            holder.binding.tvState.setVisibility(item.auditStatus == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.binding.clStateDetail.setVisibility(item.auditStatus == 0 ? View.INVISIBLE : View.VISIBLE);

            // Statuses 1 and 3 select the no-violation templates in every block and are shown as a
            // failed report in red; every other value, including 2, 4 and unexpected ones, shows
            // success in green.
            if (item.auditStatus == 1 || item.auditStatus == 3) {
                holder.binding.tvStateDetail2.setText("举报失败");
                holder.binding.tvStateDetail2.setTextColor(Color.parseColor("#e41914"));
            } else {
                holder.binding.tvStateDetail2.setText("举报成功");
                holder.binding.tvStateDetail2.setTextColor(Color.parseColor("#149F76"));
            }
            // Statuses 1 and 2 select the automatic-check templates, so they get the auto icon and
            // label; every other value, including 0, gets the manual ones.
            boolean isAuto = item.auditStatus == 1 || item.auditStatus == 2;
            holder.binding.ivStateDetail.setImageResource(isAuto ? R.drawable.popup_icon_auto :R.drawable.popup_icon_service);
            holder.binding.tvStateDetail.setText(isAuto ? "自动" : "人工");

            // Run last so a recycled holder shows this item's fold state rather than the previous
            // item's.
            holder.applyUnfoldState();
        }
    }

    /**
     * Twelve result messages in three groups of four, one group per report type: community works,
     * generated works and other violations. Within a group the order is automatic check with
     * violation, automatic check without, manual review with violation, manual review without; the
     * index mapping in bindReport depends on this order.
     */
    public static final String[] messageTemplates = new String[]{
            "感谢您的举报，我们对您编号为%s的举报进行了自动核查，该作品存在违规。我们会立即将该作品从应用中下架展示。",
            "感谢您的举报，我们对您编号为%s的举报进行了自动核查，该作品未发现有违规内容。我们会对其进一步开展更严格的人工复查，会尽快更新审核结果。",
            "感谢您的举报，我们对您编号为%s的举报进行了人工复查，该作品存在违规。我们会立即将该作品从应用中下架展示。",
            "感谢您的举报，我们对您编号为%s的举报进行了人工复查，该作品未发现有违规内容。",

            "感谢您的举报，我们对您编号为%s的举报进行了自动核查，该生成作品存在违规。该作品将不再予以展示，我们会尽可能优化算法及检测，避免违规图片能被生成。",
            "感谢您的举报，我们对您编号为%s的举报进行了自动核查，该生成作品未发现有违规内容。我们会对其进一步开展更严格的人工复查，会尽快更新审核结果。",
            "感谢您的举报，我们对您编号为%s的举报进行了人工复查，该生成作品存在违规。该作品将不再予以展示，我们会尽可能优化算法及检测，避免违规图片能被生成。",
            "感谢您的举报，我们对您编号为%s的举报进行了人工复查，该生成作品未发现有违规内容。",

            "感谢您的举报，我们对您编号为%s的举报进行了自动核查，该违规行为已核实，我们会对该用户进行违规处置。",
            "感谢您的举报，我们对您编号为%s的举报进行了自动核查，该违规行为暂无法核实，我们会对其进一步开展人工复查，会尽快更新审核结果。",
            "感谢您的举报，我们对您编号为%s的举报进行了人工核查，该违规行为已核实，我们会对该用户进行违规处置。",
            "感谢您的举报，我们对您编号为%s的举报进行了人工核查，该违规行为无法核实，请您完善信息后重新提交举报。",
    };
}
