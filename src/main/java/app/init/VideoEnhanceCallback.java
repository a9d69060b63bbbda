/*
 * Decides, once per response, whether the video enhance module is switched on, then records in
 * SpUtil that the decision was made. Enabling sets BaseApplication.enhanceVideoEnabled and posts
 * an EnhanceVideoOpenEvent; nothing here ever sets it back to false.
 */
package app.init;

import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.http.resposeBean.ResponseBean;
import com.velnoza.enhancefox.util.SpUtil;

import org.greenrobot.eventbus.EventBus;

import app.model2.EnhanceVideoOpenEvent;

import java.util.Objects;

import org.json.JSONObject;

public class VideoEnhanceCallback implements HttpUtil.CallBack {
    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        try {
            Objects.toString(response);
            if (response.has("isOpen")) {
                boolean isOpen = response.getBoolean("isOpen");
                if (isOpen && response.has("probability")) {
                    double probability = response.getDouble("probability");
                    // Math.random() falls in [0, 1), so a probability of 0.3 enables the module
                    // about 30% of the time, 0 never enables it and 1 always does.
                    if (Math.random() < probability) {
                        BaseApplication.enhanceVideoEnabled = true;
                        Log.e("AppInitializeHelper", "onResponse: isShowVideoEnhanceModule: " + BaseApplication.enhanceVideoEnabled);
                        EventBus.getDefault().post(new EnhanceVideoOpenEvent());
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Runs even after an exception or a closed switch, so the flag is stored whatever the
            // outcome.
            SpUtil.putBoolean2("HAS_SET_ENHANCE_VIDEO_OPEN", true);
        }
    }

    @Override
    public void onFailure(ResponseBean bean) {
        bean.toString();
        // A failed request also counts as decided.
        SpUtil.putBoolean2("HAS_SET_ENHANCE_VIDEO_OPEN", true);
    }
}
