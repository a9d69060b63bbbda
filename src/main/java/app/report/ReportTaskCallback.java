/*
 * Receives the server's answer to a report submission and updates the session and app state. An
 * error or an unsuccessful body triggers the session's one-time failure callback. On success it
 * passes the report id to the session's success callback, caches the id for saving, stamps the id
 * onto the project, saves the project and posts a "report" event.
 */
package app.report;

import android.text.TextUtils;
import android.util.Log;

import app.billing.ProjectDataManager;
import app.billing.ReportItemCache;
import app.billing.ReportRunnable;
import app.model2.StringCarrier;

import com.velnoza.enhancefox.bean.report.ReportSaveBean;
import com.velnoza.enhancefox.http.resposeBean.ReportTaskResponse;
import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.util.HandlerUtil;

import function.ResultCallback;

import org.greenrobot.eventbus.EventBus;

public class ReportTaskCallback implements InferenceClient.ReportTaskListener {
    public final ReportSession session;

    public ReportTaskCallback(ReportSession session) {
        this.session = session;
    }

    /**
     * A transport error is treated the same as a rejected report: failure is reported through the
     * session.
     */
    @Override
    public void onError() {
        Log.e("ReportHelper", "asyncSubmit: 提交任务失败");
        this.session.notifyFailure();
    }

    public void onReportResult(ReportTaskResponse body) {
        // The body must be non-null; a false reportSuccess goes down the failure path and nothing
        // else is updated.
        if (!body.reportSuccess) {
            Log.e("ReportHelper", "asyncSubmit: 提交任务失败");
            session.notifyFailure();
            return;
        }
        Log.e("ReportHelper", "asyncSubmit: 提交任务成功");
        ReportSession session = this.session;
        String reportId = body.reportId;
        // The success callback is optional and receives the id even when it is null or empty.
        ResultCallback<String> resultCallback = session.onSuccess;
        if (resultCallback != null) {
            resultCallback.accept(reportId);
        }
        ReportItemCache reportItemCache = ReportItemCache.getInstance();
        // Only a non-empty id is cached; adding it and then submitting a ReportRunnable to the
        // shared executor saves the cached list off the calling thread.
        if (!TextUtils.isEmpty(reportId)) {
            ReportSaveBean reportSaveBean = new ReportSaveBean(reportId);
            reportItemCache.reportItems.add(reportSaveBean);
            ReportRunnable reportRunnable = new ReportRunnable(reportItemCache, 1);
            HandlerUtil.executor.submit(reportRunnable);
        }
        // Sessions without a project, such as "other" reports, skip this step. Otherwise the
        // project gets the new id and reportState 0, is saved asynchronously, and a "report" event
        // tells subscribers to refresh.
        if (this.session.project != null) {
            this.session.project.reportId = body.reportId;
            this.session.project.reportState = 0;
            ProjectDataManager.getInstance().saveProjectAsync(this.session.project);
            EventBus.getDefault().post(new StringCarrier("report"));
        }
    }
}
