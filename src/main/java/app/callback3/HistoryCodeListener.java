/*
 * Applies code-check results to HistoryCodeActivity's share records. refreshAll re-evaluates each
 * record's own state. applyCheckResult marks codes as expired from a server result, moves expired
 * records to the end, saves through ShareCodeManager and refreshes the list. Both refreshes are
 * posted to the main thread as AdapterRefreshTask, with mode 1 or 0.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.bean.share.ResultCheckCode;
import com.velnoza.enhancefox.bean.share.ResultCodeState;
import com.velnoza.enhancefox.manager.ShareManager;
import app.model.ShareRecord;
import app.task3.ShareCodeManager;
import util.thread.ThreadUtil;

/**
 * 校验code监听器
 */
public class HistoryCodeListener implements ShareManager.CheckCodeListener {
    public final HistoryCodeActivity activity;

    public HistoryCodeListener(HistoryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshAll() {
        // code失效最新状态
        for (int i = 0; i < activity.shareRecords.size(); i++) {
            ShareRecord shareRecord = activity.shareRecords.get(i);
            shareRecord.refreshState();
        }
        ThreadUtil.runOnMain(new AdapterRefreshTask(this, 1));
    }

    public void applyCheckResult(ResultCheckCode resultCheckCode) {
        // 修改过期状态
        if (resultCheckCode != null && resultCheckCode.codeStates != null) {
            // Each returned state updates only the first record with the same code; returned codes
            // with no matching record are ignored.
            for (ResultCodeState codeState : resultCheckCode.codeStates) {
                for (int i = 0; i < activity.shareRecords.size(); i++) {
                    ShareRecord shareRecord = activity.shareRecords.get(i);
                    if (codeState.code.equals(shareRecord.getCode())) {
                        shareRecord.setExceed(codeState.expired);
                        break;
                    }
                }
            }
        }
        // 重置已过期的顺序
        int index = 0;
        // Runs once per record, and index advances only past live records, because removing an
        // expired record shifts the next one into index. For example, [A expired, B, C expired]
        // becomes [B, C, A] and then [B, A, C], so expired records keep their order at the end.
        for (int i = 0; i < activity.shareRecords.size(); i++) {
            ShareRecord shareRecord = activity.shareRecords.get(index);
            if (shareRecord.isExceed()) {
                activity.shareRecords.remove(shareRecord);
                activity.shareRecords.add(shareRecord);
            } else {
                index++;
            }
        }
        // 保存状态
        ShareCodeManager.saveProject();
        // 刷新界面
        ThreadUtil.runOnMain(new AdapterRefreshTask(this, 0));
    }
}
