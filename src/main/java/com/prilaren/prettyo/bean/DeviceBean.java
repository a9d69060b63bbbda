package com.prilaren.prettyo.bean;

import json.JsonKey;

/**
 * Each field maps to the JSON key of the same name.
 */
public class DeviceBean {
    @JsonKey("deviceModel")
    public String deviceModel;
    @JsonKey("deviceName")
    public String deviceName;
}
