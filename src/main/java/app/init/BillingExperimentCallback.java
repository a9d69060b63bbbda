/*
 * Turns the billing experiment config response into two ratios stored on the AreaRange singleton.
 * Each price starts at 0.33 and is replaced by a numeric BillingA or BillingB value when present.
 * Both drop to 0 when the SIM country matches an excepted entry. Every path ends in one
 * setBillingRatios call: the parsed values on success, or 0 and 0 on any thrown exception or a
 * failed request.
 */
package app.init;

import android.text.TextUtils;

import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.http.resposeBean.ResponseBean;
import com.velnoza.enhancefox.util.RegionUtils;

import app.billing.AreaRange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingExperimentCallback implements HttpUtil.CallBack {
    @Override
    public void onResponse(Object obj) {
        JSONObject body = (JSONObject) obj;
        // Defaults survive a null body or missing keys, so an empty response yields
        // setBillingRatios(0.33, 0.33).
        float weekPrice = 0.33f;
        float monthPrice = 0.33f;
        try {
            if (body != null) {
                if (body.has("BillingA")) {
                    try {
                        // BillingA feeds the first ratio argument; a non-numeric value is logged
                        // and the default is kept.
                        monthPrice = (float) body.getDouble("BillingA");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (body.has("BillingB")) {
                    try {
                        weekPrice = (float) body.getDouble("BillingB");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // countries listed in "exceptedCountry" are left out of the experiment
                boolean zero = false;
                String simCountry = RegionUtils.getSimCountry(true);
                if (!TextUtils.isEmpty(simCountry) && body.has("exceptedCountry")) {
                    JSONArray exceptions = body.getJSONArray("exceptedCountry");
                    if (exceptions.length() > 0) {
                        for (int i = 0; i < exceptions.length(); i++) {
                            Object item = exceptions.get(i);
                            if (item != null && (item instanceof String)) {
                                String keyword = (String) item;
                                // This is a substring match, not equality: a SIM country
                                // containing the keyword anywhere counts. The loop stops at the
                                // first hit and skips non-string entries.
                                if (simCountry.contains(keyword)) {
                                    zero = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (zero) {
                    weekPrice = 0f;
                    monthPrice = 0f;
                }
            }
            AreaRange songManager = AreaRange.getInstance();
            songManager.setBillingRatios(monthPrice, weekPrice);
        } catch (Exception ignored) {
            AreaRange songManager = AreaRange.getInstance();
            songManager.setBillingRatios(0, 0);
        }
    }

    @Override
    public void onFailure(ResponseBean bean) {
        bean.toString();
        AreaRange songManager = AreaRange.getInstance();
        songManager.setBillingRatios(0, 0);
    }
}
