/*
 * Runs on a Timer to poll the server for results of submitted VideoPreServerEngine tasks. The
 * engine's polling flag acts as a gate. run clears it before querying, and the early returns and
 * both asynchronous callbacks set it back. A tick that fires while a query is outstanding
 * therefore returns at once. Each tick collects ids of tasks in state 3 and type 1 into the
 * engine's shared pendingTokens and queries them with fetchResults. It moves each answered task to
 * state 7 with its result URL, or to state 6, and hands it to engine.dispatchTask.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;
import android.util.Log;

import app.model.ServerTask;
import com.velnoza.enhancefox.server.response.TaskResult;

import java.util.Map;
import java.util.TimerTask;

public class TaskPollTimerTask extends TimerTask {
    public final VideoPreServerEngine engine;

    public TaskPollTimerTask(VideoPreServerEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void run() {
        // A previous query has not finished yet, so this tick is skipped.
        if (!engine.polling) {
            return;
        }
        engine.polling = false;
        if (engine.tasks.isEmpty()) {
            //其实外面应该停止定时调度的
            engine.polling = true;
            return;
        }

        // pendingTokens is reused on every tick, so it is cleared first to drop ids from the last
        // poll.
        engine.pendingTokens.clear();
        for (ServerTask task : engine.tasks) {
            if (task == null) {
                continue;
            }
            // Only tasks in state 3 that have a task id and are of type 1 are queried; e.g. a
            // state-7 task already has its result URL and is left out.
            if (task.state == 3 && !TextUtils.isEmpty(task.taskId) && task.type == 1) {
                engine.pendingTokens.add(task.taskId);
            }
        }
        if (engine.pendingTokens.isEmpty()) {
            engine.polling = true;
            return;
        }
        //进行任务查询
        InferenceClient.SingletonHolder.INSTANCE.fetchResults(
                engine.pendingTokens,
                1,
                new InferenceClient.ResultsCallback() {
                    @Override
                    public void onResults(Map<String, TaskResult> results) {
                        if (results == null || results.isEmpty()) {
                            engine.polling = true;
                            return;
                        }
                        //更新
                        for (ServerTask serverTask : engine.tasks) {
                            // The update walks all engine tasks, not only the polled ids, and
                            // skips finished ones; a task absent from results is left unchanged.
                            if (serverTask == null || serverTask.isFinished()) {
                                continue;
                            }
                            TaskResult taskResult = results.get(serverTask.taskId);
                            if (taskResult != null) {
                                Log.e("VideoPreServerEngine", "onServerTaskEvent: " + taskResult.resultCode + " " + serverTask.state);
                                if (taskResult.resultCode == -204) {
                                    //还在执行，不更新
                                    continue;
                                }
                                // Success needs resultCode 100 and non-empty data, which becomes
                                // resultUrl; e.g. code 100 with empty data, or any code besides
                                // 100 and -204, marks the task 6.
                                if (taskResult.resultCode == 100 && !TextUtils.isEmpty(taskResult.data)) {
                                    serverTask.resultUrl = taskResult.data;
                                    serverTask.state = 7;
                                } else {
                                    serverTask.state = 6;
                                }
                                // dispatchTask re-enters the engine's state machine: state 7
                                // starts a download, and state 6 posts a finished event.
                                engine.dispatchTask(serverTask);
                            }
                        }
                        //可以继续轮询
                        engine.polling = true;
                    }

                    @Override
                    public void onError() {
                        //可以继续轮询
                        engine.polling = true;
                    }
                }
        );
    }

}
