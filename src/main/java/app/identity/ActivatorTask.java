/*
 * Periodic network job that registers the current install with a server once a nonzero aid and a
 * header are available. doWork builds a query string from the header provider's header and the app
 * key. It then appends a clamped timezone, the header's "oaid" id and the joined SIM serial
 * entries, sends the request through NetworkUtils and checks the reply's message. Scheduling
 * values come from getInterval, getRetryIntervals and needsNetwork, and the inherited finished
 * flag is set only when the reply says "success".
 */
package app.identity;

import android.text.TextUtils;

import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.Sender;

public class ActivatorTask extends ActivatorBase {
    public ActivatorTask(AppLogContext appLogContext) {
        super(appLogContext);
    }

    @Override
    public long getInterval() {
        // One hour in milliseconds (60 × 60 × 1000 = 3,600,000).
        return 3600000L;
    }

    @Override
    public String getName() {
        return "activator";
    }

    @Override
    public long[] getRetryIntervals() {
        return Defaults.RETRY_INTERVALS;
    }

    @Override
    public boolean needsNetwork() {
        return true;
    }

    @Override
    public boolean doWork() {
        HeaderProvider headProvider = this.appLogContext.headerProvider;
        int aid = headProvider.getAid();
        boolean success = false;
        // An aid of zero means no identity yet, so no request is made and the method returns
        // false.
        if (aid != 0) {
            AppInfo info = this.appLogContext.getAppInfo();
            JSONObject header = headProvider.getHeader();
            JSONObject response = null;

            if (header != null) {
                // Seeds the builder with the app key and lets JsonUtil2 append the header fields;
                // the result is copied into createParams so more parameters can follow.
                String params = JsonUtil2.appendParams(this.appLogContext.context, headProvider.getHeader(), new StringBuilder(info.appKey), true);
                StringBuilder createParams = new StringBuilder(params);
                // Raw offset in ms divided by 3,600,000 gives hours, e.g. 19,800,000 ms becomes
                // 5.5; getRawOffset ignores daylight saving. The next line clamps to [-12, 12], so
                // 14 becomes 12.
                float zoneOffset = TimeZone.getDefault().getRawOffset() * 1.0f / 3.6E06F;
                float tz = zoneOffset > 12.0f ? 12.0f : zoneOffset < -12.0f ? -12.0f : zoneOffset;

                NetworkUtils.appendParam(createParams, "timezone", tz + "");

                JSONObject oaid = JsonUtil2.optJson(header, "oaid", null);

                // A missing "oaid" object or a missing "id" both give null; null and empty ids are
                // skipped below.
                String oaidStr = oaid == null ? null : oaid.optString("id", null);

                if (!TextUtils.isEmpty(oaidStr)) {
                    NetworkUtils.appendParam(createParams, "oaid", oaidStr);
                }

                // send sim info, joined with ','
                JSONArray simInfo = header.optJSONArray("sim_serial_number");

                // Entries are joined in array order as "a,b,c"; an entry without the key
                // contributes an empty string, giving e.g. "a,,c".
                if (simInfo != null && simInfo.length() > 0) {
                    try {
                        StringBuilder simBuilder = new StringBuilder(((JSONObject) simInfo.get(0)).optString("sim_serial_number"));
                        for (int i = 1; i < simInfo.length(); i++) {
                            simBuilder.append(",").append(((JSONObject) simInfo.get(i)).optString("sim_serial_number"));
                        }
                        NetworkUtils.appendParam(createParams, "sim_serial_number", simBuilder.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String result = null;
                try {
                    Sender body = Analytics.getSender();
                    String requestUrl = NetworkUtils.prepareUrl(createParams.toString());
                    // With no sender registered this throws NullPointerException; the catch logs
                    // it and result stays null, so the task fails.
                    Objects.requireNonNull(body);
                    result = NetworkUtils.request(0, requestUrl, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result != null) {
                    try {
                        response = new JSONObject(result);
                        // The parsed reply goes to handleResponse before the success check; a
                        // parse failure leaves response null.
                        NetworkUtils.handleResponse(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (response != null) {
                    String msg = response.optString("message", "");
                    // Only an exact "success" message counts; a missing message defaults to "" and
                    // fails.
                    if ("success".equals(msg)) {
                        success = true;
                    }
                }
            } else {
                Logger.log("U SHALL NOT PASS!", null);
            }

        }
        // finished is only ever set to true here, never cleared, so a failed run leaves it
        // unchanged.
        if (success) {
            this.finished = true;
        }
        return success;
    }
}
