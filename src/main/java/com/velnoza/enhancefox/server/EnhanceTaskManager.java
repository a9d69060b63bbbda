/*
 * Drives server photo tasks as a state machine: dispatchTask performs the step for the task's
 * current state, and each asynchronous callback calls next to store a new state and dispatch
 * again, looping until a terminal state. Running tasks sit in two index-aligned lists shared by
 * caller threads, network callbacks and the polling timer, guarded by the instance lock. A single
 * Timer exists only while tasks wait on the server; poll snapshots them and advances each by its
 * result. A cancel sets state 10 first, which later dispatches and callbacks check before acting.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import app.model.ServerTask;
import app.model2.ItemSelection;
import app.model2.TimedItemSelection;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.response.TaskResult;
import com.velnoza.enhancefox.util.DownloadManager;
import com.velnoza.enhancefox.util.MediaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs each project's photo task on the server, one state at a time as VideoPreServerEngine does
 * for video previews: 1 uploads the source, 2 commits, 3 waits for the result, 7 downloads it to
 * the task's resultPath, 8 is done; 4, 5, 6 and 9 are failures and 10 cancelled. The project is
 * saved and the UI told (ItemSelection, and TimedItemSelection with the project's id) at each step.
 */
public class EnhanceTaskManager {

    /**
     * Created eagerly when the class loads; INSTANCE and both holder classes below all alias this
     * one object.
     */
    public static EnhanceTaskManager instance = new EnhanceTaskManager();
    public static EnhanceTaskManager INSTANCE = instance;

    public static class InstanceHolder {
        public static EnhanceTaskManager instance = EnhanceTaskManager.instance;
        public static EnhanceTaskManager INSTANCE = EnhanceTaskManager.instance;
    }

    public static class Holder {
        public static EnhanceTaskManager instance = EnhanceTaskManager.instance;
        public static EnhanceTaskManager INSTANCE = EnhanceTaskManager.instance;
    }

    /**
     * Parallel lists: projects.get(i) owns tasks.get(i). Every add and remove pairs the two at the
     * same index, which poll relies on to find a task's owner.
     */
    public final List<ServerTask> tasks = new ArrayList<>();
    public final List<Project> projects = new ArrayList<>();
    /**
     * Non-null only while polling is scheduled; startPolling sets it and poll clears it, both
     * under the instance lock.
     */
    public Timer timer;
    public TimerTask timerTask;

    private EnhanceTaskManager() {
    }

    /**
     * True while a task is being uploaded, run or downloaded; only one runs at a time.
     */
    public synchronized boolean isBusy() {
        // Only registered tasks are scanned, so finished, failed or cancelled tasks already
        // removed from the list never count.
        for (ServerTask task : tasks) {
            if (task.isProcessing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the project's task from the upload, unless it is already running.
     */
    public void submitTask(Project project) {
        ServerTask task = project.enhanceServerTask;
        // A task that is already processing is skipped, so a second tap cannot start a parallel
        // upload of the same task.
        if (task == null || task.isProcessing()) {
            return;
        }
        task.state = 1;
        dispatchTask(project, task);
    }

    /**
     * Resumes the tasks of saved projects that were still running: a failed download is tried
     * again, a commit is redone from the upload.
     */
    public void submitAll(List<Project> projectList) {
        if (projectList == null) {
            return;
        }
        for (Project project : projectList) {
            ServerTask task = project.enhanceServerTask;
            // State 9 resumes at 7 with the stored resultUrl, so nothing is uploaded again; a task
            // in state 3 is dispatched unchanged, which restarts polling.
            if (task != null && (task.isProcessing() || task.state == 9)) {
                if (task.state == 9) {
                    task.state = 7;
                } else if (task.state == 2) {
                    task.state = 1;
                }
                dispatchTask(project, task);
            }
        }
    }

    /**
     * Unlike submitTask, this has no isProcessing check, so it restarts the upload even for a task
     * that is running.
     */
    public void dispatchUploadTask(Project project, ServerTask task) {
        task.state = 1;
        dispatchTask(project, task);
    }

    public synchronized void cancelTask(Project project) {
        ServerTask task = project.enhanceServerTask;
        if (task == null || task.isFinished()) {
            return;
        }
        // State 10 is set before unregistering, so a pending upload, commit or download reply is
        // dropped in next, and poll skips the task because its state is no longer 3.
        task.state = 10;
        int i = tasks.indexOf(task);
        if (i >= 0) {
            tasks.remove(i);
            projects.remove(i);
        }
        project.saveProjectInfo();
        post(project, task);
    }

    public void dispatchTask(final Project project, final ServerTask task) {
        synchronized (this) {
            // A cancelled task is never re-registered, even if a callback reaches here after
            // cancelTask.
            if (task.state == 10) {
                return;
            }
            // Each step re-enters this method, so the contains check registers a task only once
            // across its states.
            if (!tasks.contains(task)) {
                tasks.add(task);
                projects.add(project);
            }
        }
        // The state is saved before the step runs, so submitAll can resume from it after a
        // restart.
        project.saveProjectInfo();
        switch (task.state) {
            case 1:
                // An empty or null localPath falls back to the project's current origin image.
                String source = !TextUtils.isEmpty(task.localPath) ? task.localPath : project.curOrigin;
                InferenceClient.SingletonHolder.INSTANCE.uploadFile(source, task.type, task.mode, new InferenceClient.UploadCallback() {
                    @Override
                    public void onUploaded(String url) {
                        task.fileUrl = url;
                        task.originPath = url;
                        task.uploadTime = System.currentTimeMillis();
                        next(project, task, 2);
                    }

                    @Override
                    public void onError() {
                        next(project, task, 4);
                    }
                });
                break;
            case 2:
                post(project, task);
                InferenceClient.SingletonHolder.INSTANCE.submitTask(task.fileUrl, task.taskParams, task.type, task.mode,
                        project.useServerTrial, false, new InferenceClient.SubmitCallback() {
                            @Override
                            public void onSubmitted(String token, int estimatedTime) {
                                task.taskId = token;
                                task.resId = token;
                                // estimatedTime is the server's count of tasks queued ahead, from
                                // CommitResponse.getTaskCount.
                                task.waitTime = estimatedTime;
                                next(project, task, 3);
                            }

                            @Override
                            public void onError() {
                                next(project, task, 5);
                            }
                        });
                break;
            case 3:
                post(project, task);
                // The task is already in tasks with state 3, so the next timer tick picks it up;
                // startPolling does nothing if a timer already runs.
                startPolling();
                break;
            case 7:
                post(project, task);
                // The default path is projectDir/<id>/server_result.jpg, for example
                // .../42/server_result.jpg for project 42. Once set it is kept, so a retry after
                // state 9 writes to the same file.
                if (TextUtils.isEmpty(task.resultPath)) {
                    task.resultPath = MediaUtil.projectDir + File.separator + project.id + File.separator + "server_result.jpg";
                }
                File dst = new File(task.resultPath);
                DownloadManager.getInstance().download(task.resultUrl, dst.getParent(), dst.getName(), new DownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        next(project, task, 8);
                    }

                    @Override
                    public void onFailure(int code) {
                        next(project, task, 9);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Progress is only stored on the task; no event is posted for it.
                        task.progress = progress;
                    }
                });
                break;
            // Covers 4, 5, 6, 8 and 9 (and any other unknown value): the task is unregistered and
            // its final state is posted. State 10 never gets here, because it returns earlier.
            default:
                synchronized (this) {
                    int i = tasks.indexOf(task);
                    if (i >= 0) {
                        tasks.remove(i);
                        projects.remove(i);
                    }
                }
                post(project, task);
                break;
        }
    }

    /** Tells the home screen (ItemSelection) and the screens that show the project (TimedItemSelection). */
    private static void post(Project project, ServerTask task) {
        EventBus.getDefault().post(new ItemSelection(task, false));
        EventBus.getDefault().post(new TimedItemSelection(project.id, task, false));
    }

    private void next(Project project, ServerTask task, int state) {
        if (task.state == 10) {
            return;
        }
        task.state = state;
        dispatchTask(project, task);
    }

    /**
     * The first poll runs 3000 ms after start, then every 3000 ms on the timer's own thread.
     */
    private synchronized void startPolling() {
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(timerTask = new TimerTask() {
            @Override
            public void run() {
                poll();
            }
        }, 3000L, 3000L);
    }

    /**
     * Asks for the results of the tasks waiting on the server (state 3); the timer stops when none
     * is left.
     */
    private void poll() {
        // The waiting tasks are snapshotted under the lock, so the network call runs without
        // holding it.
        final List<ServerTask> waiting = new ArrayList<>();
        final List<Project> owners = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < tasks.size(); i++) {
                ServerTask task = tasks.get(i);
                if (task.state == 3 && !TextUtils.isEmpty(task.taskId)) {
                    waiting.add(task);
                    owners.add(projects.get(i));
                    keys.add(task.taskId);
                }
            }
            // Cancelling and nulling under the same lock as startPolling means a later state-3
            // dispatch creates a fresh timer.
            if (keys.isEmpty()) {
                timer.cancel();
                timer = null;
                return;
            }
        }
        InferenceClient.SingletonHolder.INSTANCE.fetchResults(keys, 0, new InferenceClient.ResultsCallback() {
            @Override
            public void onResults(Map<String, TaskResult> results) {
                for (int i = 0; i < waiting.size(); i++) {
                    ServerTask task = waiting.get(i);
                    TaskResult result = results.get(task.taskId);
                    // Skipped: no entry, -204 (still queued), or a state that changed since the
                    // snapshot, such as a cancel. This stops one task from moving on twice.
                    if (result == null || result.resultCode == -204 || task.state != 3) {
                        continue;
                    }
                    // Only code 100 with non-empty data leads to the download; for example, code
                    // 100 with empty data goes to state 6.
                    if (result.resultCode == 100 && !TextUtils.isEmpty(result.data)) {
                        task.resultUrl = result.data;
                        next(owners.get(i), task, 7);
                    } else {
                        next(owners.get(i), task, 6);
                    }
                }
            }

            // On error nothing changes; the tasks stay in state 3 and the next tick asks again.
            @Override
            public void onError() {
            }
        });
    }
}
