/*
 * Holds the ad settings as static fields and builds the TTAdConfig used to start the ad SDK.
 * buildConfig reads appId and personalAdsType at call time, so both must be set before it is
 * called. The personalization setting reaches the SDK as a JSON array string passed through
 * data().
 */
package app.ads2;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTCustomController;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {
    public static String appId;
    public static boolean personalAds;
    public static String personalAdsType;
    /**
     * Whether reward video ads are offered before tasks; off until the ad network is set up.
     */
    public static boolean rewardEnabled;

    public static boolean isRewardEnabled() {
        return rewardEnabled;
    }

    /**
     * The custom controller returns false from alist; debug logging and notifications are on,
     * multi-process support is off.
     */
    public static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(appId)
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return false;
                    }
                })
                .useTextureView(false)
                .allowShowNotify(true)
                .debug(true)
                .directDownloadNetworkType()
                .supportMultiProcess(false)
                .data(getAdDataString())
                .build();
    }

    private static String getAdDataString() {
        // If building the JSON throws, the stack trace is printed and this empty string is
        // returned.
        String data = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            // For example, a type of "1" yields [{"name":"personal_ads_type","value":"1"}].
            jsonObject.put("value", AdConfig.personalAdsType);
            jsonArray.put(jsonObject);

            data = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
