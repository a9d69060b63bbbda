/*
 * Applies server config responses to an ImageCensorConfig. With kind 0 it reads the credentials
 * from an ImageCensorConfigResponse and decrypts the API and secret keys. It then writes each
 * value that differs into both the config object and SpUtil. Any other kind copies only the
 * imgCensor switch. When any credential changes, the BaiduCensorService singleton's token and
 * expiry are reset in memory and in preferences, so no token obtained with the old credentials
 * survives. Failures are only passed to ErrorLogger.
 */
package app.billing;

import android.text.TextUtils;

import com.velnoza.enhancefox.server.BaiduCensorService;
import com.velnoza.enhancefox.server.NoticeConfigManager;
import com.velnoza.enhancefox.server.response.ImageCensorConfigResponse;
import com.velnoza.enhancefox.server.response.ImageCensorSwitchConfigResponse;
import com.velnoza.enhancefox.util.SpUtil;

import java.util.Objects;

import crypto.StringCrypto;
import app.dispatch4.ErrorLogger;
import app.shader.ShaderSources;

public final class CensorResponseCallback implements NoticeConfigManager.NoticeConfigCallback {

    /**
     * Selects the response type onResponse expects: 0 for credentials, any other value for the
     * on/off switch. The obj argument must match it, or the cast throws ClassCastException.
     */
    public final int kind;

    public final ImageCensorConfig config;

    @Override
    public final void onResponse(Object obj) {
        switch (this.kind) {
            case 0:
                ImageCensorConfig imageCensorConfig = this.config;
                ImageCensorConfigResponse imageCensorConfigResponse = (ImageCensorConfigResponse) obj;
                // Throws NullPointerException before any field or preference is written when no
                // config was supplied.
                Objects.requireNonNull(imageCensorConfig);
                String appId = imageCensorConfigResponse.appId;
                // Only the two keys go through StringCrypto.decrypt; appId is compared exactly as
                // received.
                String apiKey = StringCrypto.decrypt(imageCensorConfigResponse.apiKey, ShaderSources.fragmentShader2);
                String secretKey = StringCrypto.decrypt(imageCensorConfigResponse.secretKey, ShaderSources.fragmentShader2);
                boolean changed = false;
                // TextUtils.equals treats two nulls as equal, so a matching null causes no write.
                // Each differing value is stored under its key, copied into the object field and
                // sets changed.
                if (!TextUtils.equals(appId, imageCensorConfig.appId)) {
                    SpUtil.putString("KEY_IMAGE_CENSOR_APPID", appId);
                    imageCensorConfig.appId = appId;
                    changed = true;
                }
                if (!TextUtils.equals(apiKey, imageCensorConfig.apiKey)) {
                    SpUtil.putString("KEY_IMAGE_CENSOR_APIKEY", apiKey);
                    imageCensorConfig.apiKey = apiKey;
                    changed = true;
                }
                if (!TextUtils.equals(secretKey, imageCensorConfig.secretKey)) {
                    SpUtil.putString("KEY_IMAGE_CENSOR_SECREKEY", secretKey);
                    imageCensorConfig.secretKey = secretKey;
                    changed = true;
                }
                if (changed) {
                    // New credentials make the cached access token useless
                    BaiduCensorService baiduCensorService = BaiduCensorService.InstanceHolder.instance;
                    baiduCensorService.token = null;
                    SpUtil.putString("KEY_BAIDU_TOKEN", null);
                    // The field and its stored copy are both reset, so a later SpUtil read cannot
                    // bring back the old token or expiry.
                    baiduCensorService.tokenExpiresTime = -1L;
                    SpUtil.putLong("KEY_BAIDU_TOKEN_EXPIRES_TIME", -1L);
                }
                return;
            default:
                ImageCensorConfig imageCensorConfig2 = this.config;
                ImageCensorSwitchConfigResponse imageCensorSwitchConfigResponse = (ImageCensorSwitchConfigResponse) obj;
                Objects.requireNonNull(imageCensorConfig2);
                boolean imgCensor = imageCensorSwitchConfigResponse.imgCensor;
                // Written with putBoolean2, the counterpart of the getBoolean2 that
                // ImageCensorConfig uses to seed enabled.
                imageCensorConfig2.enabled = imgCensor;
                SpUtil.putBoolean2("KEY_IMAGE_CENSOR_SWITCH", imgCensor);
                return;
        }
    }

    @Override
    public void onError() {
        // Only logs; the config keeps its current values when the request fails.
        ErrorLogger.logError(this);
    }

    public CensorResponseCallback(ImageCensorConfig imageCensorConfig, int kind) {
        this.kind = kind;
        this.config = imageCensorConfig;
    }
}
