/*
 * Carries the content of one report and coordinates its submission. submit hands the session to a
 * background task, and the upload and report callbacks report back through notifyFailure or
 * onSuccess. getFilePath picks a server task id from the attached project, or an empty string when
 * there is none.
 */
package app.report;

import android.text.TextUtils;

import app.asset.ThreadUtils;
import app.contrast.TaskRunnable;
import com.velnoza.enhancefox.model.Project;
import app.model.ProjectToon;
import app.model.ServerTask;

import function.ResultCallback;

import java.util.List;

public class ReportSession {
    public String reportTarget;
    public String reportSource;
    public String reportDescription;
    public String reportDetail;
    public String reportOtherContent;
    public List<String> imageUrls;
    public Project project;
    /**
     * Receives the report id after a successful submission; it may be null, in which case success
     * is not forwarded.
     */
    public ResultCallback<String> onSuccess;
    public Runnable onFailure;
    /**
     * Despite its name, this flag records that failure has already been reported for the current
     * submission; submit resets it to false.
     */
    public boolean submitting = false;

    /**
     * Used for project reports; reportDetail and reportOtherContent stay null.
     */
    public ReportSession(String target, String source, String desc, List<String> urls, Project proj) {
        this.reportTarget = target;
        this.reportSource = source;
        this.reportDescription = desc;
        this.imageUrls = urls;
        this.project = proj;
    }

    /**
     * The flag is reset before the background task starts so that a retry can report failure
     * again.
     */
    public void submit() {
        this.submitting = false;
        Runnable task = new TaskRunnable(this);
        ThreadUtils.runInBackground(task);
    }

    // Prefers the enhance task's value, then the toon task's; empty if neither is set
    public final String getFilePath() {
        // A session built with the second constructor has no project, so it always yields an empty
        // string here. For example, if the enhance task's id is empty and the toon task's id is
        // "t1", the result is "t1".
        if (this.project == null) {
            return "";
        }

        ServerTask enhanceTask = this.project.enhanceServerTask;
        if (enhanceTask != null && !TextUtils.isEmpty(enhanceTask.taskId)) {
            return this.project.enhanceServerTask.taskId;
        }

        ProjectToon toon = this.project.projectToon;
        if (toon != null) {
            ServerTask toonTask = toon.serverTask;
            if (toonTask != null) {
                if (TextUtils.isEmpty(toonTask.taskId)) {
                    return "";
                } else {
                    return this.project.projectToon.serverTask.taskId;
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Runs onFailure at most once per submit, even if both the upload and report callbacks fail.
     * Calls made before an onFailure callback is set are ignored and do not set the flag.
     */
    public void notifyFailure() {
        if (this.onFailure != null && !this.submitting) {
            this.submitting = true;
            this.onFailure.run();
        }
    }

    /**
     * Used for "other" reports; project stays null.
     */
    public ReportSession(String target, String source, String desc,
                         String detail, List<String> urls, String otherContent) {
        this.reportTarget = target;
        this.reportSource = source;
        this.reportDescription = desc;
        this.reportDetail = detail;
        this.reportOtherContent = otherContent;
        this.imageUrls = urls;
    }
}
