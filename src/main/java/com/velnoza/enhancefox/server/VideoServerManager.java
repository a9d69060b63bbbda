package com.velnoza.enhancefox.server;

import app.dispatch4.ApiClient;

import com.velnoza.enhancefox.server.response.TaskResult;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the enhance server about video tasks already committed: whether a task has left the queue,
 * the state of one task and the results of several. The do* methods run on a worker thread
 * (app.task4.TaskRunnable); the callbacks are called on the network thread.
 */
public class VideoServerManager {

    /** A task's result while the server still holds it in the queue. */
    public static final int CODE_WAITING = -204;

    public interface ResultCallback {
        void onResults(Map<String, TaskResult> results);

        void onError();
    }

    public interface QueueCallback {
        void onComplete();
    }

    public interface StageCallback {
        /** resultCode of the task's result, CODE_WAITING while the server has none. */
        void onStage(int resultCode);
    }

    public interface CommitCallback {
        void onSuccess();

        void onFailure();
    }

    public abstract static class ServerCallback {
        public VideoServerManager owner;

        public abstract void onReady();
    }

    /**
     * The results of the tasks with the given ids, one entry for each id the server knows.
     */
    public void doPollingTask(List<String> taskIds, ResultCallback callback) {
        InferenceClient.SingletonHolder.INSTANCE.fetchResults(taskIds, 0, new InferenceClient.ResultsCallback() {
            @Override
            public void onResults(Map<String, TaskResult> results) {
                callback.onResults(results);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    /**
     * Tells the callback once the server holds a result for the task, i.e. the task left the
     * queue. Nothing is called while it is still waiting or when the query fails.
     */
    public void doInitTask(String taskId, QueueCallback callback) {
        doQueueTask(taskId, resultCode -> {
            if (resultCode != CODE_WAITING) {
                callback.onComplete();
            }
        });
    }

    /**
     * Tells the callback the resultCode of the task's result (CODE_WAITING when there is none yet
     * or the query fails).
     */
    public void doQueueTask(String taskId, StageCallback callback) {
        doPollingTask(Collections.singletonList(taskId), new ResultCallback() {
            @Override
            public void onResults(Map<String, TaskResult> results) {
                TaskResult result = results.get(taskId);
                callback.onStage(result == null ? CODE_WAITING : result.resultCode);
            }

            @Override
            public void onError() {
                callback.onStage(CODE_WAITING);
            }
        });
    }

    /**
     * Cancels the video task with the given id on the server.
     */
    public void cancelTask(String taskId, InferenceClient.CancelCallback callback) {
        InferenceClient.SingletonHolder.INSTANCE.cancelTask(taskId, 0, callback);
    }

    /**
     * Posts the token to endpoint on the server; the callback hears whether the server took it.
     * timeoutMs and secure come from the caller's earlier try and are not sent.
     */
    public void commitVideoTask(String endpoint, int timeoutMs, boolean secure, String token, CommitCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
        } catch (Exception e) {
            callback.onFailure();
            return;
        }
        ApiClient.SingletonHolder.instance.postJson(InferenceClient.getBaseUrl(false) + endpoint, body.toString(),
                new InferenceClient.DataCallback() {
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
}
