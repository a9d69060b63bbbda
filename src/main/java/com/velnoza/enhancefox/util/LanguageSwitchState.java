package com.velnoza.enhancefox.util;

/**
 * A language switch in progress: the screens recreated by it count pendingResumes down as they
 * resume, and the one that reaches 0 announces the end of the switch (LANGUAGE_END).
 */
public class LanguageSwitchState {
    public static boolean switching;
    public static int pendingResumes;
}
