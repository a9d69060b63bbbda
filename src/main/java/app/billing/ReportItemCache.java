/*
 * Keeps the saved report list in memory. The list is read once, from the SpUtil string
 * KEY_REPORT_ITEM, when the singleton is first built; ReportRunnable writes it back under the same
 * key.
 */
package app.billing;

import android.text.TextUtils;

import com.velnoza.enhancefox.bean.report.ReportSaveBean;
import com.velnoza.enhancefox.util.SpUtil;
import com.prilaren.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportItemCache {

    public List<ReportSaveBean> reportItems;
    public static volatile ReportItemCache instance;

    public ReportItemCache() {
        String itemJson = SpUtil.getString("KEY_REPORT_ITEM", "");
        // An absent or empty stored string gives an empty mutable list rather than a parse
        // attempt.
        if (TextUtils.isEmpty(itemJson)) {
            reportItems = new ArrayList<>();
        } else {
            reportItems = JsonUtil.deserialize(itemJson, List.class, ReportSaveBean.class);
        }
    }

    /**
     * The volatile field and the second check inside the lock mean concurrent first callers get a
     * single instance.
     */
    public static ReportItemCache getInstance() {
        if (instance == null) {
            synchronized (ReportItemCache.class) {
                if (instance == null) {
                    instance = new ReportItemCache();
                }
            }
        }
        return instance;
    }
}
