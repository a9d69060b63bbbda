/*
 * Applies report audit results from the server to local projects. On success it takes a snapshot
 * of the projects, sorted by ProjectEditTimeComparator, whose reportState is not -1. It then
 * copies each auditStatus onto the project with the same reportId. If any state changed, it saves
 * the first snapshot project asynchronously and posts a StringCarrier "Report" event on EventBus.
 * Errors are ignored.
 */
package app.billing;

import com.velnoza.enhancefox.bean.report.ReportSaveBean;
import com.velnoza.enhancefox.http.resposeBean.ReportQueryStateResponse;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.InferenceClient;

import app.model2.StringCarrier;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class ReportQueryCallback implements InferenceClient.StatusCallback {
    public final ReportItemCache reportCache;

    public ReportQueryCallback(ReportItemCache reportItemCache) {
        this.reportCache = reportItemCache;
    }

    public void onQueryStateSuccess(ReportQueryStateResponse reportQueryStateResponse) {
        if (reportQueryStateResponse == null) return;
        if (reportQueryStateResponse.reportInfos == null) return;
        if (reportQueryStateResponse.reportInfos.size() <= 0) return;
        boolean changed = false;
        ProjectDataManager projectDataManager = ProjectDataManager.getInstance();
        ArrayList<Project> reportedProjects;
        // Copying and sorting under the manager's lock gives a stable list; the state updates
        // below happen outside the lock on the shared Project objects.
        synchronized (projectDataManager) {
            ArrayList<Project> sortedProjects = new ArrayList<Project>(projectDataManager.getProjects());
            Collections.sort(sortedProjects, ProjectEditTimeComparator.INSTANCE);
            reportedProjects = new ArrayList<Project>();
            for (Project project : sortedProjects) {
                // Projects with state -1 never enter the list, so this method leaves them
                // unchanged.
                if (project.reportState == -1) continue;
                reportedProjects.add(project);
            }
        }
        // Report items are only checked for null; matching is by reportId between server infos and
        // projects, so a project matched by several infos ends with the last info's status.
        for (ReportSaveBean reportSaveBean : this.reportCache.reportItems) {
            if (reportSaveBean == null) continue;
            for (ReportQueryStateResponse.ReportInfoVO reportInfoVO : reportQueryStateResponse.reportInfos) {
                if (reportInfoVO == null) continue;
                if (reportedProjects.size() <= 0) continue;
                for (Project project : reportedProjects) {
                    if (project == null) continue;
                    if (!reportInfoVO.reportId.equals(project.reportId)) continue;
                    if (project.reportState == reportInfoVO.auditStatus) continue;
                    changed = true;
                    project.reportState = reportInfoVO.auditStatus;
                }
            }
        }
        if (changed) {
            // changed turns true only inside the loop over reportedProjects, so the list is
            // non-empty and get(0) cannot throw here.
            ProjectDataManager.getInstance().saveProjectAsync(reportedProjects.get(0));
            EventBus.getDefault().post(new StringCarrier("Report"));
        }
    }

    @Override
    public void onError() {
    }
}
