/*
 * Drives Play asset pack delivery for four model packs: downloads and cancellations are queued as
 * AssetPackTask jobs on HandlerUtil.threadPool, while initPackManager obtains the shared manager,
 * clears the packs once and registers one state listener. That listener maps each pack name to a
 * numeric id (0 enhance, 1 colorize, 7 nsfw, 5 faceanim) and turns state changes into progress,
 * done and failed events on the default EventBus. packManager is shared static state that
 * AssetPackTask creates on demand while it is still null, so initPackManager must succeed before a
 * fetch or cancel can run.
 */
package com.velnoza.enhancefox.util;

import android.content.Context;

import com.velnoza.enhancefox.BaseApplication;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;

import org.greenrobot.eventbus.EventBus;

import app.billing.Analytics;
import app.callback3.DelayedActionTask;
import app.dispatch4.EventPoster;
import app.dispatch4.UiUpdateTask;
import app.model2.DownloadProgressEvent;
import app.model2.DownloadStatusEvent;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

public class AssetPackManager {
    /**
     * Null until initPackManager runs; AssetPackTask checks this and initializes it lazily.
     */
    public static com.google.android.play.core.assetpacks.AssetPackManager packManager;
    /**
     * Built when the class is first loaded, so BaseApplication.appContext must already be set by
     * then or class initialization fails.
     */
    public static final String modelPath = BaseApplication.appContext.getFilesDir() + "/param/remini/remini_4.bin";


    /**
     * Type 1 makes AssetPackTask call cancel for this one pack instead of fetch.
     */
    public static void cancelPackDownload(String packName){
        Runnable downloadTask = new AssetPackTask(packName, 1);
        // Runs on HandlerUtil.threadPool, not on the caller's thread.
        HandlerUtil.threadPool.submit(downloadTask);
    }

    /**
     * Type 0 makes AssetPackTask call fetch for this one pack, initializing the manager first if
     * needed.
     */
    public static void downloadPack(String packName){
        Runnable downloadTask = new AssetPackTask(packName, 0);
        HandlerUtil.threadPool.submit(downloadTask);
    }

    public static void initPackManager() {
        Context context = BaseApplication.appContext;
        com.google.android.play.core.assetpacks.AssetPackManager manager;
        // Callers that also lock the factory class, such as other pool tasks running
        // initPackManager, cannot enter the factory at the same time.
        synchronized (AssetPackManagerFactory.class) {
            manager = AssetPackManagerFactory.getInstance(context);
        }
        packManager = manager;

        // The flag defaults to true, so on first run all four packs are removed and the flag is
        // stored as false; later runs skip the removal as long as the stored value survives.
        if (SpUtil.getBoolean2("PackDataClear", true)) {
            packManager.removePack("asset_pack_enhance_model_param");
            packManager.removePack("asset_pack_colorize_model_param");
            packManager.removePack("asset_pack_faceanim_model_param");
            packManager.removePack("asset_pack_nsfw_model_param");
            SpUtil.putBoolean2("PackDataClear", false);
        }

        packManager.toString();
        final ArrayList<String> packNames = new ArrayList<>();
        packNames.add("asset_pack_enhance_model_param");
        packNames.add("asset_pack_colorize_model_param");
        packNames.add("asset_pack_nsfw_model_param");
        packNames.add("asset_pack_faceanim_model_param");

        // Queries the current state of all four packs in one call; the result is read on the main
        // thread by the listener below.
        Task<AssetPackStates> task = packManager.getPackStates(packNames);
        OnCompleteListener<AssetPackStates> completeListener = new OnCompleteListener<AssetPackStates>() {
            public void onComplete(Task<AssetPackStates> task) {
                try {
                    for (int i = 0; i < packNames.size(); i++) {
                        AssetPackState assetPackState = task.getResult().packStates().get(packNames.get(i));
                        assetPackState.status();
                        assetPackState.name();
                        assetPackState.errorCode();
                        assetPackState.bytesDownloaded();
                        assetPackState.totalBytesToDownload();
                        assetPackState.transferProgressPercentage();
                    }
                } catch (RuntimeExecutionException e) {
                    e.getMessage();
                }
            }
        };
        Objects.requireNonNull(task);
        Executor executor = TaskExecutors.MAIN_THREAD;
        // register the listener and notify it right away if the task has already finished
        task.addOnCompleteListener(executor, completeListener);

        // One listener receives every state update for every pack this manager tracks, so each
        // branch first matches the pack name; a name outside the four posts nothing.
        AssetPackStateUpdateListener listener = new AssetPackWatcher() {

            @Override
            public void onStateUpdate(AssetPackState state) {
                AssetPackState assetPackState = state;

                if (assetPackState != null) {
                    String packName = assetPackState.name();
                    int status = assetPackState.status();

                    switch (status) {
                        // This state counts as a failure only when the device is offline; with a
                        // network connected this branch posts nothing.
                        case 1:
                            if (!NetworkUtils.isNetworkConnected()) {
                                if ("asset_pack_enhance_model_param".equals(packName)) {
                                    EventPoster.postEvent(0, "failed", EventBus.getDefault());
                                } else if ("asset_pack_colorize_model_param".equals(packName)) {
                                    EventPoster.postEvent(1, "failed", EventBus.getDefault());
                                } else if ("asset_pack_nsfw_model_param".equals(packName)) {
                                    EventPoster.postEvent(7, "failed", EventBus.getDefault());
                                } else if ("asset_pack_faceanim_model_param".equals(packName)) {
                                    // 记录网络异常时间点，以便继续下载时统计FA模型下载时间
                                    SpUtil.putLong("faceAnimTime", System.currentTimeMillis());
                                    EventPoster.postEvent(5, "failed", EventBus.getDefault());
                                }
                            }
                            break;
                        case 2:
                            // Percent as a double, e.g. 50,000,000 of 200,000,000 bytes gives
                            // 25.0; the events below carry it truncated to an int.
                            double progress = assetPackState.bytesDownloaded() * 100.0 / assetPackState.totalBytesToDownload();
                            // startTime lives on the AssetPackWatcher instance, so each progress
                            // update overwrites it with the time of the latest update.
                            this.startTime = System.currentTimeMillis();

                            String.format("%.2f", progress);
                            if ("asset_pack_enhance_model_param".equals(packName)) {
                                EventBus.getDefault().post(new DownloadProgressEvent(0, (int) progress));
                            } else if ("asset_pack_colorize_model_param".equals(packName)) {
                                EventBus.getDefault().post(new DownloadProgressEvent(1, (int) progress));
                            } else if ("asset_pack_nsfw_model_param".equals(packName)) {
                                EventBus.getDefault().post(new DownloadProgressEvent(7, (int) progress));
                            } else if ("asset_pack_faceanim_model_param".equals(packName)) {
                                EventBus.getDefault().post(new DownloadProgressEvent(5, (int) progress));
                            }
                            // Each progress update schedules a UiUpdateTask on the main thread 8
                            // seconds later with this watcher, the state and the pack name.
                            Runnable updateTask = new UiUpdateTask(this, assetPackState, packName);
                            HandlerUtil.runOnMainDelayed(updateTask, 8000L);
                            break;
                        case 4:
                            HandlerUtil.threadPool.submit(DelayedActionTask.NO_OP_ACTION);

                            // Every finished pack posts a done status event; only the face
                            // animation pack also reports how long its download took.
                            if ("asset_pack_enhance_model_param".equals(packName)) {
                                EventBus.getDefault().post(new DownloadStatusEvent(0, "done"));
                            } else if ("asset_pack_colorize_model_param".equals(packName)) {
                                EventBus.getDefault().post(new DownloadStatusEvent(1, "done"));
                            } else if ("asset_pack_nsfw_model_param".equals(packName)) {
                                EventBus.getDefault().post(new DownloadStatusEvent(7, "done"));
                            } else if ("asset_pack_faceanim_model_param".equals(packName)) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // Measured in seconds from the stored faceAnimTime. If no
                                // time was stored, the default makes costTime 0 and nothing is
                                // logged.
                                int costTime = (int) ((currentTimeMillis - SpUtil.getLong("faceAnimTime", currentTimeMillis)) / 1000);
                                // Example: a stored time 45,300 ms ago gives 45 seconds and falls
                                // in the 40 to 60 bucket; the bounds are inclusive, so exactly 20
                                // seconds logs the first bucket.
                                if (costTime != 0) {
                                    if (costTime <= 20) {
                                        Analytics.logEvent("FA模型下载时间_0_20", "3.1");
                                    } else if (costTime <= 40) {
                                        Analytics.logEvent("FA模型下载时间_20_40", "3.1");
                                    } else if (costTime <= 60) {
                                        Analytics.logEvent("FA模型下载时间_40_60", "3.1");
                                    } else {
                                        Analytics.logEvent("FA模型下载时间_60以上", "3.1");
                                    }
                                }
                                EventBus.getDefault().post(new DownloadStatusEvent(5, "done"));
                            }
                            break;
                        case 5:
                            // Failures post the same failed event as the offline branch above,
                            // whatever the error code.
                            assetPackState.errorCode();
                            if ("asset_pack_enhance_model_param".equals(packName)) {
                                EventPoster.postEvent(0, "failed", EventBus.getDefault());
                            } else if ("asset_pack_colorize_model_param".equals(packName)) {
                                EventPoster.postEvent(1, "failed", EventBus.getDefault());
                            } else if ("asset_pack_nsfw_model_param".equals(packName)) {
                                EventPoster.postEvent(7, "failed", EventBus.getDefault());
                            } else if ("asset_pack_faceanim_model_param".equals(packName)) {
                                EventPoster.postEvent(5, "failed", EventBus.getDefault());
                            }
                            break;
                    }
                }
            }
        };
        // Registration comes last, so updates reach the listener only after the one-time removal
        // and the state query have been requested.
        packManager.registerListener(listener);
    }

}
