/*
 * Invalidates the share codes of the records selected in HistoryCodeActivity. start checks the
 * network, builds a RequestInvalidCodes from the user id and the selected codes, and posts it as
 * JSON, with a listener that handles the answer. When handleExceeded is called, each selected
 * record is marked exceeded, its local share folder is deleted and the share data is saved.
 * Exceeded records are then moved to the end of the list, and the screen refreshes on the main
 * thread.
 */
package app.callback3;

import android.text.TextUtils;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.dispatch4.ApiClient;
import app.callback4.Cancelable;
import app.model.ShareRecord;
import app.task3.ShareCodeManager;
import util.thread.ThreadUtil;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.bean.share.RequestInvalidCodes;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.manager.ResultCallback;
import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil;
import com.prilaren.utils.FileUtil;
import com.prilaren.utils.JsonUtil;

import java.io.File;

public class HistoryCodeInvalidTask implements Cancelable {
    public final HistoryCodeActivity activity;

    public HistoryCodeInvalidTask(HistoryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        // Without a network connection, only a toast is shown and no request is built.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToastResource(R.string.invalid_code_net_error);
            return;
        }
        Analytics.sendEvent("历史页_相册_云分享_历史_失效", "3.5");
        RequestInvalidCodes request = new RequestInvalidCodes();
        request.userId = CreditManager.getInstance().getUserUuid();
        ShareRecord shareRecord;
        String shareCode;
        for (int i = 0; i < activity.selectedRecords.size(); i++) {
            shareRecord = activity.selectedRecords.get(i);
            shareCode = shareRecord.getCode();
            request.codes.add(shareCode);
        }
        ShareManager shareManager = ShareManager.getInstance();
        String json = JsonUtil.serialize(request);
        ShareManager.ResultListener resultListener = new Listener() {
            @Override
            public void onFailure() {
                // Failure posts HistoryRefreshRunnable with action 1 on the main thread, while
                // handleExceeded uses action 0; both pass the listener itself as this.
                ThreadUtil.runOnMain(new HistoryRefreshRunnable(this, 1));
            }

            @Override
            public void handleExceeded() {
                for (int i = 0; i < activity.selectedRecords.size(); i++) {
                    ShareRecord shareRecord = activity.selectedRecords.get(i);
                    shareRecord.setExceed(true);
                    // Each code's local folder is shareCodeDir + history + code, and
                    // ShareCodeManager.saveProject runs once per selected record.
                    FileUtil.deleteDir(MediaUtil.shareCodeDir + "history" + File.separator + shareRecord.getCode() + File.separator);
                    ShareCodeManager.saveProject();
                }
                // 失效的记录移到列表末尾
                int pos = 0;
                // Loops size times over the index pos: an exceeded record is moved to the end and
                // pos stays put; otherwise pos advances. For example, [A*, B, C*] becomes [B, C*,
                // A*], then [B, A*, C*], so exceeded records end up last in their original order.
                for (int i = 0; i < activity.shareRecords.size(); i++) {
                    ShareRecord shareRecord = activity.shareRecords.get(pos);
                    if (shareRecord.isExceed()) {
                        activity.shareRecords.remove(shareRecord);
                        activity.shareRecords.add(shareRecord);
                    } else {
                        pos++;
                    }
                }
                ThreadUtil.runOnMain(new HistoryRefreshRunnable(this, 0));
            }
        };
        // An empty JSON string skips the network call and reports failure immediately.
        if (TextUtils.isEmpty(json)) {
            resultListener.onFailure();
        } else {
            ApiClient.SingletonHolder.instance.postJson(InferenceClient.getBaseUrl(false) + "app/album/shared/invalid", json,
                    new ResultCallback(shareManager, resultListener));
        }
    }

    @Override
    public void cancel() {

    }

    /** The answer to one invalidate request; outer is the task that sent it. */
    public abstract class Listener implements ShareManager.ResultListener {
        public final HistoryCodeInvalidTask outer = HistoryCodeInvalidTask.this;
    }
}
