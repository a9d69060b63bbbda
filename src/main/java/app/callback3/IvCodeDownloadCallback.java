/*
 * Relays ShareManager export events for IvCodeImportActivity: start, error and offline-cancel
 * updates are posted to the main thread with no delay, while success runs TaskRunnable with
 * importPath and importParam on HandlerUtil.threadPool.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import app.task4.TaskRunnable;

public class IvCodeDownloadCallback implements ShareManager.ExportCallback {
    public final IvCodeImportActivity activity;
    public final String importPath;
    public final ImportParam importParam;

    public IvCodeDownloadCallback(IvCodeImportActivity activity, String importPath, ImportParam importParam) {
        this.activity = activity;
        this.importPath = importPath;
        this.importParam = importParam;
    }

    @Override
    public void onStart() {
        HandlerUtil.runOnMainDelayed(new IvCodeDialogTask(this, 1), 0);
    }

    @Override
    public void onSuccess() {
        HandlerUtil.threadPool.submit(new TaskRunnable(this, importPath, importParam));
    }

    @Override
    public void onError(int msgResId) {
        HandlerUtil.runOnMainDelayed(new AlignTask(this, msgResId), 0);
    }

    @Override
    public void onCancel() {
        // A cancel is reported only when the network is down; with a connection it is ignored
        // here.
        if (!NetworkUtils.isNetworkConnected()) {
            HandlerUtil.runOnMainDelayed(new IvCodeDialogTask(this, 0), 0);
        }
    }
}
