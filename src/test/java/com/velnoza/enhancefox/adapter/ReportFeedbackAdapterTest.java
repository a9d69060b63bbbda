/*
 * Fills a ReportFeedbackAdapter's reportList directly, as its screen does with each response, and
 * shows it in a RecyclerView inside a bare activity. Each row shows the report type, id, problem
 * list and a result text built from a message template chosen by report type and audit status,
 * plus a state label. Each report object carries its own unfold flag, so the fold buttons change
 * only their own row. The row helper scrolls and lays out the list before each lookup, because a
 * row the size of the list leaves only one bound at a time.
 */
package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.http.resposeBean.ReportQueryListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The report feedback list as its screen fills it: rows from the reports, each with its own
 * result text, and the fold buttons opening and closing one row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportFeedbackAdapterTest {

    /**
     * Gives each report a fixed time and an empty problem list, so only the id, type and status
     * differ between rows.
     */
    private static ReportQueryListResponse.ReportInfoVO report(String id, String type, int status) {
        ReportQueryListResponse.ReportInfoVO info = new ReportQueryListResponse.ReportInfoVO();
        info.reportId = id;
        info.reportType = type;
        info.reportTime = 1700000000000L;
        info.auditStatus = status;
        info.imgProblemType = new ArrayList<>();
        return info;
    }

    /**
     * The list is 4000 pixels tall, and every row is laid out within that height.
     */
    private static RecyclerView list(ReportFeedbackAdapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(1080, 4000));
        return recyclerView;
    }

    /** Scrolls the list to a row (each row fills the list) and returns its holder. */
    private static ReportFeedbackAdapter.ReportViewHolder row(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        AppFlow.layOut(recyclerView);
        return (ReportFeedbackAdapter.ReportViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void rowsShowReportsAndFoldButtonsOpenOneRow() {
        // The adapter is built with a null argument, and nothing in these tests calls back through
        // it.
        ReportFeedbackAdapter adapter = new ReportFeedbackAdapter(null);
        List<ReportQueryListResponse.ReportInfoVO> reports = Arrays.asList(
                report("A1", "1-社区作品举报", 2), report("B2", "2-自己作品举报", 3));
        // As the screen does on each response: the list is rebuilt and the adapter told.
        adapter.reportList.clear();
        adapter.reportList.addAll(reports);
        adapter.notifyDataSetChanged();
        RecyclerView recyclerView = list(adapter);

        // The count comes straight from reportList, so it matches the number of reports added.
        assertEquals(2, adapter.getItemCount());
        ReportFeedbackAdapter.ReportViewHolder second = row(recyclerView, 1);
        // The number and dash in front of the type are not shown: "2-自己作品举报" is displayed as the
        // part after the dash.
        assertEquals("举报类型：自己作品举报", second.binding.tvReportType.getText().toString());
        // Own-work report, manual check, nothing found: template 7 and the red failure label.
        assertEquals("处理结果：" + String.format(ReportFeedbackAdapter.messageTemplates[7], "B2"),
                second.binding.tvDealResult.getText().toString());
        assertEquals("举报失败", second.binding.tvStateDetail2.getText().toString());
        // Row 0 is fetched after row 1, so scrolling back has to rebind it with its own report.
        ReportFeedbackAdapter.ReportViewHolder first = row(recyclerView, 0);
        assertEquals("举报编号：A1", first.binding.tvReportId.getText().toString());
        assertEquals("举报成功", first.binding.tvStateDetail2.getText().toString());

        // A row starts folded: its detail block is gone until the check button is tapped, and the
        // check button then hides.
        assertEquals(View.GONE, first.binding.clDetailMessage.getVisibility());
        first.binding.tvCheckDetail.performClick();
        assertEquals(View.VISIBLE, first.binding.clDetailMessage.getVisibility());
        assertEquals(View.GONE, first.binding.tvCheckDetail.getVisibility());
        // The flag on the second report stays false while the first row is open, so unfolding is
        // kept per report.
        assertEquals(false, reports.get(1).unfold);
        first.binding.tvUnfold.performClick();
        assertEquals(View.GONE, first.binding.clDetailMessage.getVisibility());
    }

    @Test
    public void statusZeroShowsOnlyTheStateAndShortTypesStayWhole() {
        ReportFeedbackAdapter adapter = new ReportFeedbackAdapter(null);
        // A type with no dash shows as it is, and status 0 shows only the plain state view.
        ReportQueryListResponse.ReportInfoVO pending = report("C3", "3", 0);
        pending.imgProblemType = Arrays.asList("1-色情", "x");
        adapter.reportList.add(pending);
        adapter.reportList.add(report("D4", "3-其他违规举报", 4));
        RecyclerView recyclerView = list(adapter);

        ReportFeedbackAdapter.ReportViewHolder row = row(recyclerView, 0);
        assertEquals("举报类型：3", row.binding.tvReportType.getText().toString());
        assertEquals(View.VISIBLE, row.binding.tvState.getVisibility());
        // The detail state block is INVISIBLE rather than GONE, so it still takes up its space in
        // the row.
        assertEquals(View.INVISIBLE, row.binding.clStateDetail.getVisibility());
        // Entries of two characters or fewer are dropped from the problem list.
        assertEquals("问题：色情 ", row.binding.tvQuestions.getText().toString());
        // Unknown report types fall back to template 0.
        assertEquals("处理结果：" + String.format(ReportFeedbackAdapter.messageTemplates[0], "C3"),
                row.binding.tvDealResult.getText().toString());
        ReportFeedbackAdapter.ReportViewHolder other = row(recyclerView, 1);
        // Type 3 with status 4 picks template 10, with the report id filled in for the
        // placeholder.
        assertEquals("处理结果：" + String.format(ReportFeedbackAdapter.messageTemplates[10], "D4"),
                other.binding.tvDealResult.getText().toString());
        // With an empty problem list, the questions line is removed from the row.
        assertEquals(View.GONE, other.binding.tvQuestions.getVisibility());
    }
}
