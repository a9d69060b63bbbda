/*
 * Handles the outcome of a share-code lookup for an activity. Not-found and expired each post a
 * DialogTask with kind 0 or 1 to the handler. A loaded import either goes to a DispatchTask, when
 * the code counts as used, or starts a download with an ImportDownloadCallback.
 */
package app.callback3;

import android.text.TextUtils;

import app.dispatch3.DispatchTask;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.util.HandlerUtil;

public class ImportCallback implements ShareManager.ShareCodeCallback {
    public final BaseActivity activity;

    public ImportCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotFound() {
        // A delay of 0 still queues the task on the handler, so the dialog is shown on a later
        // turn and not inside this callback.
        HandlerUtil.postDelayed(new DialogTask(this, 0), 0L);
    }

    @Override
    public void onExpired() {
        HandlerUtil.postDelayed(new DialogTask(this, 1), 0L);
    }

    @Override
    public void onLoaded(ImportParam importParam) {
        // A null parameter or an empty zip URL makes onLoaded return without posting or
        // downloading anything.
        if (importParam != null && !TextUtils.isEmpty(importParam.getZipDownloadUrl())) {
            // pendingLanguage serves as the share-code key here and in the download call.
            if (ShareManager.isShareCodeUsed(this.activity.pendingLanguage)) {
                HandlerUtil.postDelayed(new DispatchTask(this, importParam), 0L);
                return;
            }
            BaseActivity baseActivity = this.activity;
            // The code is read once, so the download request and its callback are sure to get the
            // same value.
            String pendingLanguage = baseActivity.pendingLanguage;
            ShareManager.getInstance().downloadImport(importParam, pendingLanguage, new ImportDownloadCallback(baseActivity, pendingLanguage, importParam));
        }
    }

    /**
     * Lookup failures are ignored: no dialog is shown and no task is posted.
     */
    @Override
    public void onFail() {
    }
}
