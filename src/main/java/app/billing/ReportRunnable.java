/*
 * Runs one of two jobs on a ReportItemCache, chosen by action. Action 0 asks the server for the
 * audit state of every cached report. Any other value writes the cached list as JSON to SpUtil
 * under KEY_REPORT_ITEM, where ReportItemCache reads it on start.
 */
package app.billing;

import com.velnoza.enhancefox.http.requestBean.ReportQueryStateRequest;
import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.server.ReportStateCallback;
import com.velnoza.enhancefox.util.SpUtil;
import com.prilaren.utils.JsonUtil;

import app.dispatch4.ApiClient;
import crypto.StringCrypto;

public final class ReportRunnable
implements Runnable {
    public final int action;
    public final ReportItemCache reportCache;

    public ReportRunnable(ReportItemCache reportItemCache, int action) {
        this.action = action;
        this.reportCache = reportItemCache;
    }

    @Override
    public final void run() {
        // The default case returns after saving, while case 0 falls out of the switch into the
        // query code below.
        switch (this.action) {
            default: {
                SpUtil.putString("KEY_REPORT_ITEM", JsonUtil.serialize(this.reportCache.reportItems));
                return;
            }
            case 0: 
        }
        ReportItemCache reportItemCache = this.reportCache;
        // A null or empty list sends no request.
        if (reportItemCache.reportItems == null) return;
        if (reportItemCache.reportItems.isEmpty()) {
            return;
        }
        ReportQueryStateRequest reportQueryStateRequest = new ReportQueryStateRequest();
        StringBuilder stringBuilder = new StringBuilder();
        int index = 0;
        while (index < reportItemCache.reportItems.size()) {
            stringBuilder.append(reportItemCache.reportItems.get(index).reportId).append(",");
            ++index;
        }
        String reportIds = stringBuilder.toString();
        int length = reportIds.length();
        // Ids are joined with commas and the trailing comma is cut when the text is longer than
        // one character; ids a and b give "a,b," and then "a,b".
        reportQueryStateRequest.reportId = length > 1 ? reportIds.substring(0, reportIds.length() - 1) : reportIds;
        InferenceClient inferenceClient = InferenceClient.LazyHolder.INSTANCE;
        ReportQueryCallback reportQueryCallback = new ReportQueryCallback(reportItemCache);
        String data = JsonUtil.serialize(reportQueryStateRequest);
        // The serialized request is encrypted and posted as the multipart field data to the base
        // URL plus the report query path. The reply goes to a ReportStateCallback wrapping a
        // ReportQueryCallback on the same cache.
        data = StringCrypto.encrypt(data, "REPORT_KEY_PLACEHOLDER");
        ApiClient.SingletonHolder.instance.postMultipart(InferenceClient.getBaseUrl(false), "/mldl/aigc/report/q", "data", data, "", new ReportStateCallback(inferenceClient, reportQueryCallback));
    }
}
