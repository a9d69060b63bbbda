// Stands for the Pangle (CSJ) ad SDK's internal TTNativeAd that wraps an ad's Bridge (the stand-in SDK never makes one).
package com.bytedance.sdk.openadsdk.m.z.z;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTNativeAd;

public class ge implements TTNativeAd {
    private final Bridge bridge;

    public ge(Bridge bridge) {
        this.bridge = bridge;
    }
}
