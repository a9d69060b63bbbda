package com.prilaren.prettyo.model.video;

/**
 * One span of a video, in microseconds, with the edit applied over it.
 */
public class EditSegment<T> {
    public long startTime;
    public long endTime;
    public T editInfo;

    /**
     * A new segment over the same span. Every caller passes false, and the copy shares editInfo
     * with this one.
     */
    public EditSegment<T> instanceCopy(boolean deep) {
        EditSegment<T> copy = new EditSegment<>();
        copy.startTime = startTime;
        copy.endTime = endTime;
        copy.editInfo = editInfo;
        return copy;
    }
}
