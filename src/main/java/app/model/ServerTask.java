package app.model;

import android.text.TextUtils;

import annotation.ExposedApi;

/**
 * One job on the enhance server, saved with its project. state: 1 upload, 2 submit, 3 waiting
 * for the result, 7 downloading the result; 4, 5, 6, 8, 9, 10, 11 and 12 end the job (8 done).
 */
public class ServerTask {
    public int state;
    public int type;
    public int mode;
    public String localPath;
    public String fileUrl;
    public String taskParams;
    public String taskId;
    public int waitTime;
    public String resultUrl;
    public String savePath;
    public int progress;
    /**
     * The task's key on the server, and the result and source files kept for it.
     */
    public String resId;
    public String resultPath;
    public String originPath;
    /**
     * inputState 1: the job was sent the locally enhanced image at localPath rather than the
     * original. level: the job's place in the server's queue, from 0.
     */
    public int inputState;
    public int level;
    /**
     * When the source was uploaded (ms); the server keeps an upload for UPLOAD_KEEP_MS, after which
     * fileUrl can no longer be resubmitted.
     */
    public long uploadTime;
    public static final long UPLOAD_KEEP_MS = 24L * 60 * 60 * 1000;

    @ExposedApi
    public boolean isProcessing() {
        return state == 1 || state == 2 || state == 3 || state == 7;
    }

    @ExposedApi
    public boolean isFinished() {
        return state > 3 && state != 7;
    }

    // Upload (4), submit (5), processing (6) or download (9, 12) failed.
    public boolean isFailed() {
        return state == 4 || state == 5 || state == 6 || state == 9 || state == 12;
    }

    // A downloaded result (8) is taken once (then 11): the task's events may be handled late and
    // read this state again.
    public boolean takeResult() {
        if (state != 8) {
            return false;
        }
        state = 11;
        return true;
    }

    // 10: the user cancelled the job.
    public boolean isCanceled() {
        return state == 10;
    }

    // 8: the result is downloaded; 11: it has been applied to the project.
    public boolean isSucceeded() {
        return state == 8 || state == 11;
    }

    // The server answered with a result.
    public boolean hasResult() {
        return !TextUtils.isEmpty(resultUrl);
    }

    // The result has been saved on the device (server_result.jpg under the project).
    public boolean hasLocalResult() {
        return !TextUtils.isEmpty(resultPath) && new java.io.File(resultPath).exists();
    }

    // The uploaded source at fileUrl is no longer kept by the server.
    public boolean isExpired() {
        return uploadTime > 0 && System.currentTimeMillis() - uploadTime > UPLOAD_KEEP_MS;
    }
}
