// Stands for the ad SDK's bridge API (com.bykv.vk.openvk.api.proto): ValueSet, the arguments of a call, by slot number.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    int intValue(int key);

    float floatValue(int key);

    boolean booleanValue(int key);

    <T> T objectValue(int key, Class<T> clazz);
}
