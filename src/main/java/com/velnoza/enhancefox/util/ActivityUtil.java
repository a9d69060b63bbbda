package com.velnoza.enhancefox.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Activity 相关的辅助工具类。
 *
 * 主要提供一些与 Activity 栈、任务栈有关的小功能。
 */
public class ActivityUtil {

    /**
     * 判断指定 Activity 是否是当前「前台任务栈」的栈顶界面。
     *
     * @param activity 想校验的页面（一般传当前 Activity 实例）
     * @return true 表示该 Activity 已经处在前台最上层；
     *         false 表示未在顶端或判断失败。
     *
     * 注意：
     * 这里使用的是 ActivityManager#getRunningTasks 的方式。
     */
    public static boolean isActivityTopmost(Activity activity) {
        // Since Android 5.0, getRunningTasks lists only the caller's own tasks, so only this app's
        // activities can match. A null manager or topActivity throws inside the try and yields
        // false.
        try {
            // 先拿到目标 Activity 的完整类名，便于后续和栈顶比对
            String targetActivityName = activity.getClass().getName();
            if (TextUtils.isEmpty(targetActivityName)) {
                // 没有类名无法比对，直接认为不在顶端
                return false;
            }

            // 通过系统 ActivityManager 查询正在运行的任务
            ActivityManager activityManager =
                    (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

            // 取出当前栈顶任务（最多返回 1 条）
            List<ActivityManager.RunningTaskInfo> runningTasks =
                    activityManager.getRunningTasks(1);

            // 如果拿到了至少一条任务记录，且顶端 Activity 与目标一致，就认为“在顶部”
            if (runningTasks != null
                    && runningTasks.size() > 0
                    && targetActivityName.equals(runningTasks.get(0).topActivity.getClassName())) {
                return true;
            }
        } catch (Exception ignored) {
            // 捕获异常直接返回 false，避免调用方崩溃
        }

        return false;
    }

}
