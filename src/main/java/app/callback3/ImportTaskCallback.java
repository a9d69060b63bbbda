/*
 * Cancelable task that, on start(), asks ShareManager to download the import for its ImportParam.
 * It uses the owner activity's pendingLanguage, and ImportDownloadCallback receives the result;
 * cancel() does nothing.
 */
package app.callback3;

import app.callback4.Cancelable;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.manager.ShareManager;

public class ImportTaskCallback implements Cancelable {
    public final ImportCallback owner;
    public final ImportParam param;
    public ImportTaskCallback(ImportCallback owner,ImportParam param) {
        this.owner = owner;
        this.param = param;
    }
    @Override
    public void start() {
        BaseActivity baseActivity = owner.activity;
        ImportParam importParam = this.param;
        // The language is read when start() runs, not at construction.
        String language = baseActivity.pendingLanguage;
        ShareManager.getInstance().downloadImport(importParam, language, new ImportDownloadCallback(baseActivity, language, importParam));
    }

    @Override
    public void cancel() {

    }
}
