/*
 * Holds process-wide static flags and values that any class can read or overwrite, without
 * synchronization. Only sampleSize, lastUrl and lastToken have explicit initial values; the
 * booleans start false.
 */
package app.task3;

public class GlobalFlags {

    public static boolean isDebug;
    public static boolean isNetworkReady;
    public static boolean isShowAd;
    public static boolean isFirstRun;
    public static boolean isTest;
    public static boolean isInternal;

    public static int sampleSize = 1;

    public static String lastUrl = "";

    public static String lastToken = "";

    public static boolean isLogin;

    public static boolean blurEdited;
}
