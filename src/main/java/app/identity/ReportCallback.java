/*
 * Receives report results: the identifier fields, a JSON form of the report, a did/iid/ssid
 * triple, single key-value pairs and a flagged detail result.
 */
package app.identity;

import org.json.JSONObject;

public interface ReportCallback {
    void onReport(boolean isNewInstall, String did, String iid, String ssid, String cdid, String abClientTag, String abVid);

    void onJsonReport(boolean isNewInstall, JSONObject companyAggregator);

    void onTriple(String did, String iid, String ssid);

    void onPair(String key, String value);

    void onDetail(boolean isTapCallbackBefore, JSONObject result);
}
