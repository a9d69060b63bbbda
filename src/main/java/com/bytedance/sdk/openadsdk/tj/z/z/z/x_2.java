/*
 * Receives feed-ad load results over the Bridge and delivers them to a FeedAdListener. Code 164101
 * carries an error code at index 0 and a message at index 1. Code 164102 carries a list of per-ad
 * Bridges, which are each wrapped in sj so the listener gets TTFeedAd objects. A null listener or
 * any other code returns null with no effect.
 */
package com.bytedance.sdk.openadsdk.tj.z.z.z;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.m.z.z.sj;

import valueset.ValueSetBuilder;

import java.util.ArrayList;
import java.util.List;

public class x_2 implements Bridge {

    private final TTAdNative.FeedAdListener x;
    private ValueSet z;

    public x_2(TTAdNative.FeedAdListener listener) {
        this.x = listener;
        this.z = ValueSetBuilder.EMPTY_VALUES;
    }

    @Override
    public <T> T call(int what, ValueSet valueSet, Class<T> returnType) {
        if (x == null) {
            return null;
        }
        switch (what) {
            case 164101:
                // arg1 = code
                int code = valueSet.intValue(0);
                // arg2 = msg
                String msg = valueSet.objectValue(1, String.class);
                x.onError(code, msg);
                break;
            case 164102:
                // arg1 = ads list
                List<Bridge> bridges_obj = valueSet.objectValue(0, List.class);
                List<Bridge> bridgeList;
                // A null list is treated as empty, so onFeedAdLoad is still called, with an empty
                // list.
                if (bridges_obj == null) {
                    bridgeList = new ArrayList<>(0);
                } else {
                    bridgeList = bridges_obj;
                }
                List<TTFeedAd> horizontalNativeAdList = new ArrayList<>();
                for (Bridge bridge : bridgeList) {
                    // Wrapping keeps the incoming order, and each bridge gets its own sj.
                    // Duplicates in the source list therefore become separate wrappers.
                    horizontalNativeAdList.add(new sj(bridge));
                }
                x.onFeedAdLoad(horizontalNativeAdList);
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return this.z;
    }

}
