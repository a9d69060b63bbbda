/*
 * Drives each project's video enhance task through upload, commit, result polling and download,
 * keeping the current step in the task's type. dispatchTask registers and saves the project, then
 * starts the work for its state. Each async callback calls next, which sets the new state and
 * dispatches again, until a state reaches the default branch and the project is unregistered. The
 * projects and callbacks lists are shared state guarded by this object's lock. Tasks in the
 * waiting state share one timer that polls all of them together.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import app.model.ServerTask;
import app.model.VideoServerTask;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.server.response.TaskResult;
import com.velnoza.enhancefox.util.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs each project's video enhance task on the server, one state at a time as EnhanceTaskManager
 * does for photos. The state is the task's type: 1 uploads the source (title), 2 commits, 3 waits
 * for the result, 7 downloads it to note, 8 is done; 4, 5, 6, 9 and 12 are failures and 10
 * cancelled. The project is saved at each step.
 */
public class VideoTaskManager {

    /**
     * Created eagerly when the class loads; the holder classes below only alias this same object.
     */
    public static VideoTaskManager instance = new VideoTaskManager();

    public static class InstanceHolder {
        public static VideoTaskManager INSTANCE = VideoTaskManager.instance;
    }

    public static class Holder {
        public static VideoTaskManager instance = VideoTaskManager.instance;
        public static VideoTaskManager INSTANCE = VideoTaskManager.instance;
    }

    /**
     * The screen that started a task; it reads the task's state from the project.
     */
    public interface TaskCallback {
    }

    /**
     * Index-matched with callbacks: entry i of one belongs to entry i of the other, so every add
     * and remove touches both lists under the lock.
     */
    public final List<Project> projects = new ArrayList<>();
    public final List<TaskCallback> callbacks = new ArrayList<>();
    /**
     * Non-null only while polling is scheduled; poll cancels and clears it when no task is
     * waiting, so the next startPolling builds a fresh one.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Set when the home screen stopped a running poll timer; the next dispatch starts it again.
     */
    public boolean stopped;

    private VideoTaskManager() {
    }

    /**
     * Resumes the video tasks of saved projects that were still running: a failed download or poll
     * is tried again, a commit is redone from the upload.
     */
    public void resumeTasks(List<Project> projectList) {
        if (projectList == null) {
            return;
        }
        for (Project project : projectList) {
            VideoServerTask task = project.projectVideoEnhance == null ? null : project.projectVideoEnhance.enhanceVideoServerTask;
            if (task == null) {
                continue;
            }
            if (task.type == 9) {
                task.type = 7;
            } else if (task.type == 12) {
                task.type = 3;
            } else if (task.type == 2) {
                task.type = 1;
            }
            // Other states, such as 8 or the failures, are not dispatched and the project stays
            // unregistered.
            if (task.type == 1 || task.type == 3 || task.type == 7) {
                dispatchTask(project, null);
            }
        }
    }

    /**
     * Unregisters the project and marks a task that isStill() reports as running with 10, so a
     * later upload, commit, poll or download callback is dropped by next.
     */
    public synchronized void cancelTask(Project project) {
        VideoServerTask task = project.projectVideoEnhance.enhanceVideoServerTask;
        int i = projects.indexOf(project);
        if (i >= 0) {
            projects.remove(i);
            callbacks.remove(i);
        }
        if (task != null && task.isStill()) {
            task.type = 10;
            project.saveProjectInfo();
        }
    }

    /**
     * Saves the project before acting, so the state set by next is stored even when the step that
     * follows fails.
     */
    public void dispatchTask(final Project project, TaskCallback callback) {
        final ProjectVideoEnhance videoEnhance = project.projectVideoEnhance;
        final VideoServerTask task = videoEnhance.enhanceVideoServerTask;
        if (task == null) {
            return;
        }
        synchronized (this) {
            // A cancelled task is never registered again, even if a callback is still in flight.
            if (task.type == 10) {
                return;
            }
            int i = projects.indexOf(project);
            if (i < 0) {
                projects.add(project);
                callbacks.add(callback);
            } else if (callback != null) {
                callbacks.set(i, callback);
            }
        }
        project.saveProjectInfo();
        switch (task.type) {
            case 1:
                // The returned url becomes inputFileKey, which the commit in state 2 sends; an
                // upload error ends in state 4.
                InferenceClient.SingletonHolder.INSTANCE.uploadFile(task.title, 0, videoEnhance.mode, new InferenceClient.UploadCallback() {
                    @Override
                    public void onUploaded(String url) {
                        task.inputFileKey = url;
                        next(project, task, 2);
                    }

                    @Override
                    public void onError() {
                        next(project, task, 4);
                    }
                });
                break;
            case 2:
                ServerTask preview = videoEnhance.preVideoEnhanceServerTask1;
                // A missing preview task is sent as type 0; the returned token becomes taskId,
                // which poll uses as the result key.
                InferenceClient.SingletonHolder.INSTANCE.submitTask(task.inputFileKey, videoEnhance.wxt,
                        preview == null ? 0 : preview.type, videoEnhance.mode, project.useServerTrial, false,
                        new InferenceClient.SubmitCallback() {
                            @Override
                            public void onSubmitted(String token, int estimatedTime) {
                                task.taskId = token;
                                next(project, task, 3);
                            }

                            @Override
                            public void onError() {
                                next(project, task, 5);
                            }
                        });
                break;
            case 3:
                startPolling();
                break;
            case 7:
                // note holds the full destination path, split here into folder and file name for
                // the download manager.
                File dst = new File(task.note);
                DownloadManager.getInstance().download(task.outputFileKey, dst.getParent(), dst.getName(), new DownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        videoEnhance.resultPath = filePath;
                        next(project, task, 8);
                    }

                    @Override
                    public void onFailure(int code) {
                        next(project, task, 9);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
                break;
            default:
                // States 4, 5, 6, 8, 9, 12 and any unknown state end here; the project was already
                // saved above with that state.
                synchronized (this) {
                    int i = projects.indexOf(project);
                    if (i >= 0) {
                        projects.remove(i);
                        callbacks.remove(i);
                    }
                }
                break;
        }
    }

    private void next(Project project, VideoServerTask task, int state) {
        // Guards against a callback that arrives after cancelTask, which would otherwise overwrite
        // state 10 and restart the chain.
        if (task.type == 10) {
            return;
        }
        task.type = state;
        dispatchTask(project, null);
    }

    private synchronized void startPolling() {
        // One timer serves every waiting task, so a second task in state 3 only joins the running
        // poll.
        if (timer != null) {
            return;
        }
        stopped = false;
        timer = new Timer();
        // The first run comes 3000 ms after scheduling, then every 3000 ms on the timer's own
        // thread.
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
        // A snapshot taken under the lock, so the network call below runs without holding it;
        // waiting and keys stay index-matched.
        final List<Project> waiting = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        synchronized (this) {
            for (Project project : projects) {
                VideoServerTask task = project.projectVideoEnhance.enhanceVideoServerTask;
                if (task != null && task.type == 3 && !TextUtils.isEmpty(task.taskId)) {
                    waiting.add(project);
                    keys.add(task.taskId);
                }
            }
            // Tasks in state 3 with an empty taskId are not counted, so the timer also stops when
            // only such tasks remain.
            if (keys.isEmpty()) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
                timerTask = null;
                return;
            }
        }
        InferenceClient.SingletonHolder.INSTANCE.fetchResults(keys, 0, new InferenceClient.ResultsCallback() {
            @Override
            public void onResults(Map<String, TaskResult> results) {
                for (Project project : waiting) {
                    VideoServerTask task = project.projectVideoEnhance.enhanceVideoServerTask;
                    TaskResult result = results.get(task.taskId);
                    // The type check skips tasks that were cancelled or moved on since the
                    // snapshot; code -204 leaves the task waiting for the next tick.
                    if (result == null || result.resultCode == -204 || task.type != 3) {
                        continue;
                    }
                    // Only code 100 with non-empty data moves to download; any other code fails
                    // the task with state 6.
                    if (result.resultCode == 100 && !TextUtils.isEmpty(result.data)) {
                        task.outputFileKey = result.data;
                        next(project, task, 7);
                    } else {
                        next(project, task, 6);
                    }
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
