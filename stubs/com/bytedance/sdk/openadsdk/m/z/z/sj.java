// Stands for the Pangle (CSJ) ad SDK's internal TTFeedAd that wraps an ad's Bridge (the stand-in SDK never makes one).
package com.bytedance.sdk.openadsdk.m.z.z;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class sj implements TTFeedAd {
    private final Bridge bridge;

    public sj(Bridge bridge) {
        this.bridge = bridge;
    }
}
