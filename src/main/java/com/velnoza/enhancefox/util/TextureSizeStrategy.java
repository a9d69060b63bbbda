/*
 * Caps a texture side length by the device's total memory and the GPU's maximum texture size.
 */
package com.velnoza.enhancefox.util;

import android.util.Log;

/**
 * 根据设备内存与GPU最大纹理限制，对纹理边长进行简化限制
 */
public class TextureSizeStrategy {

    /**
     * 根据设备内存与GPU最大纹理规格限制纹理边长
     * @param length 期望的最大边长（像素）
     * @return 限制后的边长（像素）
     */
    public static int limitTextureSize(int length) {
        // 获取GPU可支持的最大纹理边长
        int gl = GlConstants.getMaxTextureSize(false);
        // A reported limit of 5 or less is replaced by 10000, which leaves only the memory rules
        // to cap the size.
        if (gl <= 5) {
            gl = 10000;
        }
        Log.e("StrategyHelper", "simpleSizeLimitRule: gpuSupportMaxSize " + gl);
        float memoryGigabts = BitmapUtil.getTotalMemoryGb();
        // At 7.5 GB or more, sides above 4096 drop to 4096 and smaller sides keep their length,
        // always within the GPU limit.
        if (memoryGigabts >= 7.5f) {
            if (length > 4096) {
                length = Math.min(4096, gl);
            } else if(length <= 1920 || length > 4096) {
                length = Math.min(length, gl);
            } else {
                length = Math.min(length, gl);
            }
        } else if (memoryGigabts >= 3.5f) {
            // From 3.5 GB, sides above 2160 are capped at 3072, and sides from 1280 to 2160 drop
            // to 1280: 2000 becomes 1280, while 2200 stays 2200.
            if (length > 2160) {
                length = Math.min(Math.min(length, 3072), gl);
            } else if (length >= 1280 && length <= 2160) {
                length = Math.min(1280, gl);
            } else {
                length = Math.min(length, gl);
            }
        } else if (length > 1200) {
            // Below 3.5 GB, sides above 1200 drop to 1200, and sides from 600 to 1200 drop to 600,
            // so 1000 becomes 600.
            length = Math.min(Math.min(length, 1200), gl);
        } else if (length >= 600 && length <= 1200) {
            length = Math.min(600, gl);
        } else {
            length = Math.min(length, gl);
        }
        return length;
    }

    /**
     * 是否属于低端设备（基于内存阈值判定）
     * @return true 低于4.5GB内存，认为是低端设备
     */
    public static boolean isLowEndDevice() {
        float memoryGigabts = BitmapUtil.getTotalMemoryGb();
        return memoryGigabts < 4.5f;
    }

}
