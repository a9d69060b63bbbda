/*
 * Interprets the server's record query reply to decide whether the pro card check succeeded. A
 * good reply carries an encrypted data string, which is decrypted with ShaderSources.wsSource,
 * parsed as a WxRecordResponse and scanned for the procard entry. That entry's expiredTime becomes
 * the manager's count and the saved PRO_CARD_TIMES value. Success is reported by posting an
 * EnhanceVideoProCardResultTask to the main thread, while transport failure, an empty body or a
 * missing procard entry call onCheckFailed with fallback.
 */
package com.velnoza.enhancefox.manager;

import android.text.TextUtils;
import android.util.Log;

import crypto.StringCrypto;
import com.prilaren.utils.JsonUtil;
import app.shader.ShaderSources;
import app.callback3.EnhanceVideoProCardResultTask;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.wechatpay.WxRecordResponse;
import com.velnoza.wechatpay.WxVipItem;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Handles the record query reply for the pro card check. A non-null listener must be an
 * EnhanceVideoActivity.ProCardCheckListener, because every path casts it to that type.
 */
public class RecordQueryCallback implements Callback {
    public final ProCardManager manager;
    public final ProCardManager.ProCardFailListener listener;
    /**
     * Passed back unchanged through onCheckFailed whenever the check fails.
     */
    public final String fallback;

    public RecordQueryCallback(ProCardManager manager, ProCardManager.ProCardFailListener listener, String fallback) {
        this.manager = manager;
        this.listener = listener;
        this.fallback = fallback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("ProCardPurchaseManager", "onFailure: " + e.getMessage());
        if (listener != null) {
            ((EnhanceVideoActivity.ProCardCheckListener) listener).onCheckFailed(fallback);
        }
    }

    /**
     * A non-zero resultCode, missing or empty data, an empty decryption or a null parsed response
     * end here without notifying the listener; exceptions are only printed.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.body() != null) {
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                if (jsonObject.has("resultCode")) {
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == 0) {
                        if (jsonObject.has("data")) {
                            String data = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                String content = StringCrypto.decrypt(data, ShaderSources.wsSource);
                                if (!TextUtils.isEmpty(content)) {
                                    WxRecordResponse response1 = JsonUtil.readValue(content, WxRecordResponse.class);
                                    if (response1 != null) {
                                        List<WxVipItem> recordList = response1.record;
                                        // Only the first procard entry is used, and a null record
                                        // list throws into the catch below.
                                        for (WxVipItem wxVipItem : recordList) {
                                            if (wxVipItem.item.equals("procard")) {
                                                // The count is saved before the listener is checked,
                                                // so it persists even when a null listener makes
                                                // requireNonNull throw into the catch.
                                                manager.proCardTimes = (int) wxVipItem.expiredTime;
                                                SpUtil.putInt2("PRO_CARD_TIMES", manager.proCardTimes);
                                                EnhanceVideoActivity.ProCardCheckListener listener1 = (EnhanceVideoActivity.ProCardCheckListener) listener;
                                                Objects.requireNonNull(listener1);
                                                HandlerUtil.runOnMainDelayed(new EnhanceVideoProCardResultTask(listener1, 0), 0);
                                                return;
                                            }
                                        }
                                        // No pro card entry: the check is reported as failed
                                        if (listener != null) {
                                            ((EnhanceVideoActivity.ProCardCheckListener) listener).onCheckFailed(fallback);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (listener != null) {
                ((EnhanceVideoActivity.ProCardCheckListener) listener).onCheckFailed(fallback);
            }
        }
    }
}
