/*
 * Finishes a video export on the enhance video screen. It releases the exporter and then, if the
 * screen is still alive, reports success or optionally rewinds playback. Finally it closes the
 * loading dialog.
 */
package app.callback3;

import app.export2.ExportEndCause;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

public final class VideoProcessFinishTask implements Runnable {
    private final EnhanceVideoExportListener host;
    private final ExportEndCause result;
    private final boolean checkDuration;
    private final boolean resetPosition;

    @Override
    public final void run() {
        EnhanceVideoExportListener host = this.host;
        ExportEndCause result = this.result;
        boolean checkDuration = this.checkDuration;
        boolean resetPosition = this.resetPosition;
        // The exporter is released and cleared before the lifecycle check, so it is freed even
        // when the screen is closing.
        if (host.activity.exporter != null) {
            host.activity.exporter.release();
            host.activity.exporter = null;
        }

        if (host.activity.isFinishing() || host.activity.isDestroyed()) {
            return;
        }

        // An errCode of 1000 is the case handled as success; any other code takes the else branch.
        if (result.errCode == 1000) {
            host.activity.onExportSuccess();
            if (checkDuration) {
                long durMs = (host.activity.endTime - host.activity.startTime) / 1000000L;
                long frameCount = durMs / 30;
                if (durMs % 30 > 0) {
                    frameCount++;
                }
                frameCount = Math.max(1, frameCount);
            }
        } else {
            // On a result other than success, resetPosition rewinds playback to position 0.
            if (resetPosition) {
                host.activity.playPosition = 0;
                host.activity.seekToStart();
            }
        }

        // Reached after either outcome, but not when the screen is finishing or destroyed.
        EnhanceVideoActivity.getLoadingDialog(host.activity).dismiss();
    }

    public VideoProcessFinishTask(EnhanceVideoExportListener host,
                                  ExportEndCause result, boolean checkDuration, boolean resetPosition) {
        this.host = host;
        this.result = result;
        this.checkDuration = checkDuration;
        this.resetPosition = resetPosition;
    }
}
