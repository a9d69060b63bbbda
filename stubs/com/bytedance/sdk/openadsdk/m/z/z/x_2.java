// Stands for the Pangle (CSJ) ad SDK's internal CSJSplashAd that wraps an ad's Bridge (the stand-in SDK never makes one).
package com.bytedance.sdk.openadsdk.m.z.z;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

public class x_2 implements CSJSplashAd {
    private final Bridge bridge;

    public x_2(Bridge bridge) {
        this.bridge = bridge;
    }
}
