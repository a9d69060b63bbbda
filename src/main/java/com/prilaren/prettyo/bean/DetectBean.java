/*
 * Plain holder with unchecked setters: nothing enforces that the start precedes the end, and every
 * field stays 0 until set.
 */
package com.prilaren.prettyo.bean;

/** A time range of a video (microseconds) in which detection runs. */
public class DetectBean {
    private long startTimeUs;
    private long endTimeUs;
    private long interval;

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public void setStartTimeUs(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }

    public long getEndTimeUs() {
        return endTimeUs;
    }

    public void setEndTimeUs(long endTimeUs) {
        this.endTimeUs = endTimeUs;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
