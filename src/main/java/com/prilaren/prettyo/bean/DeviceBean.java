/*
 * Plain holder for a device's model and name, each mapped by Jackson from a JSON key of the same
 * name.
 */
package com.prilaren.prettyo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceBean {
    @JsonProperty("deviceModel")
    public String deviceModel;
    @JsonProperty("deviceName")
    public String deviceName;
}
