/*
 * Two mutable static switches; modern mode starts on, legacy mode off.
 */
package com.velnoza.enhancefox.util;

public class FeatureFlags {

    // —— 功能开关 ——
    public static boolean modernModeEnabled = true;

    public static boolean legacyModeEnabled = false;

}
