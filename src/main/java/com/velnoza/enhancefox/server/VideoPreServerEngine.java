/*
 * Drives video-enhance preview tasks through a numbered state machine run by dispatchTask. That
 * method records the task in the shared tasks list, saves the current project if set, and acts on
 * the task's state. State 1 uploads the local file, 2 submits the uploaded URL, 3 starts a
 * TaskPollTimerTask that polls for results, and 7 downloads the result. Callbacks set the next
 * state and call dispatchTask again until a terminal state is posted to the UI via EventBus.
 * updateTasks resumes unfinished tasks from restored projects.
 */
package com.velnoza.enhancefox.server;

import android.util.Log;

import app.model.ServerTask;
import app.model2.ItemSelection;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.util.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class VideoPreServerEngine {

    /**
     * Private, so SingletonHolder.INSTANCE supplies the engine whose tasks list and polling flag
     * TaskPollTimerTask shares.
     */
    private VideoPreServerEngine() {
    }

    /**
     * Saved on every dispatchTask call when set; the loop variable in updateTasks shadows this
     * field, so resuming tasks does not set it.
     */
    public Project project;

    /**
     * Created by the first state-3 dispatch and then reused for every later task.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Every dispatched task in insertion order, with no duplicates by equals; finished tasks
     * remain and are filtered out by the poller.
     */
    public List<ServerTask> tasks = new ArrayList<>();
    /**
     * Scratch list of task ids that the poller rebuilds on each tick and passes to fetchResults.
     */
    public List<String> pendingTokens = new ArrayList<>(6);

    /**
     * volatile because it is written from the Timer thread and from the result callbacks; true
     * means no result query is in flight.
     */
    public volatile boolean polling = true;

    public static class SingletonHolder {
        public static VideoPreServerEngine INSTANCE = new VideoPreServerEngine();
    }

    /**
     * Resumes both preview tasks of each project when processing or in state 9 or 12. State 9 is
     * rewound to 7 so the download repeats, 12 to 3 so polling resumes, and 2 to 1. Other
     * processing states are dispatched unchanged.
     */
    public synchronized void updateTasks(List<Project> projectList) {
        if (projectList == null || projectList.isEmpty()) {
            return;
        }
        for (int i = 0; i < projectList.size(); i++) {
            Project project = projectList.get(i);
            // projectVideoEnhance is dereferenced without a check, so each project passed in must
            // carry one.
            ProjectVideoEnhance videoEnhance = project.projectVideoEnhance;

                ServerTask preTask1 = videoEnhance.preVideoEnhanceServerTask1;
                ServerTask preTask2 = videoEnhance.preVideoEnhanceServerTask2;
            if (preTask1 != null) {
                if (preTask1.isProcessing() || preTask1.state == 9 || preTask1.state == 12) {
                    if (preTask1.state == 9) {
                        //下载失败的恢复
                        preTask1.state = 7;
                    } else if (preTask1.state == 12) {
                        preTask1.state = 3;
                    } else if (preTask1.state == 2) {
                        // A task left in state 2 goes back to 1, so its file is uploaded again
                        // instead of its stored fileUrl being submitted.
                        preTask1.state = 1;
                    }
                    dispatchTask(preTask1);
                }
            }
            if (preTask2 != null) {
                if (preTask2.isProcessing() || preTask2.state == 9 || preTask2.state == 12) {
                    if (preTask2.state == 9) {
                        preTask2.state = 7;
                    } else if (preTask2.state == 12) {
                        preTask2.state = 3;
                    } else if (preTask2.state == 2) {
                        preTask2.state = 1;
                    }
                    dispatchTask(preTask2);
                }
            }
        }
    }


    public void dispatchTask(ServerTask task) {
        // Every state change passes through here again, so contains keeps a re-dispatched task
        // from being added twice.
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
        if (project != null) {
            // Saving happens before the state is acted on, so the saved state is the one about to
            // run.
            project.saveProjectInfo();
        }
        Log.e("VideoPreServerEngine", "onServerTaskEvent: " + task.state);
        switch (task.state) {
            case 1:
                //提交上传文件任务
                InferenceClient.SingletonHolder.INSTANCE.uploadFile(task.localPath, task.type, task.mode, new InferenceClient.UploadCallback() {
                    @Override
                    public void onUploaded(String url) {
                        task.fileUrl = url;
                        task.state = 2;
                        dispatchTask(task);
                    }

                    @Override
                    public void onError() {
                        task.state = 4;
                        dispatchTask(task);
                    }
                });
                break;
            case 2:
                // The one-argument ItemSelection is posted here and at state 7, while terminal
                // states use the false flag and download progress uses the true flag.
                EventBus.getDefault().post(new ItemSelection(task));
                //提交预览任务
                InferenceClient.SingletonHolder.INSTANCE.submitTask(task.fileUrl, task.taskParams, task.type, task.mode,
                        false, true, new InferenceClient.SubmitCallback() {
                                @Override
                                public void onSubmitted(String token, int estimatedTime) {
                                    // The returned token becomes the task id the poller queries,
                                    // and estimatedTime is kept as waitTime.
                                    task.taskId = token;
                                    task.state = 3;
                                    task.waitTime = estimatedTime;
                                    dispatchTask(task);
                                }

                                @Override
                                public void onError() {
                                    task.state = 5;
                                    dispatchTask(task);
                                }
                            }
                );
                break;
            case 3:
                //已提交，开始定时查询结果
                if (timer == null || timerTask == null) {
                    timer = new Timer();
                    timerTask = new TaskPollTimerTask(this);
                    // The first poll runs after 3000 ms, then every 3000 ms with fixed delay
                    // between runs.
                    timer.schedule(timerTask, 3000l,3000);
                }
                break;
            // States 4, 5, 6, 8, 9, 10 and 12 end processing; e.g. an upload error sets 4 and
            // lands here.
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
                //向ui抛出结束
                EventBus.getDefault().post(new ItemSelection(task,false));
                break;
            case 7:
                //已拿到结果地址，开始下载
                EventBus.getDefault().post(new ItemSelection(task));
                // savePath is split into directory and file name because the downloader takes them
                // separately.
                File dst = new File(task.savePath);
                DownloadManager.getInstance().download(task.resultUrl, dst.getParent(), dst.getName(), new DownloadManager.DownloadListener() {
                    @Override
                    public void onProgress(int p) {
                        // p is compared with the last published value; e.g. with progress 10, p =
                        // 18 posts nothing and p = 19 publishes 19.
                        if (p - task.progress > 8) {
                            //进度增加超过8再更新ui
                            task.progress = p;
                            Log.e("===server", "p:" + p);
                            EventBus.getDefault().post(new ItemSelection(task,true));
                        }
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        // A finished download moves to 8, which dispatchTask treats as terminal.
                        task.state = 8;
                        dispatchTask(task);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        String taskId = task.taskId;
                        // Failure moves to 9; updateTasks later rewinds 9 to 7 so the download is
                        // tried again.
                        task.state = 9;
                        dispatchTask(task);
                    }
                });
                break;
            default:
                break;
        }
    }

}
