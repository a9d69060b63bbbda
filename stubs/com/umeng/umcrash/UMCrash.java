// Stands for Umeng's crash reporter (UMCrash): a plain stand-in that records and sends nothing.
package com.umeng.umcrash;

public class UMCrash {
    public static void generateCustomLog(Throwable e, String type) {
    }
}
