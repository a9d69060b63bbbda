package com.bytedance.sdk.openadsdk.x.z.z.z;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

import valueset.ValueSetBuilder;

/**
 * Sends splash card codes to the listener: 112101 is ready to show, 112102 is click and 112103 is
 * close. Other codes are ignored.
 */
public class x_2 implements Bridge {

    private final CSJSplashAd.SplashCardListener x;
    private ValueSet z;

    public x_2(CSJSplashAd.SplashCardListener listener) {
        this.x = listener;
        this.z = ValueSetBuilder.EMPTY_VALUES;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> clazz) {
        if (x == null) {
            return null;
        }
        switch (type) {
            case 112101:
                // arg1 = splash card ad bridge
                Bridge bridge = args.objectValue(0, Bridge.class);
                CSJSplashAd wrapper = new com.bytedance.sdk.openadsdk.m.z.z.x_2(bridge);
                x.onSplashCardReadyToShow(wrapper);
                break;
            case 112102:
                x.onSplashCardClick();
                break;
            case 112103:
                x.onSplashCardClose();
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return this.z;
    }

}
