/*
 * Copies promotion timing from the config response into the PromotionManager singleton and
 * persists the same three values to its preferences. A missing startTime or endTime becomes null
 * and a missing openPromotions becomes false, overwriting earlier values.
 */
package app.init;

import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.http.resposeBean.ResponseBean;

import app.billing.PromotionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionTimeCallback implements HttpUtil.CallBack {
    @Override
    public void onResponse(Object obj) {
        JSONObject json = (JSONObject) obj;
        try {
            String endTime = null;
            String startTime = null;
            if (json.has("startTime")) {
                startTime = json.getString("startTime");
            }
            if (json.has("endTime")) {
                endTime = json.getString("endTime");
            }
            boolean finished = false;
            if (json.has("openPromotions")) {
                finished = json.getBoolean("openPromotions");
            }
            // All reads finish before any write, so a JSONException from a mistyped key leaves
            // both the fields and the preferences unchanged.
            PromotionManager manager = PromotionManager.getInstance();
            manager.startTime = startTime;
            manager.endTime = endTime;
            manager.openPromotion = finished;
            manager.preferences.putString("KEY_START_TIME", startTime);
            manager.preferences.putString("KEY_END_TIME", manager.endTime);
            manager.preferences.putBoolean("KEY_OPEN_PROMOTION", manager.openPromotion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request keeps whatever values were stored before.
     */
    @Override
    public void onFailure(ResponseBean bean) {}
}
