package com.velnoza.enhancefox.util;

/**
 * The kind of screen the app runs on, read by layouts that shrink on short screens.
 */
public class ScreenUtil {

    /**
     * 0 for a screen at most about 16:9 tall (real height under 1.9 times the width), 1 for a
     * longer one. Read once, when the class is first used.
     */
    public static int screenType = AppUtils.getScreenRealHeight() < AppUtils.getScreenWidth() * 1.9f ? 0 : 1;
}
