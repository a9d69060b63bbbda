/*
 * Receives native-ad load results over the Bridge and delivers them to a NativeAdListener. Code
 * 143101 carries an error code and message. Code 143102 carries a list of per-ad Bridges, which
 * are each wrapped in ge so the listener receives TTNativeAd objects. A null listener or any other
 * code makes call return null without side effects.
 */
package com.bytedance.sdk.openadsdk.tj.z.z.z;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.m.z.z.ge;

import valueset.ValueSetBuilder;

import java.util.ArrayList;
import java.util.List;

public class s_2 implements Bridge {

    private final TTAdNative.NativeAdListener x;
    private ValueSet z;

    public s_2(TTAdNative.NativeAdListener listener) {
        this.x = listener;
        this.z = ValueSetBuilder.EMPTY_VALUES;
    }

    @Override
    public <T> T call(int what, ValueSet valueSet, Class<T> returnType) {
        if (x == null) {
            return null;
        }
        switch (what) {
            case 143101:
                // arg1 = code
                int code = valueSet.intValue(0);
                // arg2 = msg
                String msg = valueSet.objectValue(1, String.class);
                x.onError(code, msg);
                break;
            case 143102:
                // arg1 = ads list
                List<Bridge> bridges_obj = valueSet.objectValue(0, List.class);
                List<Bridge> bridgeList;
                // A missing list becomes an empty one, so the listener still receives
                // onNativeAdLoad, with zero ads, rather than no callback at all.
                if (bridges_obj == null) {
                    bridgeList = new ArrayList<>(0);
                } else {
                    bridgeList = bridges_obj;
                }
                List<TTNativeAd> horizontalNativeAdList = new ArrayList<>();
                for (Bridge bridge : bridgeList) {
                    // A new wrapper list is built in the source order. For example, three bridges
                    // give three ge instances at positions 0 to 2, and the incoming list itself is
                    // not modified.
                    horizontalNativeAdList.add(new ge(bridge));
                }
                x.onNativeAdLoad(horizontalNativeAdList);
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return this.z;
    }

}
