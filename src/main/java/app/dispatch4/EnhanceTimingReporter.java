/*
 * Measures how long image enhancement and colorization jobs take and reports each duration as a
 * bucketed event through Analytics.logEvent. recordStart must be called first for an id, since it
 * stamps both startTimes and lastTimes. Total-duration reports read startTimes and leave it
 * unchanged. Segment reports read lastTimes and then reset it to now, so successive segment calls
 * time consecutive stages. Both maps are static and shared by every caller, and entries stay until
 * recordStart overwrites them for the same id.
 */
package app.dispatch4;

import android.text.TextUtils;

import app.billing.Analytics;

import java.util.HashMap;
import java.util.Map;

public class EnhanceTimingReporter {
    /**
     * Start stamp per id, read by reportProcessingTime and reportBlackWhiteTime.
     */
    public static Map<String, Long> startTimes = new HashMap<>();
    /**
     * Time of the last recorded step per id, advanced by each segment report.
     */
    public static Map<String, Long> lastTimes = new HashMap<>();

    /**
     * Null or empty ids are ignored, and calling again with the same id restarts both clocks.
     */
    public static void recordStart(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) { return; }
        long now = System.currentTimeMillis();
        startTimes.put(uniqueId, now);
        lastTimes.put(uniqueId, now);
    }

    public static void reportProcessingTime(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) { return; }
        // Ids never passed to recordStart report nothing; the null check after get also covers a
        // key mapped to null.
        if (!startTimes.containsKey(uniqueId)) { return; }
        Long startTime = startTimes.get(uniqueId);
        if (startTime == null) { return; }
        // Integer division truncates to whole seconds, so 9,999 ms counts as 9 and lands in the
        // under-10 branches.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        // This chain uses finer buckets, in 5-second steps below 20 s, while the chain below logs
        // a coarser total bucket. Each call that gets this far therefore emits two events; for 7 s
        // these are the 6_10s and 0_10s events.
        if (duration < 5) {
            Analytics.logEvent("图片增强_超分_处理时长_0_5s", "2.1");
        } else if (duration < 10) {
            Analytics.logEvent("图片增强_超分_处理时长_6_10s", "2.1");
        } else if (duration < 15) {
            Analytics.logEvent("图片增强_超分_处理时长_11_15s", "2.1");
        } else if (duration < 20) {
            Analytics.logEvent("图片增强_超分_处理时长_16_20s", "2.1");
        } else if (duration < 30) {
            Analytics.logEvent("图片增强_超分_处理时长_21_30s", "2.1");
        } else if (duration < 40) {
            Analytics.logEvent("图片增强_超分_处理时长_31_40s", "2.1");
        } else if (duration < 50) {
            Analytics.logEvent("图片增强_超分_处理时长_41_50s", "2.1");
        } else if (duration < 60) {
            Analytics.logEvent("图片增强_超分_处理时长_51_60s", "2.1");
        } else if (duration < 120) {
            Analytics.logEvent("图片增强_超分_处理时长_61_120s", "2.1");
        } else if (duration < 180) {
            Analytics.logEvent("图片增强_超分_处理时长_121_180s", "2.1");
        } else {
            Analytics.logEvent("图片增强_超分_处理时长_180s以上", "2.1");
        }
        if (duration < 10) {
            Analytics.logEvent("图片增强_超分_处理总时长_0_10s", "2.1");
        } else if (duration < 20) {
            Analytics.logEvent("图片增强_超分_处理总时长_11_20s", "2.1");
        } else if (duration < 30) {
            Analytics.logEvent("图片增强_超分_处理总时长_21_30s", "2.1");
        } else if (duration < 40) {
            Analytics.logEvent("图片增强_超分_处理总时长_31_40s", "2.1");
        } else if (duration < 50) {
            Analytics.logEvent("图片增强_超分_处理总时长_41_50s", "2.1");
        } else if (duration < 60) {
            Analytics.logEvent("图片增强_超分_处理总时长_51_60s", "2.1");
        } else if (duration < 120) {
            Analytics.logEvent("图片增强_超分_处理总时长_61_120s", "2.1");
        } else if (duration < 180) {
            Analytics.logEvent("图片增强_超分_处理总时长_121_180s", "2.1");
        } else {
            Analytics.logEvent("图片增强_超分_处理总时长_180s以上", "2.1");
        }
    }

    public static void reportSuperResTime(String uniqueId, String type) {
        if (TextUtils.isEmpty(uniqueId)) { return; }
        if (!lastTimes.containsKey(uniqueId)) { return; }
        Long longs = lastTimes.get(uniqueId);
        if (longs == null) { return; }
        long now = System.currentTimeMillis();
        // The stamp is advanced before bucketing, so the next call measures only the time since
        // this one, even when it passes a different type.
        lastTimes.put(uniqueId, now);
        // Example: a previous stamp 23,400 ms before now gives 23 s, which falls in the 21_30s
        // event for the given type.
        long duration = (now - longs) / 1000;
        if (duration < 5) {
            // The type string is spliced into the event name, so type "A" yields a name ending in
            // "_A_0_5s".
            Analytics.logEvent(String.format("图片增强_超分_%s_0_5s", type), "2.6");
        } else if (duration < 10) {
            Analytics.logEvent(String.format("图片增强_超分_%s_5_10s", type), "2.6");
        } else if (duration < 20) {
            Analytics.logEvent(String.format("图片增强_超分_%s_11_20s", type), "2.6");
        } else if (duration < 30) {
            Analytics.logEvent(String.format("图片增强_超分_%s_21_30s", type), "2.6");
        } else if (duration < 40) {
            Analytics.logEvent(String.format("图片增强_超分_%s_31_40s", type), "2.6");
        } else if (duration < 50) {
            Analytics.logEvent(String.format("图片增强_超分_%s_41_50s", type), "2.6");
        } else if (duration < 60) {
            Analytics.logEvent(String.format("图片增强_超分_%s_51_60s", type), "2.6");
        } else if (duration < 120) {
            Analytics.logEvent(String.format("图片增强_超分_%s_61_120s", type), "2.6");
        } else if (duration < 180) {
            Analytics.logEvent(String.format("图片增强_超分_%s_121_180s", type), "2.6");
        } else {
            Analytics.logEvent(String.format("图片增强_超分_%s_180s以上", type), "2.6");
        }
    }

    /**
     * Takes the same total measurement as reportProcessingTime but logs one event in the
     * colorization series. It reads startTimes without updating it, so calling it does not disturb
     * segment timing.
     */
    public static void reportBlackWhiteTime(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) { return; }
        if (!startTimes.containsKey(uniqueId)) { return; }
        Long startTime = startTimes.get(uniqueId);
        if (startTime == null) { return; }
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        if (duration < 5) {
            Analytics.logEvent("黑白上色_超分_处理时长_0_5s", "2.6");
        } else if (duration < 10) {
            Analytics.logEvent("黑白上色_超分_处理总时长_5_10s", "2.6");
        } else if (duration < 20) {
            Analytics.logEvent("黑白上色_超分_处理总时长_11_20s", "2.6");
        } else if (duration < 30) {
            Analytics.logEvent("黑白上色_超分_处理总时长_21_30s", "2.6");
        } else if (duration < 40) {
            Analytics.logEvent("黑白上色_超分_处理总时长_31_40s", "2.6");
        } else if (duration < 50) {
            Analytics.logEvent("黑白上色_超分_处理总时长_41_50s", "2.6");
        } else if (duration < 60) {
            Analytics.logEvent("黑白上色_超分_处理总时长_51_60s", "2.6");
        } else if (duration < 120) {
            Analytics.logEvent("黑白上色_超分_处理总时长_61_120s", "2.6");
        } else if (duration < 180) {
            Analytics.logEvent("黑白上色_超分_处理总时长_121_180s", "2.6");
        } else {
            Analytics.logEvent("黑白上色_超分_处理总时长_180s以上", "2.6");
        }
    }

    /**
     * type : 1:图片增强
     * 2：黑白上色
     * 3：划痕修复（编辑页）
     */
    public static void reportFailure(int status, int type) {
        // Only the listed status values log anything; any other status, or a type other than 1, 2
        // or 3, returns silently.
        if (type == 1) {
            if (status == 6) {
                //超分处理失败
                Analytics.logEvent("图片增强_超分_处理失败通知", "2.1");
            }
            if (status == 4) {
                //超分上传失败
                Analytics.logEvent("图片增强_超分_上传失败通知", "2.1");
            }
        } else if (type == 2) {
            if (status == 6) {
                //超分处理失败
                Analytics.logEvent("黑白上色_超分_处理失败通知", "2.6");
            }
            if (status == 4) {
                //超分上传失败
                Analytics.logEvent("黑白上色_超分_上传失败通知", "2.6");
            }
        } else if (type == 3) {
            // For type 3, four status values all map to one shared failure event, unlike types 1
            // and 2, which log a separate event per status.
            if (status == 6
                    || status == 4
                    || status == 5
                    || status == 9) {
                Analytics.logEvent("划痕修复_编辑页_处理失败", "3.8");
            }
        }
    }

    /**
     * Works like reportSuperResTime and also advances lastTimes, but uses coarser buckets starting
     * at 0-10 s and passes the same second argument as the enhancement totals.
     */
    public static void reportSuperResSegment(String uniqueId, String type) {
        if (TextUtils.isEmpty(uniqueId)) { return; }
        if (!lastTimes.containsKey(uniqueId)) { return; }
        Long longs = lastTimes.get(uniqueId);
        if (longs == null) { return; }
        long now = System.currentTimeMillis();
        lastTimes.put(uniqueId, now);
        long duration = (now - longs) / 1000;
        // A segment of exactly 10 s falls in the 11_20s event, since each branch tests strictly
        // less than its upper bound.
        if (duration < 10) {
            Analytics.logEvent(String.format("图片增强_超分_%s_0_10s", type), "2.1");
        } else if (duration < 20) {
            Analytics.logEvent(String.format("图片增强_超分_%s_11_20s", type), "2.1");
        } else if (duration < 30) {
            Analytics.logEvent(String.format("图片增强_超分_%s_21_30s", type), "2.1");
        } else if (duration < 40) {
            Analytics.logEvent(String.format("图片增强_超分_%s_31_40s", type), "2.1");
        } else if (duration < 50) {
            Analytics.logEvent(String.format("图片增强_超分_%s_41_50s", type), "2.1");
        } else if (duration < 60) {
            Analytics.logEvent(String.format("图片增强_超分_%s_51_60s", type), "2.1");
        } else if (duration < 120) {
            Analytics.logEvent(String.format("图片增强_超分_%s_61_120s", type), "2.1");
        } else if (duration < 180) {
            Analytics.logEvent(String.format("图片增强_超分_%s_121_180s", type), "2.1");
        } else {
            Analytics.logEvent(String.format("图片增强_超分_%s_180s以上", type), "2.1");
        }
    }
}
