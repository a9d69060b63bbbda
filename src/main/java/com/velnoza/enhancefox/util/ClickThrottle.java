/*
 * Lets a click through only when at least 500 ms have passed since the previous call;
 * lastClickTime starts one second back, so the first click passes.
 */
package com.velnoza.enhancefox.util;

/**
 * 提供防抖能力的点击节流工具类
 */
public class ClickThrottle {

    // 上一次点击的时间点（毫秒）
    public static long lastClickTime = System.currentTimeMillis() - 1000L;

    /**
     * 是否允许本次点击通过（防抖/节流）
     * @return true 放行；false 过滤
     */
    public static boolean allowClick() {
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;       // 与上次点击的时间差
        final int THRESHOLD = 500;   // 最小时间窗口（毫秒）
        boolean allowed = delta >= THRESHOLD;
        lastClickTime = now;         // 无论是否放行都更新时间戳
        return allowed;
    }
}
