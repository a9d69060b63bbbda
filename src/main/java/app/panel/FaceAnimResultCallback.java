/*
 * Finishes a face-animation export that the exporter wrote to a temporary file. The owner can be a
 * FaceAnimExportController (kind 0) or a FaceAnimExportPanel (kind 1), depending on which
 * constructor ran. Both branches first check that the activity is still alive. They then delete
 * the temp file on a failed, released or missing export, or rename it to the target path and store
 * the result duration. exportState becomes 2 on failure and 3 on success, and a failure posts a
 * TaskRunnable to the UI thread. On success, the elapsed time since startTime is also logged as
 * one of several duration analytics events.
 */
package app.panel;

import java.io.File;

import app.album.listener.TaskRunnable;
import app.billing.Analytics;
import app.task4.FaceAnimExporter;

public final class FaceAnimResultCallback implements FaceAnimExporter.Completion {
    /**
     * Typed as Object because it holds either of two owner classes. kind records which cast in
     * onFinished is valid.
     */
    public final Object owner;
    public final File tempFile;
    public final String targetPath;
    /**
     * Compared with System.currentTimeMillis in onFinished, so the caller must take it from the
     * same clock in milliseconds.
     */
    public final long startTime;
    /**
     * Set only by the constructors: 0 for the controller form and 1 for the panel form.
     */
    public final int kind;

    public FaceAnimResultCallback(final FaceAnimExportController owner, final File tempFile, final String targetPath, final long startTime) {
        this.kind = 0;
        this.owner = owner;
        this.tempFile = tempFile;
        this.targetPath = targetPath;
        this.startTime = startTime;
    }

    public FaceAnimResultCallback(final FaceAnimExportPanel panel, final File tempFile, final String targetPath, final long startTime) {
        this.kind = 1;
        this.owner = panel;
        this.tempFile = tempFile;
        this.targetPath = targetPath;
        this.startTime = startTime;
    }

    @Override
    public void onFinished(final boolean success, final long resultDuration) {
        switch (kind) {
            case 0: {
                final FaceAnimExportController owner = (FaceAnimExportController) this.owner;
                final File tempFile = this.tempFile;
                final String targetPath = this.targetPath;
                final long startTime = this.startTime;
                // When the activity is destroyed or finishing, control falls through to break and
                // nothing runs. The temp file is left in place and exportState is not changed.
                if (!owner.activity.isDestroyed() && !owner.activity.isFinishing()) {
                    // A released exporter is checked first. In that case the temp file is deleted
                    // without setting a state, logging an event or posting anything.
                    if (owner.exporter.released || !success || !tempFile.exists()) {
                        tempFile.delete();
                        // Only an unreleased exporter reports the failure.
                        if (!owner.exporter.released) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u5931\u8d25", "2.7");
                            owner.exportState = 2;
                            owner.activity.runOnUiThread(new TaskRunnable(owner, targetPath));
                        }
                    } else if (tempFile.renameTo(new File(targetPath))) {
                        owner.exportState = 3;
                        // The duration is stored on the project before saveProject, so the saved
                        // project includes it.
                        owner.activity.project.projectFaceAnim.resultDuration = resultDuration;
                        owner.saveProject();
                        // Integer division drops the fraction. For example, 45,900 ms gives 45 s,
                        // which lands in the under-60 bucket. Exactly 20 s goes to the 20-40
                        // bucket, and anything at 200 s or more goes to the last one.
                        final long n = (System.currentTimeMillis() - startTime) / 1000L;
                        if (n < 20L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_0_20s", "2.7");
                        } else if (n < 40L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_20_40s", "2.7");
                        } else if (n < 60L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_40_60s", "2.7");
                        } else if (n < 80L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_60_80s", "2.7");
                        } else if (n < 100L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_80_100s", "2.7");
                        } else if (n < 130L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_100_130s", "2.7");
                        } else if (n < 160L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_130_160s", "2.7");
                        } else if (n < 200L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_160_200s", "2.7");
                        } else {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_200s", "2.7");
                        }
                    } else {
                        Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u5931\u8d25", "2.7");
                        owner.exportState = 2;
                        owner.activity.runOnUiThread(new TaskRunnable(owner, targetPath));
                    }
                    return;
                }
                // Reached only when the activity was destroyed or finishing.
                break;
            }
            // Any kind other than 0 lands here. It mirrors the controller branch, except that
            // success calls exportIfReady instead of saveProject.
            default: {
                final FaceAnimExportPanel panel = (FaceAnimExportPanel) this.owner;
                final File tempFile = this.tempFile;
                final String targetPath = this.targetPath;
                final long startTime = this.startTime;
                if (!panel.activity.isDestroyed() && !panel.activity.isFinishing()) {
                    if (panel.exporter.released || !success || !tempFile.exists()) {
                        tempFile.delete();
                        if (!panel.exporter.released) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u5931\u8d25", "2.7");
                            panel.exportState = 2;
                            panel.activity.runOnUiThread(new TaskRunnable(panel, targetPath));
                        }
                    } else if (tempFile.renameTo(new File(targetPath))) {
                        panel.exportState = 3;
                        panel.activity.project.projectFaceAnim.resultDuration = resultDuration;
                        // Called after exportState is 3 and the duration is stored, so
                        // exportIfReady runs with both already updated.
                        panel.exportIfReady();
                        // Uses the same second buckets as the controller branch. For example, 130
                        // s lands in the 130-160 bucket.
                        final long n = (System.currentTimeMillis() - startTime) / 1000L;
                        if (n < 20L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_0_20s", "2.7");
                        } else if (n < 40L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_20_40s", "2.7");
                        } else if (n < 60L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_40_60s", "2.7");
                        } else if (n < 80L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_60_80s", "2.7");
                        } else if (n < 100L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_80_100s", "2.7");
                        } else if (n < 130L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_100_130s", "2.7");
                        } else if (n < 160L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_130_160s", "2.7");
                        } else if (n < 200L) {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_160_200s", "2.7");
                        } else {
                            Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u603b\u65f6\u957f_200s", "2.7");
                        }
                    } else {
                        Analytics.logEvent("FA\u7f16\u8f91\u9875_\u5904\u7406\u5931\u8d25", "2.7");
                        panel.exportState = 2;
                        panel.activity.runOnUiThread(new TaskRunnable(panel, targetPath));
                    }
                    return;
                }
                break;
            }
        }
    }

}
