/*
 * Runs one step of the video-enhancement screen, chosen by an integer command, against a shared
 * EnhanceVideoActivity. All state lives on that activity and on its project and videoEnhance
 * objects, which the steps read and change in place. Steps chain by posting new instances of this
 * class: 10 leads to 12 through a reminder, 11 and 17 release the player before 16 and 24 open the
 * result screen, 13 does the same before 15, and 14 leads to 18 or 19. Server work goes to
 * VideoTaskManager with an EnhanceVideoCallback whose second argument tells the callback which
 * flow it belongs to.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.manager.ProCardManager;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.server.VideoPreServerEngine;
import com.velnoza.enhancefox.server.VideoTaskManager;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import app.beauty.BeautyDataCache;
import app.billing.Analytics;
import app.billing.ProjectDataManager;
import device.DeviceUtil;
import app.dialog4.ServerDemoDialog;
import app.media.metadata.MediaElementType;
import app.media.metadata.MetadataManager;
import app.model.MediaItem;
import app.model.VideoServerTask;
import app.reminder.ReminderManager;
import app.thumb.ThumbClient;
import app.thumb.ThumbManager;

import java.io.File;
import java.util.UUID;

public final class EnhanceVideoTask3 implements Runnable {

    /**
     * Target of every step; all reads and writes go through its fields, views and dialogs.
     */
    public final EnhanceVideoActivity activity;
    /**
     * Picks the case in run: values 0 to 27 each have a case, and any other value reaches the
     * default, which shows the wait dialog.
     */
    public final int command;

    public EnhanceVideoTask3(EnhanceVideoActivity activity, int command) {
        this.activity = activity;
        this.command = command;
    }


    @Override
    public final void run() {
        switch (command) {
            case 0: {
                activity.updateUi();
            }
            break;
            case 1: {
                EnhanceVideoActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Clearing wxt and turning off both pro-card flags before the save means the
                    // saved project no longer records the card as spent on this failed run.
                    activity.project.projectVideoEnhance.wxt = null;
                    if (activity.usedProCard) {
                        activity.usedProCard = false;
                        activity.videoEnhance.useProCards = false;
                    }
                    ProjectDataManager.getInstance().saveProjectAsync(activity.project);
                    activity.updateUi();
                    // Pro-card counts are refreshed after the save and UI update, so the listener
                    // sees the project with the card already released.
                    ProCardManager.getInstance().refreshProCardTimes(new EnhanceVideoProCardRefreshListener(activity));
                    // The layout keeps its space, so hiding it does not shift the rest of the
                    // screen.
                    activity.binding.processingLayout.setVisibility(View.INVISIBLE);
                    activity.getProgressDialog().dismiss();
                    activity.getFailedDialog().show();
                }
            }
            break;
            case 2: {
                EnhanceVideoActivity activity = this.activity;
                // Aspect-fits the surface inside the container by fixing one side and centring
                // along the other with a margin.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.binding.surfaceView.getLayoutParams();
                int height = activity.binding.videoContainer.getHeight();
                int width = activity.binding.videoContainer.getWidth();
                float ratio = 1.0f * height / width;
                int vh = activity.videoMetadata.getDisplayHeight();
                int vw = activity.videoMetadata.getDisplayWidth();
                // The branch depends on whether the video is relatively taller than the container.
                // Example: a 1080x1920 container has ratio 1.78, and a 1920x1080 video has 0.5625,
                // so the else branch sets height = 1080 / 1920 * 1080 = 607 and topMargin = (1920
                // - 607) / 2 = 656.
                if (1.0f * vh / vw > ratio) {
                    layoutParams.width = (int) (1.0f * height / vh * vw);
                    layoutParams.setMarginStart((activity.binding.videoContainer.getWidth() - layoutParams.width) / 2);
                } else {
                    layoutParams.height = (int) (1.0f * width / vw * vh);
                    layoutParams.topMargin = (activity.binding.videoContainer.getHeight() - layoutParams.height) / 2;
                }
                activity.binding.surfaceView.setLayoutParams(layoutParams);
                SurfaceHolder holder = activity.binding.surfaceView.getHolder();
                // The surface callback is registered only after the final size is applied, so the
                // surface it receives already has the fitted layout.
                holder.addCallback(new EnhanceVideoSurfaceCallback(activity));
            }
            break;
            case 3: {
                EnhanceVideoActivity activity = this.activity;
                activity.pauseVideo();
            }
            break;
            case 4: {
                EnhanceVideoActivity activity = this.activity;
                // setup returns the number of thumbnails the timeline shows, which then divides
                // the duration, so it must not be zero.
                int thumbCount = activity.binding.timelineView.setup(
                        activity.videoMetadata,
                        activity,
                        activity.startTime,
                        activity.endTime);

                ThumbClient thumbClient = activity.thumbClient;
                // Asks for thumbnails across the whole clip at an even step. Example: a 10,000,000
                // durationUs with 10 thumbnails gives a step of 1,000,000.
                thumbClient.requestRange(0,
                        activity.videoMetadata.durationUs,
                        activity.videoMetadata.durationUs / thumbCount);
            }
            break;
            case 5: {
                EnhanceVideoActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.processingLayout.setVisibility(View.INVISIBLE);
                    activity.getUploadDialog().dismiss();
                    activity.getFailedDialog().show();
                }
            }
            break;
            case 6: {
                EnhanceVideoActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.pauseVideo();

                    MediaItem mediaItem = activity.videoEnhance.enhanceVideoServerTask;
                    // Processing is switched off unless the current server task is a still or a
                    // GIF. A null task also switches it off.
                    if (mediaItem == null || (!mediaItem.isStill() && !activity.videoEnhance.enhanceVideoServerTask.isGif())) {
                        activity.setProcessing(false);
                    }

                    activity.needPreprocess = false;
                    activity.updateUi();
                    activity.resetPlayer();
                    activity.binding.timelineView.stopAnimation();
                    activity.getPreprocessDialog().dismiss();
                    activity.binding.videoContainer.setVisibility(View.INVISIBLE);
                    // Swaps the video player area for the result area and loads both comparison
                    // views: each pairs a preview on the left with the server result path on the
                    // right.
                    activity.binding.resultLayout.setVisibility(View.VISIBLE);
                    activity.binding.timelineView.setVisibility(View.INVISIBLE);
                    activity.binding.compareLayout.setVisibility(View.VISIBLE);
                    activity.binding.compareView1.setIvLeft(activity.videoEnhance.preview1);
                    activity.binding.compareView1.setIvRight(activity.videoEnhance.preVideoEnhanceServerTask1.resultPath);
                    activity.binding.compareView2.setIvLeft(activity.videoEnhance.preview2);
                    activity.binding.compareView2.setIvRight(activity.videoEnhance.preVideoEnhanceServerTask2.resultPath);
                }
            }
            break;
            case 7: {
                EnhanceVideoActivity activity = this.activity;
                // Demo types 0 and 2 start the demo on the device. Any other value shows the
                // server demo dialog instead. Each branch logs its own pair of analytics events.
                if (activity.demoType == 0) {
                    activity.startDemo();
                    Analytics.logEvent("视频增强_导入页_Try_基础", "4.8");
                    Analytics.logEvent("视频增强_basicdemo开始", "5.2");
                } else if (activity.demoType == 2) {
                    activity.startDemo();
                    Analytics.logEvent("视频增强_导入页_Try_人像", "4.8");
                    Analytics.logEvent("视频增强_portraitdemo开始", "5.2");
                } else {
                    Analytics.logEvent("视频增强_导入页_Try_超级", "4.8");
                    Analytics.logEvent("视频增强_superdemo开始", "5.2");
                    // The dialog is created once and reused on later taps.
                    if (activity.demoDialog == null) {
                        activity.demoDialog = new ServerDemoDialog(activity, new DemoDialogShower(activity));
                    }
                    activity.demoDialog.show();
                }
            }
            break;
            case 8: {
                // 基础模式
                EnhanceVideoActivity activity = this.activity;
                // Trim length in whole seconds, since start and end are divided by 1,000,000.
                // Integer division truncates, so 10.9 s becomes 10 and lands in the lowest bucket,
                // while 45 s lands in the 30 to 60 bucket.
                long ct = (activity.endTime - activity.startTime) / 1000000L;
                if (ct > 60) {
                    Analytics.logEvent("视频增强_编辑页_处理视频时长_basic_60以上", "3.9");
                } else if (ct > 30) {
                    Analytics.logEvent("视频增强_编辑页_处理视频时长_basic_30_60", "3.9");
                } else if (ct > 10) {
                    Analytics.logEvent("视频增强_编辑页_处理视频时长_basic_10_30", "3.9");
                } else {
                    Analytics.logEvent("视频增强_编辑页_处理视频时长_basic_1_10", "3.9");
                }
                // Devices below level 5 pass true to startEnhance; higher levels pass false.
                boolean small = DeviceUtil.getDeviceLevel(activity) < 5;
                activity.startEnhance(new EnhanceVideoCallback(activity, 2), small);
            }
            break;
            case 9: {
                EnhanceVideoActivity activity = this.activity;
                long ct = (activity.endTime - activity.startTime) / 1000000L;
                if (ct > 60) {
                    Analytics.logEvent("视频增强_编辑页_处理视频时长_portrait_60以上", "4.6");
                } else if (ct > 30) {
                    Analytics.logEvent("视频增强_编辑页_处理视频时长_portrait_30_60", "4.6");
                } else if (ct > 10) {
                    Analytics.logEvent("视频增强_编辑页_处理视频时长_portrait_10_30", "4.6");
                } else {
                    Analytics.logEvent("视频增强_编辑页_处理视频时长_portrait_1_10", "4.6");
                }
                // Unlike the basic path, this always passes true and uses callback flow 1 instead
                // of 2.
                activity.startEnhance(new EnhanceVideoCallback(activity, 1), true);
            }
            break;
            case 10: {
                EnhanceVideoActivity activity = this.activity;
                // A preprocessing run logs one event and no duration bucket. The super buckets top
                // out at above 30 s, so any longer trim is logged in the 30 to 60 bucket.
                if (activity.needPreprocess) {
                    Analytics.logEvent("视频增强_编辑页_super_预处理", "3.9");
                } else {
                    long ct = (activity.endTime - activity.startTime) / 1000000L;
                    Analytics.logEvent("视频增强_编辑页_处理视频", "3.7");
                    if (ct > 30) {
                        Analytics.logEvent("视频增强_编辑页_处理视频时长_super_30_60", "3.9");
                    } else if (ct > 20) {
                        Analytics.logEvent("视频增强_编辑页_处理视频时长_super_20_30", "3.9");
                    } else if (ct > 10) {
                        Analytics.logEvent("视频增强_编辑页_处理视频时长_super_10_20", "3.9");
                    } else {
                        Analytics.logEvent("视频增强_编辑页_处理视频时长_super_1_10", "3.9");
                    }
                }
                // In demo mode the dialog replaces any real work, and the early return skips both
                // preprocessing and the server start.
                if (activity.demoMode) {
                    if (activity.demoDialog == null) {
                        activity.demoDialog = new ServerDemoDialog(activity, new DemoDialogShower(activity));
                    }
                    activity.demoDialog.show();
                    return;
                }
                // Preprocessing starts only after the reminder. The reminder is handed step 12 to
                // run once it is done.
                if (activity.needPreprocess) {
                    ReminderManager.getInstance().showFriendlyReminder(activity, 1, new EnhanceVideoTask3(activity, 12));
                } else {
                    try {
                        activity.startServerEnhance();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 11: {
                EnhanceVideoActivity activity = this.activity;
                activity.releasePlayer();
                // Posting with zero delay puts the navigation behind the current message, so it
                // runs after this step returns rather than inside it.
                HandlerUtil.runOnMainDelayed(new EnhanceVideoTask3(activity, 16), 0);
            }
            break;
            case 12: {
                EnhanceVideoActivity activity = this.activity;
                activity.resetPlayer();
                activity.binding.tvProgress.setText(R.string.preprocessing);
                activity.binding.timelineView.startAnimation();
                activity.getPreprocessDialog().show();

                // Copies the trim range into the enhance model so the preprocessing engine works
                // on the same span the user chose.
                activity.videoEnhance.startTime = activity.startTime;
                activity.videoEnhance.endTime = activity.endTime;
                // The engine is a shared singleton. It is given this project and polling is
                // switched on.
                VideoPreServerEngine preServerEngine = VideoPreServerEngine.SingletonHolder.INSTANCE;
                preServerEngine.project = activity.project;
                preServerEngine.polling = true;


                ThumbManager thumbManager = new ThumbManager();
                // Width times height is passed as the second init argument, next to 2.
                thumbManager.init(2, activity.videoMetadata.width * activity.videoMetadata.height);
                ThumbClient thumbClient = thumbManager.newTask(MetadataManager.SingletonHolder.INSTANCE.request(MediaElementType.VIDEO,
                        activity.videoPath,
                        0,
                        2000));
                // The third argument is half of start plus end. Example: a range from 0 to
                // 10,000,000 gives 5,000,000.
                thumbClient.requestRange(activity.startTime,
                        activity.endTime,
                        (activity.startTime + activity.endTime) / 2);
                VideoListCallback videoServerCallback = new VideoListCallback(activity, thumbManager, thumbClient);
                // VideoListCallback holds the manager and client, so it can act on the extracted
                // frames when they arrive.
                thumbClient.listener = videoServerCallback;
            }
            break;
            case 13: {
                EnhanceVideoActivity activity = this.activity;
                // faces
                if (BeautyDataCache.faces.size() > activity.videoEnhance.faceInfo.size()) {
                    activity.videoEnhance.faceInfo.clear();
                    activity.videoEnhance.faceInfo.putAll(BeautyDataCache.faces);
                }
                // bodies
                if (BeautyDataCache.bodies.size() > activity.videoEnhance.bodyInfo.size()) {
                    activity.videoEnhance.bodyInfo.clear();
                    activity.videoEnhance.bodyInfo.putAll(BeautyDataCache.bodies);
                }
                activity.releasePlayer();
                HandlerUtil.runOnMainDelayed(new EnhanceVideoTask3(activity, 15), 0);
            }
            break;
            case 14: {
                EnhanceVideoActivity activity = this.activity;
                try {
                    activity.releasePlayer();
                    // Type 14 is rewritten to 8 and handed to handleServerTask through step 18,
                    // with no upload or dispatch here.
                    if (activity.videoEnhance.enhanceVideoServerTask != null && activity.videoEnhance.enhanceVideoServerTask.type == 14) {
                        activity.videoEnhance.enhanceVideoServerTask.type = 8;
                        HandlerUtil.runOnMainDelayed(new EnhanceVideoTask3(activity, 18), 0);
                    } else if (activity.videoEnhance.enhanceVideoServerTask == null ||
                            TextUtils.isEmpty(activity.videoEnhance.enhanceVideoServerTask.title) ||
                            activity.videoEnhance.enhanceVideoServerTask.isVideo() ||
                            !new File(activity.videoEnhance.enhanceVideoServerTask.title).exists()) {
                        // This branch covers a missing task, an empty title, a video task, or a
                        // title that names no existing file. Type 9 becomes 7 and type 12 becomes
                        // 3, then both dispatch. Any other type uploads instead.
                        if (activity.videoEnhance.enhanceVideoServerTask != null && activity.videoEnhance.enhanceVideoServerTask.type == 9) {
                            activity.videoEnhance.enhanceVideoServerTask.type = 7;
                        } else if (activity.videoEnhance.enhanceVideoServerTask != null && activity.videoEnhance.enhanceVideoServerTask.type == 12) {
                            activity.videoEnhance.enhanceVideoServerTask.type = 3;
                        } else {
                            // break leaves the switch, so an upload does not also post step 19 or
                            // dispatch.
                            activity.startUpload();
                            break;
                        }
                        HandlerUtil.runOnMainDelayed(new EnhanceVideoTask3(activity, 19), 0);
                        VideoTaskManager.Holder.INSTANCE.dispatchTask(activity.project, new EnhanceVideoCallback(activity, 3));
                    } else {
                        // The title names an existing non-video file, so the task is reset to type
                        // 1 with the fixed result path in the project folder.
                        activity.videoEnhance.enhanceVideoServerTask.type = 1;
                        activity.videoEnhance.enhanceVideoServerTask.note = MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "vsr_server_result.mp4";
                        HandlerUtil.runOnMainDelayed(new EnhanceVideoTask3(activity, 19), 0);
                        VideoTaskManager.Holder.INSTANCE.dispatchTask(activity.project, new EnhanceVideoCallback(activity, 3));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 15: {
                EnhanceVideoActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The editor receives the project id and the face and body flags, and this
                    // screen finishes so it is not left under it on the back stack.
                    Intent it = new Intent(activity, VideoEditActivity.class);
                    it.putExtra("curProjectId", activity.project.id);
                    it.putExtra("hasFace", activity.hasFace);
                    it.putExtra("hasBody", activity.hasBody);
                    activity.startActivity(it);
                    activity.finish();
                }
            }
            break;
            case 16: {
                EnhanceVideoActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Intent it = new Intent(activity, EhVideoResultActivity.class);
                    it.putExtra("curProjectId", activity.project.id);
                    activity.startActivity(it);
                    activity.finish();
                }
            }
            break;
            case 17: {
                EnhanceVideoActivity activity = this.activity;
                activity.releasePlayer();
                HandlerUtil.runOnMainDelayed(new EnhanceVideoTask3(activity, 24), 0);
            }
            break;
            case 18: {
                EnhanceVideoActivity activity = this.activity;
                // Handles the task that step 14 has just rewritten from type 14 to 8.
                activity.handleServerTask(activity.videoEnhance.enhanceVideoServerTask);
            }
            break;
            case 19: {
                EnhanceVideoActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Showing a dialog on a finishing or destroyed activity can fail for lack of a
                    // valid window, which is why this step and several others check first.
                    activity.getProgressDialog().show();
                }
            }
            break;
            case 20: {
                EnhanceVideoActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.updateUi();
                }
            }
            break;
            case 21: {
                EnhanceVideoActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getWaitDialog().show();
                }
            }
            break;
            case 22: {
                // Only Activity lifecycle methods are used here, so the wider type is enough.
                Activity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", Toast.LENGTH_SHORT);
                }
            }
            break;
            case 23: {
                Activity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", Toast.LENGTH_SHORT);
                }
            }
            break;
            case 24: {
                EnhanceVideoActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Intent it = new Intent(activity, EhVideoResultActivity.class);
                    it.putExtra("curProjectId", activity.project.id);
                    activity.startActivity(it);
                    activity.finish();
                }
            }
            break;
            case 25: {
                EnhanceVideoActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getWaitDialog().dismiss();
                    activity.getProgressDialog().show();
                }
            }
            break;
            case 26: {
                EnhanceVideoActivity activity = this.activity;
                String videoRealPath = MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "enhance_data.mp4";
                // The clip is copied into the project folder, so the server task points at a file
                // the project owns.
                boolean b = FileUtils.copyFile(activity.videoEnhance.clipPath, videoRealPath);
                if (!b) {
                    // A failed copy posts the failure step to the UI thread. The steps below are
                    // skipped.
                    activity.runOnUiThread(new EnhanceVideoTask(activity, 1));
                    break;
                }
                ProjectVideoEnhance projectVideoEnhance = activity.videoEnhance;
                // Each run replaces any earlier server task with a fresh type 1 task: its title is
                // the input copy and its note the result path.
                projectVideoEnhance.enhanceVideoServerTask = new VideoServerTask();
                projectVideoEnhance.enhanceVideoServerTask.title = videoRealPath;
                projectVideoEnhance.enhanceVideoServerTask.type = 1;
                projectVideoEnhance.enhanceVideoServerTask.note = MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "vsr_server_result.mp4";

                UUID.randomUUID().toString();
                // 保存当前数据到本地
                ProjectDataManager.getInstance().saveProjectAsync(activity.project);
                // The project is saved before dispatch, so the new task is already persisted when
                // flow 5 begins.
                VideoTaskManager.Holder.INSTANCE.dispatchTask(activity.project, new EnhanceVideoCallback(activity, 5));
            }
            break;
            case 27: {
                EnhanceVideoActivity activity = this.activity;
                if (activity.enhanceTask != null) {
                    // Removing the pending enhanceTask from the shared handler stops it from
                    // running after the cancel.
                    HandlerUtil.handler.removeCallbacks(activity.enhanceTask);
                }
                // Progress and remaining time are reset to 0, so the next run's dialog starts
                // clean.
                activity.getProgressDialog().setProgress(0);
                activity.getProgressDialog().setRemainTime(0);
                activity.binding.timelineView.stopAnimation();
                activity.setProcessing(false);
                ToastUtil.showToastWithDuration(activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
            }
            break;
            default: {
                EnhanceVideoActivity activity = this.activity;
                activity.getWaitDialog().show();
            }
            break;
        }
    }
}
