/*
 * Takes the result of looking up a share code and picks the next step. A code already used posts a
 * TaskRunnable on the main thread, while an unused one starts the download with an
 * IvCodeDownloadCallback. Not-found and expired each post a popup task, and failure is ignored.
 */
package app.callback3;

import android.text.TextUtils;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.task4.TaskRunnable;

public class IvCodeImportListener implements ShareManager.ShareCodeCallback {
    public final IvCodeImportActivity activity;
    public final String ivCode;

    public IvCodeImportListener(IvCodeImportActivity ivCodeImportActivity, String code) {
        this.activity = ivCodeImportActivity;
        this.ivCode = code;
    }

    @Override // com.velnoza.enhancefox.manager.ShareManager.ShareCodeCallback
    public void onLoaded(ImportParam importParam) {
        // A null param or an empty zip URL ends the call silently, with no popup and no download.
        if (importParam != null && !TextUtils.isEmpty(importParam.getZipDownloadUrl())) {
            if (ShareManager.isShareCodeUsed(this.ivCode)) {
                TaskRunnable taskRunnable = new TaskRunnable(this, importParam, this.ivCode);
                HandlerUtil.runOnMainDelayed(taskRunnable, 0L);
            } else {
                ShareManager.getInstance().downloadImport(importParam, this.ivCode,
                        new IvCodeDownloadCallback(this.activity, this.ivCode, importParam));
            }
        }
    }

    @Override // com.velnoza.enhancefox.manager.ShareManager.ShareCodeCallback
    public void onNotFound() {
        HandlerUtil.runOnMainDelayed(new IvCodeImportPopupTask(this, 0), 0L);
    }

    @Override // com.velnoza.enhancefox.manager.ShareManager.ShareCodeCallback
    public void onExpired() {
        HandlerUtil.runOnMainDelayed(new IvCodeImportPopupTask(this, 1), 0L);
    }

    @Override // com.velnoza.enhancefox.manager.ShareManager.ShareCodeCallback
    public void onFail() {
    }
}
