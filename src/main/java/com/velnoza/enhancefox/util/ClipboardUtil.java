/*
 * Reads and clears the system clipboard through BaseApplication.appContext. Both methods look up
 * the ClipboardManager on each call, do nothing when the service is missing, and catch exceptions.
 * Reading then yields an empty string, and clearing only prints the stack trace.
 */
package com.velnoza.enhancefox.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import com.velnoza.enhancefox.BaseApplication;

/**
 * 剪贴板工具类。
 *
 * 提供「获取剪贴板内容」与「清空剪贴板」功能。
 */
public class ClipboardUtil {

    /**
     * 将系统剪贴板清空。
     *
     * 实现方式：
     * 1. 重置 VmPolicy；
     * 2. 将当前剪贴板内容重新设置为自身；
     * 3. 随后写入一段空文本，相当于清空剪贴板。
     */
    public static void clearClipboard() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        ClipboardManager clipboard = (ClipboardManager)
                BaseApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // A null current clip is not written back, so the empty-text write still runs.
            try {
                // 先读取再写回当前内容
                ClipData current = clipboard.getPrimaryClip();
                if (current != null) {
                    clipboard.setPrimaryClip(current);
                }

                // 再写入空字符串
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception e) {
                // 防止清空剪贴板失败导致崩溃
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取系统剪贴板中的纯文本内容。
     *
     * @return 剪贴板中的文本；无内容或读取失败时返回空字符串。
     */
    public static String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager)
                BaseApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            // The hasPrimaryClip, null and item-count checks keep getItemAt(0) from running on an
            // absent or empty clip.
            try {
                // 判断当前剪贴板里是否真的有数据可用
                if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null
                        && clipboard.getPrimaryClip().getItemCount() > 0) {

                    // 拿到第一条数据并转为文本
                    CharSequence clipText = clipboard.getPrimaryClip().getItemAt(0).getText();
                    // getText is null for items that hold a URI or an intent instead of text, and
                    // that maps to the empty string.
                    String text = clipText != null ? clipText.toString() : "";

                    if (!TextUtils.isEmpty(text)) {
                        return text;
                    }
                }
            } catch (Exception ignored) {
                // 读取失败时统一吞掉，保持返回空字符串
            }
        }
        // An empty text, a missing clip and any failure all end here with the same empty string,
        // so callers cannot tell them apart.
        return "";
    }
}
