// Stand-in for the ad SDK's caller registry (com.bytedance.sdk.openadsdk.z.x_2); the SDK's own callers are not rebuilt, so none is registered.
package com.bytedance.sdk.openadsdk.z;

import com.bykv.vk.openvk.api.proto.Caller;

import java.util.HashMap;
import java.util.Map;

public class x_2 {
    private final Map<Integer, Caller> callers = new HashMap<>();

    /** The caller registered under the key, or null. */
    public Caller z(int key) {
        return callers.get(key);
    }
}
