package com.prilaren.prettyo.bean;

import java.util.List;

/**
 * The CPU models rated high and medium for on-device processing, read from the assets' config.
 */
public class CPUModelConfig {
    public List<String> highList;
    public List<String> mediumList;
}
