// Stands for the ad SDK's bridge API (com.bykv.vk.openvk.api.proto): Caller, a function the SDK hands out by key.
package com.bykv.vk.openvk.api.proto;

public interface Caller {
    <T> T call(int type, ValueSet args, Class<T> clazz);
}
