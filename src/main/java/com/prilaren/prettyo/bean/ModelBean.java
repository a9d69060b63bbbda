package com.prilaren.prettyo.bean;

/**
 * A bundled demo file for the albums: its name and path, size, whether it is a video, its length
 * in ms and which demo it is.
 */
public class ModelBean {
    public final String name;
    public final String path;
    public final int width;
    public final int height;
    public final boolean video;
    public final long duration;
    public final int demoType;

    public ModelBean(String name, String path, int width, int height, boolean video, long duration, int demoType) {
        this.name = name;
        this.path = path;
        this.width = width;
        this.height = height;
        this.video = video;
        this.duration = duration;
        this.demoType = demoType;
    }
}
