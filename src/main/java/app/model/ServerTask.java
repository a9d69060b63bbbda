package app.model;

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

    @ExposedApi
    public boolean isProcessing() {
        return state == 1 || state == 2 || state == 3 || state == 7;
    }

    @ExposedApi
    public boolean isFinished() {
        return state > 3 && state != 7;
    }
}
