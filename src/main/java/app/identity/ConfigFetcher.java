/*
 * Fetches remote configuration for the logging service and persists it. fetchConfig sends the
 * current header with a fresh random AES key and IV and decrypts the reply. It falls back to a
 * plain POST when no key could be made or the encrypted call returns no body. A reply counts only
 * if it echoes the magic tag; its validated settings are then written to the shared
 * SharedPreferences. The stored fetch_interval and last-config time are read back by
 * getFetchInterval and the constructor.
 */
package app.identity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends ActivatorBase {

    public ConfigFetcher(AppLogContext appLogContext) {
        // Passes the time of the last successful fetch, written near the end of fetchConfig, to
        // the base; 0 when none has been stored.
        super(appLogContext, appLogContext.config.sharedPreferences.getLong("app_log_last_config_time", 0L));
    }

    @Override
    public long[] getEventTypes() {
        return Defaults.INTERVALS;
    }

    @Override
    public String getName() {
        return "configer";
    }

    @Override
    public boolean fetchConfig() throws JSONException {
        HeaderProvider headerProvider = context.headerProvider;
        JSONObject header = headerProvider.getHeader();
        // No request is sent until the header provider reports a nonzero status and a header
        // exists.
        if (headerProvider.getStatus() == 0 || header == null) {
            return false;
        }
        JSONObject config = null;
        String configStr = null;
        JSONObject configParams = new JSONObject();
        // The server must echo this tag back; the check after parsing rejects any reply without
        // it.
        configParams.put("magic_tag", "ss_app_log");
        configParams.put("header", header);
        configParams.put("_gen_time", System.currentTimeMillis());
        Objects.requireNonNull(context.config.initConfig);
        // random AES key (32 hex chars) and IV (16 hex chars) for the encrypted response
        String[] rc = new String[2];
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            SecureRandom random = new SecureRandom();
            // A 128-bit key is 16 bytes, hex-encoded to 32 characters; the 8 IV bytes become 16
            // characters, and the length check enforces both.
            keyGenerator.init(128, random);
            rc[0] = CodecUtils.toHexString(keyGenerator.generateKey().getEncoded());
            byte[] ivSeed = new byte[8];
            random.nextBytes(ivSeed);
            rc[1] = CodecUtils.toHexString(ivSeed);
            if (TextUtils.isEmpty(rc[0]) || rc[0].length() != 32 || TextUtils.isEmpty(rc[1]) || rc[1].length() != 16) {
                // On any generation failure, no key or IV goes into the request, so the encrypted
                // path is skipped and a plain POST is used.
                rc = null;
            }
        } catch (Throwable th) {
            rc = null;
        }
        if (rc != null) {
            configParams.put("key", rc[0]);
            configParams.put("iv", rc[1]);
        }
        String url = NetworkUtils.filterQuery(JsonUtil2.buildUrl(context.application, headerProvider.getHeader(), new StringBuilder(context.getUrls().configUrl), true), NetworkUtils.QUERY_KEYS);
        HashMap<String, String> headers = NetworkUtils.getHeaders();
        boolean isOk = false;
        try {
            byte[] body = CodecUtils.toRequestBody(configParams.toString());
            String cryptKey = configParams.optString("key");
            String cryptionIv = configParams.optString("iv");
            // True only when both key and IV made it into the request parameters.
            boolean isCryptionSafe = !TextUtils.isEmpty(cryptKey) && !TextUtils.isEmpty(cryptionIv);
            if (isCryptionSafe) {
                Objects.requireNonNull(Analytics.getNetClient());
                byte[] secResult = NetworkUtils.execute(1, url, headers, body, 1).body;
                // A missing encrypted body switches to the plain POST below.
                if (secResult == null) {
                    isCryptionSafe = false;
                } else {
                    byte[] b64DecResult = null;
                    try {
                        Cipher s = Cipher.getInstance("AES/CBC/PKCS7PADDING");
                        // Each hex character becomes one raw byte, so the 32-character key yields
                        // a 32-byte AES key and the 16-character IV a 16-byte IV.
                        byte[] keyBytes = new byte[cryptKey.length()];
                        for (int i = 0; i < cryptKey.length(); i++) {
                            keyBytes[i] = (byte) cryptKey.charAt(i);
                        }
                        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

                        byte[] ivBytes = new byte[cryptionIv.length()];
                        for (int i = 0; i < cryptionIv.length(); i++) {
                            ivBytes[i] = (byte) cryptionIv.charAt(i);
                        }
                        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
                        s.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                        b64DecResult = s.doFinal(secResult);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    if (b64DecResult != null) {
                        secResult = CodecUtils.decodeBody(b64DecResult);
                        configStr = new String(secResult);
                    }
                }
            }
            if (!isCryptionSafe) {
                configStr = Analytics.getNetClient().post(url, body, headers);
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        if (configStr != null) {
            try {
                config = new JSONObject(configStr);
                NetworkUtils.handleResponse(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only a parsed reply echoing "ss_app_log" is accepted; otherwise config2 becomes null.
        if (config == null || !"ss_app_log".equals(config.optString("magic_tag", ""))) {
            isOk = false;
        } else {
            isOk = true;
        }
        JSONObject config2 = isOk ? config.optJSONObject("config") : null;
        AppConfig config3 = context.config;
        // Listeners are notified on every call, even after a failed fetch with a null config2; the
        // flag reports whether the new config differs from the stored remoteConfig.
        ConfigManager.getInstance().onConfigUpdated(!ConfigComparator.isSame(config2, config3.remoteConfig), config2);
        if (config2 != null) {
            // -1 means the key is absent and the current setting stays; 0 allows, any positive
            // value forbids and also clears the sim_serial_number header at once.
            int forbidReportPhoneState = config2.optInt("forbid_report_phone_detail_info", -1);
            if (forbidReportPhoneState >= 0) {
                boolean forbid = forbidReportPhoneState > 0;
                if (Analytics.headerProvider == null) {
                    // Thrown when the global header provider has not been set.
                    throw new IllegalStateException("Applog\u8fd8\u672ainit()");
                }
                HeaderProvider provider = Analytics.headerProvider;
                provider.forbidPhoneDetail = forbid;
                if (forbid) {
                    provider.putHeader("sim_serial_number", null);
                }
            }
            if (Logger.debug) {
                Logger.log("setConfig, " + config2.toString(), null);
            }
            config3.remoteConfig = config2;
            long curTime = System.currentTimeMillis();

            SharedPreferences.Editor edit = config3.sharedPreferences.edit();
            // Intervals arrive in seconds; values outside 1 to 604800 (seven days) remove the
            // stored key, others are saved in milliseconds, e.g. 30 becomes 30000.
            long session_interval = (long) config2.optInt("session_interval", 0);
            if (session_interval <= 0 || session_interval > 604800) {
                edit.remove("session_interval");
            } else {
                edit.putLong("session_interval", session_interval * 1000);
            }
            long batch_interval = (long) config2.optInt("batch_event_interval", 0);
            if (batch_interval <= 0 || batch_interval > 604800) {
                edit.remove("batch_event_interval");
            } else {
                edit.putLong("batch_event_interval", batch_interval * 1000);
            }
            int send_launch_duration = config2.optInt("send_launch_timely", 0);
            if (send_launch_duration <= 0 || send_launch_duration > 604800) {
                edit.remove("send_launch_timely");
            } else {
                // Unlike the intervals around it, this value is stored without conversion.
                edit.putInt("send_launch_timely", send_launch_duration);
            }
            long abInterval = config2.optInt("abtest_fetch_interval", 0);
            // The A/B-test interval must exceed 20 seconds: 20 is removed, while 21 is stored as
            // 21000.
            if (abInterval <= 20 || abInterval > 604800) {
                edit.remove("abtest_fetch_interval");
            } else {
                edit.putLong("abtest_fetch_interval", abInterval * 1000);
            }
            Objects.requireNonNull(config3.initConfig);
            // Absence defaults to true; a false value removes the key rather than storing false.
            boolean bav_log_collect = config2.optBoolean("bav_log_collect", true);
            if (bav_log_collect) {
                edit.putBoolean("bav_log_collect", true);
            } else {
                edit.remove("bav_log_collect");
            }
            config3.bavLogCollect = bav_log_collect;

            if (config2.optBoolean("bav_ab_config", false)) {
                edit.putBoolean("bav_ab_config", true);
            } else {
                edit.remove("bav_ab_config");
            }
            Object realTimeEventsArray = config2.optJSONArray("real_time_events");
            // Only a non-empty array is kept, serialized as its JSON text.
            if (realTimeEventsArray == null || ((JSONArray) realTimeEventsArray).length() <= 0) {
                edit.remove("real_time_events");
            } else {
                edit.putString("real_time_events", realTimeEventsArray.toString());
            }

            int monitorRate = config2.optInt("bav_monitor_rate", 0);
            // Kept only within 1 to 100.
            if (monitorRate <= 0 || monitorRate > 100) {
                edit.remove("bav_monitor_rate");
            } else {
                edit.putInt("bav_monitor_rate", monitorRate);
            }

            int httpMonitorPort = config2.optInt("http_monitor_port", 0);
            // A zero or negative port leaves any previously stored port in place.
            if (httpMonitorPort > 0) {
                edit.putInt("http_monitor_port", httpMonitorPort);
            }

            edit.putLong("app_log_last_config_time", curTime);

            int forbidReportPhoneState2 = config2.optInt("forbid_report_phone_detail_info", -1);
            if (forbidReportPhoneState2 >= 0) {
                boolean forbid = forbidReportPhoneState2 > 0;
                edit.putBoolean("forbid_report_phone_detail_info", forbid);
            }
            // Seconds, default 21600 (six hours), converted to milliseconds; results outside 30
            // minutes to 48 hours reset to six hours, e.g. 600 gives 600000, below 1800000, so
            // 21600000 is stored.
            long sendingInterval = config2.optLong("fetch_interval", 21600L) * 1000;
            if (sendingInterval < 1800000L || sendingInterval > 172800000L) {
                sendingInterval = 21600000L;
            }
            edit.putLong("fetch_interval", sendingInterval);
            edit.apply();
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so this read sees the flag just written, or the earlier stored one when the reply
            // omitted it.
            headerProvider.forbidPhoneDetail = config3.sharedPreferences.getBoolean("forbid_report_phone_detail_info", false);
            if (headerProvider.forbidPhoneDetail) {
                headerProvider.putHeader("sim_serial_number", null);
            }
            // Removing first leaves a single pending message 13 on the handler instead of stacking
            // duplicates.
            context.handler.removeMessages(13);
            context.handler.sendEmptyMessage(13);
            Objects.requireNonNull(context.config.initConfig);
            // True only when a tagged reply carried a config object.
            return true;
        }
        return false;

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long getFetchInterval() {
        // Milliseconds; the six-hour default matches the fallback applied in fetchConfig.
        return context.config.sharedPreferences.getLong("fetch_interval", 21600000L);
    }
}
