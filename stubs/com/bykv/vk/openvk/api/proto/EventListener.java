// Stands for the ad SDK's bridge API (com.bykv.vk.openvk.api.proto): EventListener, told of the SDK's events by number.
package com.bykv.vk.openvk.api.proto;

public interface EventListener {
    ValueSet onEvent(int event, ValueSet data);
}
