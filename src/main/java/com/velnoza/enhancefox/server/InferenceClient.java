package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.dispatch4.ApiClient;
import com.prilaren.utils.JsonUtil;
import com.velnoza.enhancefox.server.request.CancelRequest;
import com.velnoza.enhancefox.server.request.CommitTaskRequest;
import com.velnoza.enhancefox.server.request.DeleteRequest;
import com.velnoza.enhancefox.server.request.GenTokenRequest;
import com.velnoza.enhancefox.server.response.CommitResponse;
import com.velnoza.enhancefox.server.response.TaskResult;
import com.velnoza.enhancefox.util.SpUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Client of the enhance server: uploads a source file, commits a task on it, asks for the results
 * of committed tasks and removes files kept on the server. Each reply is {"resultCode": 100,
 * "data": "..."} on success, data being a JSON text.
 */
public class InferenceClient {

    /**
     * The server's base address, read from the system property enhancefox.server (the China
     * server: enhancefox.server.cn, else the same address).
     */
    public static final String BASE_URL_PROPERTY = "enhancefox.server";

    public static String token;
    public static String toonToken;

    public static InferenceClient instance = new InferenceClient();

    public static class SingletonHolder {
        public static InferenceClient INSTANCE = instance;
    }

    public static class Holder {
        public static InferenceClient instance = InferenceClient.instance;
        public static InferenceClient INSTANCE = InferenceClient.instance;
    }

    public static class InstanceHolder {
        public static InferenceClient INSTANCE = instance;
    }

    public static class LazyHolder {
        public static InferenceClient INSTANCE = instance;
    }

    public interface UploadCallback {
        void onUploaded(String url);

        void onError();
    }

    public interface SubmitCallback {
        void onSubmitted(String token, int estimatedTime);

        void onError();

        default void onComplete() {
        }
    }

    public interface ResultsCallback {
        void onResults(Map<String, TaskResult> results);

        void onError();

        default void onComplete() {
        }
    }

    public interface TokenReadyCallback {
        void onToken(String token);

        void onError();
    }

    public interface CommitCallback {
        void onSuccess();

        void onFailure();
    }

    public interface TokenCallback {
        void onError();
    }

    public interface StatusCallback {
        void onQueryStateSuccess(com.velnoza.enhancefox.http.resposeBean.ReportQueryStateResponse response);

        void onError();
    }

    public interface TokenSyncCallback {
        void onSubmitFailed();
    }

    public interface ReportTaskListener {
        void onError();

        void onReportResult(com.velnoza.enhancefox.http.resposeBean.ReportTaskResponse body);
    }

    public interface UploadListCallback {
        void onUploadFailed();

        void onUploadUrls(List<String> urls);
    }

    public interface CancelCallback {
        void onCancelled();
    }

    /** Holds the client that a deferred cancel runs on (app.dispatch4.TaskDispatcher). */
    public static class CancelRelay {
        public final InferenceClient outer;

        public CancelRelay(InferenceClient outer) {
            this.outer = outer;
        }
    }

    /** Holds the client that a deferred results query runs on (app.dispatch4.TaskDispatcher). */
    public static class ResultsRelay {
        public final InferenceClient outer;

        public ResultsRelay(InferenceClient outer) {
            this.outer = outer;
        }
    }

    /** Holds the client that a deferred toon commit runs on (app.dispatch4.TaskDispatcher). */
    public static class ToonRelay {
        public final InferenceClient outer;

        public ToonRelay(InferenceClient outer) {
            this.outer = outer;
        }
    }

    public interface ToonCallback {
        void onComplete();

        void onError();
    }

    private InferenceClient() {
    }

    public static String getBaseUrl(boolean cn) {
        String url = cn ? System.getProperty(BASE_URL_PROPERTY + ".cn") : null;
        if (TextUtils.isEmpty(url)) {
            url = System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/");
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = SpUtil.getString("server_token", "");
        }
        return token;
    }

    public void clearToken() {
        token = null;
        toonToken = null;
        SpUtil.putString("server_token", "");
    }

    /**
     * Asks for the toon token with the time of the request; ToonTokenCallback keeps it.
     */
    public static void fetchToonToken(InferenceClient owner, long time, TokenReadyCallback callback) {
        GenTokenRequest request = new GenTokenRequest();
        request.authKey = String.valueOf(time);
        request.appid = "enhancefox";
        ApiClient.SingletonHolder.instance.postJson(getBaseUrl(false) + "mldl/toon/token",
                JsonUtil.serialize(request), new ToonTokenCallback(owner, callback));
    }

    /**
     * toon: asks the server's time and then the toon token with it (TimestampCallback); else asks
     * the main token, stamped with the device's time (ServerTokenCallback).
     */
    public void syncServerTime(TokenReadyCallback callback, boolean toon) {
        if (toon) {
            ApiClient.SingletonHolder.instance.get(getBaseUrl(false), "mldl/time", new TimestampCallback(this, callback));
            return;
        }
        long time = System.currentTimeMillis();
        GenTokenRequest request = new GenTokenRequest();
        request.authKey = String.valueOf(time);
        request.appid = "enhancefox";
        ApiClient.SingletonHolder.instance.postJson(getBaseUrl(false) + "mldl/token",
                JsonUtil.serialize(request), new ServerTokenCallback(this, callback, time));
    }

    /**
     * Uploads the file at localPath; the callback gets the file's address on the server.
     */
    public void uploadFile(String localPath, int type, int mode, UploadCallback callback) {
        ApiClient.SingletonHolder.instance.uploadFile(getBaseUrl(false), "mldl/file/upload",
                new File(localPath), getToken(), new FileUrlCallback(this, callback));
    }

    /**
     * Uploads the images a report (or censor feedback) is about, zipped in file, for the report
     * with the given id; the callback gets the uploaded file's address as a one-item list.
     */
    public void uploadViolationImage(String reportId, File file, UploadListCallback callback) {
        ApiClient.SingletonHolder.instance.uploadFile(getBaseUrl(false), "mldl/file/upload",
                file, getToken(), new FileUrlCallback(this, new UploadCallback() {
                    @Override
                    public void onUploaded(String url) {
                        callback.onUploadUrls(java.util.Collections.singletonList(url));
                    }

                    @Override
                    public void onError() {
                        callback.onUploadFailed();
                    }
                }));
    }

    /**
     * Commits a task on an uploaded file; the callback gets the task's key and the number of tasks
     * waiting before it.
     */
    public void submitTask(String fileUrl, String taskParams, int type, int mode, boolean trial,
                           boolean preview, SubmitCallback callback) {
        CommitTaskRequest request = new CommitTaskRequest();
        request.srcImg = fileUrl;
        request.srt = type;
        request.mo = mode;
        request.trial = trial ? 1 : 0;
        request.format = taskParams;
        request.v = preview ? 1 : 0;
        request.locale = Locale.getDefault().toLanguageTag();
        ApiClient.SingletonHolder.instance.postJson(getBaseUrl(false) + "mldl/task/commit",
                JsonUtil.serialize(request), new DataCallback() {
                    @Override
                    void onData(String data) throws Exception {
                        CommitResponse response = JsonUtil.readValue(data, CommitResponse.class);
                        if (response == null || TextUtils.isEmpty(response.key)) {
                            callback.onError();
                        } else {
                            callback.onSubmitted(response.key, response.getTaskCount());
                        }
                    }

                    @Override
                    void onError() {
                        callback.onError();
                    }
                });
    }

    /**
     * Commits a toon task on an uploaded file; the callback hears once the server took it.
     */
    public void commitToonTask(String fileUrl, int type, ToonCallback callback) {
        CommitTaskRequest request = new CommitTaskRequest();
        request.srcImg = fileUrl;
        request.srt = type;
        request.locale = Locale.getDefault().toLanguageTag();
        ApiClient.SingletonHolder.instance.postJson(getBaseUrl(false) + "mldl/toon/commit",
                JsonUtil.serialize(request), new DataCallback() {
                    @Override
                    void onData(String data) {
                        callback.onComplete();
                    }

                    @Override
                    void onError() {
                        callback.onError();
                    }
                });
    }

    /**
     * Asks for the results of the tasks with the given keys; the map holds one TaskResult for each
     * key that the server knows.
     */
    public void fetchResults(List<String> keys, int type, ResultsCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("keys", TextUtils.join(",", keys));
            body.put("type", type);
        } catch (Exception e) {
            callback.onError();
            return;
        }
        ApiClient.SingletonHolder.instance.postJson(getBaseUrl(false) + "mldl/task/results",
                body.toString(), new DataCallback() {
                    @Override
                    void onData(String data) throws Exception {
                        JSONObject resultObj = new JSONObject(data);
                        Map<String, TaskResult> results = new HashMap<>();
                        Iterator<String> it = resultObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            results.put(key, JsonUtil.readValue(resultObj.getJSONObject(key).toString(), TaskResult.class));
                        }
                        callback.onResults(results);
                    }

                    @Override
                    void onError() {
                        callback.onError();
                    }
                });
    }

    /**
     * Cancels the committed task with the given key; the callback hears once the server took the
     * cancel. A failed request calls nothing, so the task is treated as still running.
     */
    public void cancelTask(String key, int type, CancelCallback callback) {
        CancelRequest request = new CancelRequest();
        request.key = key;
        ApiClient.SingletonHolder.instance.postJson(getBaseUrl(false) + "mldl/task/cancel",
                JsonUtil.serialize(request), new DataCallback() {
                    @Override
                    void onData(String data) {
                        callback.onCancelled();
                    }

                    @Override
                    void onError() {
                    }
                });
    }

    /**
     * Removes the given result files from the server.
     */
    public void clearServerTmp(List<String> urls, CommitCallback callback) {
        DeleteRequest request = new DeleteRequest();
        request.urls = TextUtils.join(",", urls);
        ApiClient.SingletonHolder.instance.postJson(getBaseUrl(false) + "mldl/file/delete",
                JsonUtil.serialize(request), new DataCallback() {
                    @Override
                    void onData(String data) {
                        callback.onSuccess();
                    }

                    @Override
                    void onError() {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Submits a report on its uploaded images. The request goes encrypted as the field "data",
     * like the report queries; the reply is read by ReportTaskCallback for the listener.
     */
    public void submitReportTask(com.velnoza.enhancefox.http.requestBean.ReportTaskRequest request,
                                 ReportTaskListener listener) {
        String data = crypto.StringCrypto.encrypt(JsonUtil.serialize(request), "REPORT_KEY_PLACEHOLDER");
        ApiClient.SingletonHolder.instance.postMultipart(getBaseUrl(false), "/mldl/aigc/report/commit", "data",
                data, "", new ReportTaskCallback(this, listener));
    }

    /**
     * Submits a censor feedback on its uploaded images; the reply is read by
     * ImageCensorFeedbackCallback, which hands failures to the listener.
     */
    public void submitImageCensorFeedback(com.velnoza.enhancefox.http.requestBean.ImageCensorFeedbackRequest request,
                                          TokenSyncCallback listener) {
        String data = crypto.StringCrypto.encrypt(JsonUtil.serialize(request), "REPORT_KEY_PLACEHOLDER");
        ApiClient.SingletonHolder.instance.postMultipart(getBaseUrl(false), "/mldl/aigc/censor/feedback", "data",
                data, "", new ImageCensorFeedbackCallback(this, listener));
    }

    /**
     * Reads the common reply: onData gets data when resultCode is 100, else onError runs.
     */
    abstract static class DataCallback implements Callback {
        abstract void onData(String data) throws Exception;

        abstract void onError();

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            onError();
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            try {
                if (response.isSuccessful() && response.body() != null) {
                    JSONObject resultObj = new JSONObject(response.body().string());
                    if (resultObj.optInt("resultCode") == 100 && resultObj.has("data")) {
                        onData(resultObj.getString("data"));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                response.close();
            }
            onError();
        }
    }
}
