/*
 * Lists the user's report results page by page. Each request goes through queryResult, which
 * copies the last seen id into lastId and hands a TaskRunnable3 to a shared thread pool.
 * Pull-to-refresh is switched off, so paging only moves forward through load-more.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnoza.enhancefox.adapter.ReportFeedbackAdapter;
import com.velnoza.enhancefox.http.resposeBean.ReportQueryListResponse;
import com.velnoza.enhancefox.databinding.ActivityReportResultBinding;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

import app.callback3.ReportResultClickListener;
import app.callback3.TaskRunnable3;

/**
 * 举报结果页：分页查询本用户的举报记录（上拉加载更多），查询失败时可重试。
 */
public class ReportResultActivity extends BaseActivity {

    public ActivityReportResultBinding binding;
    public ReportFeedbackAdapter adapter;
    public List<ReportQueryListResponse.ReportInfoVO> reportList = new ArrayList<>();
    // id of the last report received; the next page starts after it
    public int lastReportId;
    /**
     * Copy of lastReportId, taken at the moment each query is submitted.
     */
    public int lastId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adapter = new ReportFeedbackAdapter(this);
        binding.resultList.setLayoutManager(new LinearLayoutManager(this));
        binding.resultList.setAdapter(adapter);
        // Only load-more stays enabled, and each load-more asks for the next page with next set to
        // true.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setOnLoadMoreListener(layout -> queryResult(true));
        binding.topImage.setOnClickListener(new ReportResultClickListener(this, 0));
        binding.failedLayout.setOnClickListener(new ReportResultClickListener(this, 1));
        // The loading view is shown before the first page is requested, so the screen is not blank
        // while the first query runs.
        showLoading();
        queryResult(true);
    }

    public void showLoading() {
        binding.loadingView.show(true);
    }

    /**
     * Asks the server for the next page of reports, after lastReportId.
     */
    public void queryResult(boolean next) {
        lastId = lastReportId;
        // The work runs on HandlerUtil.threadPool, off the UI thread. The next flag is passed to
        // the task unchanged.
        HandlerUtil.threadPool.submit(new TaskRunnable3(this, next));
    }
}
