package com.velnoza.enhancefox.server;

import app.dispatch4.ApiClient;
import app.model.MediaItem;
import com.velnoza.enhancefox.model.Project;
import com.prilaren.utils.JsonUtil;
import com.velnoza.enhancefox.server.request.GenTokenRequest;
import com.velnoza.enhancefox.util.SpUtil;

/**
 * Keeps the server token of project uploads: TimeCallback hands the server's time to
 * refreshToken, whose reply GenTokenCallback reads into authToken.
 */
public class ProjectUploader {

    public static String authToken;

    public interface TokenCallback {
    }

    /** Runs successAction once a token is kept, else onFail. */
    public abstract static class RetryCallback implements TokenCallback {
        public Runnable successAction;

        public abstract void onFail();
    }

    /**
     * Hears how the upload of item (a file of project) ended: UploadResultCallback stores the
     * uploaded file's address in item and hands project to uploader.commit, or calls onError.
     */
    public abstract static class UploadListener {
        public ProjectUploader uploader;
        public Project project;
        public MediaItem item;
        /** Run once the committed project is saved. */
        public Runnable extra;

        public abstract void onError();
    }

    /**
     * Saves project with its uploaded item, then runs onCommitted (if any).
     */
    public void commit(Project project, Runnable onCommitted) {
        project.saveProjectInfo();
        if (onCommitted != null) {
            onCommitted.run();
        }
    }

    public void clearToken() {
        authToken = null;
        SpUtil.putString("server_token", "");
    }

    /**
     * Asks for a token stamped with time; GenTokenCallback keeps it with that time.
     */
    public static void refreshToken(ProjectUploader manager, long time, TokenCallback callback) {
        GenTokenRequest request = new GenTokenRequest();
        request.authKey = String.valueOf(time);
        request.appid = "enhancefox";
        ApiClient.SingletonHolder.instance.postJson(InferenceClient.getBaseUrl(false) + "mldl/token",
                JsonUtil.serialize(request), new GenTokenCallback(manager, callback, time));
    }
}
