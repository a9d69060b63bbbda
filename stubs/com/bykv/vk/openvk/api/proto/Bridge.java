// Stands for the ad SDK's bridge API (com.bykv.vk.openvk.api.proto): Bridge, one side of a call across the SDK's layers.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int type, ValueSet args, Class<T> clazz);

    ValueSet values();
}
