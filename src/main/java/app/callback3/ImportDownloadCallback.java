/*
 * Relays import download events from ShareManager. Start, cancel and error each post a task to the
 * main thread with no delay. Success instead submits a TaskRunnable, carrying the source id and
 * import parameters, to the shared thread pool.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.NetworkUtils;

public class ImportDownloadCallback implements ShareManager.ExportCallback {
    public final BaseActivity activity;
    public final ImportParam importParam;
    public final String sourceId;

    public ImportDownloadCallback(BaseActivity activity, String sourceId, ImportParam importParam) {
        this.activity = activity;
        this.sourceId = sourceId;
        this.importParam = importParam;
    }

    @Override
    public void onStart() {
        HandlerUtil.runOnMainDelayed(new ActivityDialogTask(this, 1), 0L);
    }

    @Override
    public void onSuccess() {
        String id = this.sourceId;
        ImportParam importParam = this.importParam;
        app.task4.TaskRunnable taskRunnable = new app.task4.TaskRunnable(this, id, importParam);
        HandlerUtil.threadPool.submit(taskRunnable);
    }

    @Override
    public void onCancel() {
        // A cancel is reported only when the network is down; with a connection, a cancel does
        // nothing.
        if (!NetworkUtils.isNetworkConnected()) {
            HandlerUtil.runOnMainDelayed(new ActivityDialogTask(this, 0), 0L);
        }
    }

    @Override
    public void onError(int i) {
        HandlerUtil.runOnMainDelayed(new ImportErrorTask(this, i), 0L);
    }
}
