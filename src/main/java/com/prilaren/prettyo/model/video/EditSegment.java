package com.prilaren.prettyo.model.video;

/**
 * One span of a video, in microseconds, with the edit applied over it.
 */
public class EditSegment<T> {
    public long startTime;
    public long endTime;
    public T editInfo;
}
