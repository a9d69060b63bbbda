/*
 * Routes download progress to one of four screens, picked by the constructor used: 0
 * AdjustEditActivity, 1 AlbumActivity, 2 AlbumADEditActivity, 3 Guide. target and param are stored
 * as Object and cast back in onProgress, so each type must keep the pairing its constructor set.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.bean.Guide;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.prilaren.utils.EncryptShaderUtil;

import app.album.listener.AlbumADEditRunnable;
import app.callback4.ResultCallback;
import download.DownloadManager;
import download.DownloadState;

/**
 * 下载结果回调
 */
public final class LoadResultCallback implements DownloadManager.DownloadListener {
    public final int type;
    public final Object target;
    public final Object param;

    public LoadResultCallback(Guide guide, ResultCallback callback) {
        this.type = 3;
        this.target = guide;
        this.param = callback;
    }

    public LoadResultCallback(AlbumADEditActivity activity, IntellFilter properties) {
        this.type = 2;
        this.target = activity;
        this.param = properties;
    }

    public LoadResultCallback(AdjustEditActivity activity, IntellFilter properties) {
        this.type = 0;
        this.target = activity;
        this.param = properties;
    }

    public LoadResultCallback(AlbumActivity activity, Photo photo) {
        this.type = 1;
        this.target = activity;
        this.param = photo;
    }

    @Override
    public final void onProgress(String path, long current, long total, DownloadState state) {
        final Object host = this.target;
        final Object arg = this.param;

        // Runs on every progress call; types 0 and 2 act only once the state is SUCCESS, type 1
        // ignores the state and type 3 passes everything on.
        switch (this.type) {
            case 0:
                AdjustEditActivity activity0 = (AdjustEditActivity) host;
                IntellFilter properties0 = (IntellFilter) arg;
                if (state == DownloadState.SUCCESS) {
                    // The lookup image is decoded from the filter's file path and shared by
                    // reference between the activity field and the filter parameter, then task 8
                    // is posted to the main thread with no delay.
                    activity0.filterBitmap = EncryptShaderUtil.instance.getImageFromFullPath(properties0.getLookupFilePath());
                    activity0.projectAdjust.intellFilterParam.bitmap = activity0.filterBitmap;
                    HandlerUtil.runOnMainDelayed(new AdjustEditTask(activity0, 8), 0L);
                }
                break;
            case 1:
                AlbumActivity activity1 = (AlbumActivity) host;
                Photo photo1 = (Photo) arg;
                // Type 1 does nothing while needsDownload is set; otherwise an existing file opens
                // the editor, and a missing file while offline with a live activity posts
                // CleanupTask.resetTaskAlt.
                if (!activity1.needsDownload) {
                    if (photo1.isFileExists()) {
                        activity1.openEditorForPhoto(photo1);
                    } else if (!NetworkUtils.isNetworkConnected() && !activity1.isDestroyed() &&
                            !activity1.isFinishing()) {
                        HandlerUtil.runOnMainDelayed(CleanupTask.resetTaskAlt, 0L);
                    }
                }
                break;
            case 2:
                AlbumADEditActivity activity2 = (AlbumADEditActivity) host;
                IntellFilter properties2 = (IntellFilter) arg;
                if (state == DownloadState.SUCCESS) {
                    activity2.previewBitmap = EncryptShaderUtil.instance.getImageFromFullPath(properties2.getLookupFilePath());
                    activity2.projectAdjust.intellFilterParam.bitmap = activity2.previewBitmap;
                    HandlerUtil.runOnMainDelayed(new AlbumADEditRunnable(activity2, 8), 0L);
                }
                break;
            default:
                ((Guide) host).handleDownloadState((ResultCallback) arg, path, current, total, state);
                break;
        }
    }
}
