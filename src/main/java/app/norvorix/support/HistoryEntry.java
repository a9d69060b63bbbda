/*
 * Holds the media for one frame rate option as stored in FrameRateHistory's map, either the source
 * or a converted result.
 */
package app.norvorix.support;

import app.media.metadata.MediaMetadata;

/**
 * 历史记录条目类，封装与特定帧率对应的源媒体信息。
 */
public class HistoryEntry {

    /**
     * 源媒体对象，表示与帧率相关联的媒体数据。
     */
    public MediaMetadata source;

    /**
     * 条目数值；带参构造时写入的是帧率参数。
     */
    public long timestamp;

    public HistoryEntry() {
    }

    public HistoryEntry(MediaMetadata source, long time, int rate) {
        this.source = source;
        // 写入的是帧率参数，time 未使用
        this.timestamp = rate;
    }
}
