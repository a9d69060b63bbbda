/*
 * Tracks the versions of one source video, keyed by frame rate option. The constructor records the
 * source under its own rate, and a successful export adds its result under its option unless that
 * option already has an entry. Three option fields mark the source rate, the rate shown and the
 * rate waiting to be applied, and callers find a result by holding the matching option.
 */
package app.norvorix.support;

import app.media.metadata.MediaMetadata;
import com.velnoza.enhancefox.activity.norvorix.FrameRateOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * 帧率历史管理类，负责管理不同帧率对应的媒体历史条目。
 * 记录原始帧率、当前选中的帧率（selectedRate）和待应用的帧率（pendingRate）。
 */
public class FrameRateHistory {
    /**
     * 原始帧率选项（由源媒体帧率得到，为 0 时取 30）。
     */
    public FrameRateOptions currentRate;

    /**
     * 用户选择的目标帧率选项。
     */
    public FrameRateOptions selectedRate;

    /**
     * 待确认应用的帧率选项。
     */
    public FrameRateOptions pendingRate;

    /**
     * 帧率历史记录表，Key为帧率选项，Value为历史条目。
     */
    public Map<FrameRateOptions, HistoryEntry> entries;

    /**
     * 是否使用光流法（false 表示帧混合）。
     */
    public boolean active;

    /**
     * 获取当前选中的帧率对应的历史记录条目。
     *
     * @return 帧率历史条目
     */
    public HistoryEntry getCurrent() {
        // Returns null while the selected rate has no conversion; FrameRateExportClickListener
        // checks for that before allowing a save.
        return entries.get(selectedRate);
    }

    /**
     * 根据指定的帧率选项获取历史记录条目。
     *
     * @param options 帧率选项
     * @return 帧率历史条目
     */
    public HistoryEntry getEntry(FrameRateOptions options) {
        return entries.get(options);
    }

    /**
     * 获取原始帧率选项所对应的源媒体对象。
     *
     * @return 原始帧率历史对应的源媒体对象
     */
    public MediaMetadata getSource() {
        // The constructor stores the source under currentRate, so this lookup finds it as long as
        // both fields keep the values set there.
        return entries.get(currentRate).source;
    }

    public FrameRateHistory(MediaMetadata metadata) {
        entries = new HashMap<>();
        // The cast drops any fraction, so 29.97 becomes 29; a rate below 1 becomes 0 and falls
        // back to 30.
        int rate = (int) metadata.frameRate;
        currentRate = new FrameRateOptions(rate, true);
        if (rate == 0) {
            currentRate = new FrameRateOptions(30, true);
        }
        selectedRate = currentRate;
        pendingRate = currentRate;
        addEntry(metadata, selectedRate);
        active = true;
    }

    /**
     * 添加指定帧率选项对应的媒体历史记录，已存在时不覆盖。
     *
     * @param media   媒体对象
     * @param options 帧率选项
     */
    public void addEntry(MediaMetadata media, FrameRateOptions options) {
        if (entries.containsKey(options)) {
            return;
        }
        long time = System.currentTimeMillis();
        // Only the option's frameRate goes into the entry; the mode flag exists only in the map
        // key.
        HistoryEntry entry = new HistoryEntry(media, time, options.frameRate);
        entries.put(options, entry);
    }

    /**
     * 判断待应用帧率与原始帧率的帧率值是否相同。
     *
     * @return 两者均不为空且帧率值相同时返回 true
     */
    public boolean isChanged() {
        if (pendingRate == null) {
            return false;
        }
        if (currentRate == null) {
            return false;
        }
        // Only frameRate is compared, so the mode flag is ignored here, whereas isDefault uses
        // equals on the whole options.
        return pendingRate.frameRate == currentRate.frameRate;
    }

    /**
     * 判断当前选中的帧率是否为默认（原始）帧率。
     *
     * @return Boolean 返回是否为默认帧率
     */
    public boolean isDefault() {
        return selectedRate.equals(currentRate);
    }
}
