/*
 * Click handler for the share-code import screen, with its action fixed by a mode. Mode 0 closes
 * the screen, mode 1 posts a paste task, and any other mode fetches the shared album for the typed
 * code. Modes other than 0 first check ClickGuard, then send an analytics event.
 */
package app.callback3;

import android.view.View;

import app.billing.Analytics;
import app.click.ClickGuard;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.manager.ShareManager;

public final class ImportCodeClickListener implements View.OnClickListener{
    public final int mode;
    public final IvCodeImportActivity activity;
    @Override
    public final void onClick(View view){
        switch (this.mode) {
            case 0:  {
                IvCodeImportActivity importActivity = this.activity;
                importActivity.finish();
                return;
            }
            case 1: {
                IvCodeImportActivity importActivity = this.activity;
                // When ClickGuard blocks the click, neither the analytics event nor the task runs.
                if (ClickGuard.isClickBlocked()) {
                    return;
                }

                Analytics.sendEvent("设置页_填写分享码_paste", "3.5");
                // View.post runs IvCodeImportTask mode 1 on the UI thread after this click handler
                // returns.
                importActivity.getWindow().getDecorView().post(new IvCodeImportTask(importActivity, 1));
                return;
            }
            default: {
                IvCodeImportActivity importActivity = this.activity;
                if (ClickGuard.isClickBlocked()) {
                    return;
                }

                Analytics.sendEvent("设置页_填写分享码_import", "3.5");
                // The code is read at click time. It is passed to both the fetch and its listener,
                // so the listener has the code the result belongs to.
                String code = importActivity.binding.codeInput.getTextString();
                ShareManager.getInstance().fetchSharedAlbum(code, new IvCodeImportListener(importActivity, code));
                return;
            }
        }
    }

    public ImportCodeClickListener(IvCodeImportActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
