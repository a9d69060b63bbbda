/*
 * Carries the data for one censorship feedback submission: task ids, project and image, plus the
 * failure callback that the upload and submit listeners trigger. getServerImageUrl picks the
 * project's server image URL, and runCallback guards the failure runnable so that repeated
 * failures run it only once.
 */
package censor.feedback;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velnoza.enhancefox.model.Project;

import app.model.ProjectToon;
import app.model.ServerTask;

public class CensorFeedbackHelper {
    public String feedbackTaskId;
    public String parentTaskId;
    public Project project;
    public Bitmap feedbackImage;
    public Runnable failureRunnable;
    public Runnable successRunnable;
    /**
     * Set just before the failure runnable runs; once true, later runCallback calls do nothing,
     * and nothing here resets it.
     */
    public boolean failureHandled = false;

    public CensorFeedbackHelper(String feedbackTaskId,
                                String parentTaskId,
                                Project project,
                                Bitmap feedbackImage) {
        this.feedbackTaskId = feedbackTaskId;
        this.parentTaskId = parentTaskId;
        this.project = project;
        this.feedbackImage = feedbackImage;
    }

    /**
     * Prefers the enhance task's URL and falls back to the toon task's URL. It returns "" if
     * neither is non-empty or the project is null. Example: an empty enhance fileUrl and a toon
     * fileUrl of "a.jpg" give "a.jpg".
     */
    public final String getServerImageUrl() {
        String serverImageUrl = "";
        Project project = this.project;
        if (project != null) {
            ServerTask enhanceTask = project.enhanceServerTask;

            if (enhanceTask != null && !TextUtils.isEmpty(enhanceTask.fileUrl)) {
                serverImageUrl = this.project.enhanceServerTask.fileUrl;
            } else {
                ProjectToon projectToon = this.project.projectToon;
                if (projectToon != null) {
                    ServerTask serverTask = projectToon.serverTask;
                    if (serverTask != null && !TextUtils.isEmpty(serverTask.fileUrl)) {
                        serverImageUrl = this.project.projectToon.serverTask.fileUrl;
                    }
                }
            }
        }

        return serverImageUrl;
    }

    // Runs the failure callback at most once
    public void runCallback() {
        Runnable runnable = this.failureRunnable;

        // A null runnable leaves failureHandled false, so a runnable assigned later can still run
        // on a later failure.
        if (runnable != null && !this.failureHandled) {
            // The flag is set before run, so a nested runCallback from inside the runnable does
            // not run it twice.
            this.failureHandled = true;
            runnable.run();
        }
    }
}
